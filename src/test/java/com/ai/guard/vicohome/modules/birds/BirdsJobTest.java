/*
 * Follows the birds tab through three states in one account. Without a plan, the tab shows the
 * plans page and a buy button. After a code is redeemed, it lists the species seen with visit
 * counts. A species card opens the library on that species' events, and marking a species as a
 * wrong bird removes it from the list. The cloud is seeded with two species and three bird events
 * on SN1 before the home screen opens, and the helpers locate views by their visible text.
 */
package com.ai.guard.vicohome.modules.birds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.a4x.a4xlibrary.ui.LibraryFragment;
import com.a4x.a4xlibrary.ui.LibraryScreen;
import com.a4x.payment.fragment.PaymentFreeFragment;
import com.ai.addx.model.ExchangeCode;
import com.ai.addxnet.ApiClient;
import com.ai.guard.vicohome.AppInstaller;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.SignedIn;
import com.ai.guard.vicohome.modules.HomeActivity;
import com.belvovia.common.utils.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import cloudstub.CloudStub;
import cloudstub.LibraryAnswers;
import cloudstub.PaymentAnswers;

// The birds tab: shown for an account whose cameras saw birds; without a plan it holds the plans' page; with one,
// the species seen, which open their events in the library, and which can be marked as a mistake
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class BirdsJobTest {

    @Test
    public void theSpeciesSeenShowAndOpenTheirEvents() throws Exception {
        SignedIn.user("ann@example.com", "tulip-42");
        CloudStub.addDevice("ann@example.com", "SN1", "Feeder");
        LibraryAnswers.addBirdSpecies("cyanocitta_cristata", "Blue Jay", "8229");
        LibraryAnswers.addBirdSpecies("turdus_migratorius", "American Robin", "12727");
        // Blue Jay gets two events on different days and the robin one, which later give "Visits:
        // 2" and "Visits: 1".
        LibraryAnswers.addBirdEvent("SN1", LibraryScreen.dayStart(1) + 600, 10, "cyanocitta_cristata");
        LibraryAnswers.addBirdEvent("SN1", LibraryScreen.dayStart(0) + 600, 10, "cyanocitta_cristata");
        LibraryAnswers.addBirdEvent("SN1", LibraryScreen.dayStart(0) + 300, 10, "turdus_migratorius");
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).put("PRIVACY_POLICY_AGREE", true);
        AppInstaller.initBugSnag(RuntimeEnvironment.getApplication());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // Without a plan, the tab holds the plans' page
        assertTrue(LibraryScreen.waitFor(() -> tab(home, "Birds") != null));
        tab(home, "Birds").performClick();
        // The fragment is read right after the click, but the plans page is a child fragment added
        // later, so it is polled for by its class-name tag.
        BirdsFragment birds = (BirdsFragment) home.getCurrentFragment();
        assertTrue(LibraryScreen.waitFor(() -> birds.getChildFragmentManager()
                .findFragmentByTag(PaymentFreeFragment.class.getName()) != null));
        assertEquals(View.VISIBLE, birds.requireView().findViewById(R.id.bird_buy_vip).getVisibility());

        // With a plan (a code redeemed), the species seen, the newest first
        PaymentAnswers.addCode("BIRDS-1", 201);
        // Result 0 means the code was redeemed, giving SN1 the plan.
        assertEquals(0, ApiClient.getInstance().consumeExchangeCode(new ExchangeCode("BIRDS-1", "SN1", false))
                .toBlocking().first().getResult());
        // Switching away and back makes the birds tab load again with the plan in place.
        tab(home, "Library").performClick();
        tab(home, "Birds").performClick();
        // birds_list is a pull-to-refresh wrapper, and the RecyclerView is its refreshable view.
        RecyclerView list = (RecyclerView) ((com.handmark.pulltorefresh.library.PullToRefreshBase<?>)
                birds.requireView().findViewById(R.id.birds_list)).getRefreshableView();
        assertTrue(LibraryScreen.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null));
        assertEquals(Arrays.asList("2 species collected"), LibraryScreen.rowTexts(list, 0));
        // Blue Jay leads because its latest event, at dayStart(0) + 600, is later than the robin's
        // at dayStart(0) + 300.
        assertEquals(Arrays.asList("Blue Jay", "Visits: 2", "American Robin", "Visits: 1"), LibraryScreen.rowTexts(list, 1));
        // (a row of two takes the second and third cards)

        // A species opens its events of the day it was last seen in the library
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.bird_item_second).performClick();
        // The card switches the home screen to its library tab, so the current fragment becomes
        // LibraryFragment.
        assertTrue(LibraryScreen.waitFor(() -> home.getCurrentFragment() instanceof LibraryFragment));
        LibraryFragment library = (LibraryFragment) home.getCurrentFragment();
        RecyclerView events = LibraryScreen.list(library);
        // The event list fills asynchronously, so the test waits until row 0 is bound and names
        // the camera "Feeder".
        assertTrue(LibraryScreen.waitFor(() -> events.getAdapter().getItemCount() > 0
                && events.findViewHolderForAdapterPosition(0) != null
                && LibraryScreen.rowTexts(events, 0).contains("Feeder")));
        assertTrue(LibraryScreen.rowTexts(events, 0).contains("Bird"));
        // Only one event is listed although Blue Jay was seen twice, because its two events fall
        // on different days and only the last day is shown.
        assertEquals(1, ((com.ai.addxbase.adapter.base.BaseQuickAdapter<?, ?>) events.getAdapter()).getData().size());

        // Marked as a mistake, the robin leaves the list
        tab(home, "Birds").performClick();
        // Returning to the tab rebinds the list, so row 1 is awaited before the robin card's
        // actions are opened.
        assertTrue(LibraryScreen.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null));
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.bird_extra_actions_third).performClick();
        // The actions menu is taken as the latest dialog shown.
        Dialog actions = ShadowDialog.getLatestDialog();
        item(actions.findViewById(R.id.item_root), "Wrong bird?").performClick();
        // After the robin is removed, the header counts 1 species and row 1 holds only Blue Jay.
        assertTrue(LibraryScreen.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null
                && LibraryScreen.rowTexts(list, 0).equals(Arrays.asList("1 species collected"))));
        assertEquals(Arrays.asList("Blue Jay", "Visits: 2"), LibraryScreen.rowTexts(list, 1));
    }

    // The tab of the home screen's bottom bar with this name, or null
    private static View tab(HomeActivity home, String name) {
        // Each child of bottom_container is one tab whose label is its mian_text view.
        ViewGroup bar = home.findViewById(R.id.bottom_container);
        for (int i = 0; i < bar.getChildCount(); i++) {
            View tab = bar.getChildAt(i).findViewById(R.id.mian_text);
            if (LibraryScreen.texts(tab).contains(name)) {
                return tab;
            }
        }
        // Returning null instead of failing lets callers poll until the tab appears, as the first
        // wait does.
        return null;
    }

    /**
     * Returns the first child of the dialog's item list whose texts include the given text, and
     * fails the test if none does.
     */
    private static View item(ViewGroup items, String text) {
        for (int i = 0; i < items.getChildCount(); i++) {
            List<String> texts = LibraryScreen.texts(items.getChildAt(i));
            if (texts.contains(text)) {
                return items.getChildAt(i);
            }
        }
        throw new AssertionError("no item " + text);
    }
}
