/*
 * Exercises the free-trial guide, PaymentFreeActivity, and the free plan claim on
 * TierContrastActivity. The first two tests open the guide as another screen would: they call
 * PayOprationHelper.showFreePayPage, take the started intent from the shadow and launch it. The
 * first test then checks that the cloud stops reporting the reminder, that back is swallowed, that
 * buying without a store shows the product-list error and that cancelling opens
 * VipContrastFragment. The last test claims the free plan twice and expects success, then failure.
 */
package com.a4x.payment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.a4x.payment.Phone;
import com.a4x.payment.PayOprationHelper;
import com.a4x.payment.R;
import com.a4x.payment.fragment.VipContrastFragment;
import com.ai.addx.model.request.BaseEntry;
import com.ai.addx.model.response.cloudsave.ShouldReminderResponse;
import com.belvovia.common.utils.FragmentUtils;
import com.ai.addxnet.ApiClient;
import com.ai.guard.vicohome.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// The free-trial guide: the cloud's reminder opens it (reported as shown, so it isn't offered again); back stays
// blocked; with no store the plan can't be loaded and the app says so; "No thanks" compares the plans; the free
// plan is granted once per account
@RunWith(RobolectricTestRunner.class)
public class FreeTrialGuideJobTest {

    /**
     * Asks the cloud for the reminder by blocking on the first emission. It is called once before
     * the guide opens and then repeatedly as a poll condition.
     */
    private static ShouldReminderResponse.ShouldReminderData reminder() {
        return ApiClient.getInstance().checkVipTierReminder(new BaseEntry()).toBlocking().first().getData();
    }

    /**
     * Depth-first search of a view tree for a TextView whose text equals the given string exactly.
     * It returns true on the first match.
     */
    private static boolean shows(android.view.View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void reminderOpensTheGuideWhichKeepsTheUserUntilTheyChoose() throws Exception {
        SignedIn.user("fay@example.com", "pw-trial-1");
        Phone.online();
        ShouldReminderResponse.ShouldReminderData data = reminder();
        // The reminder must be pending before the guide opens; otherwise the later check that it
        // was cleared would prove nothing.
        assertTrue(data.getShouldReminder());
        Activity library = Robolectric.buildActivity(Activity.class).setup().get();
        PayOprationHelper.Companion.showFreePayPage(library, null, 2, data);
        // showFreePayPage only starts an activity, so the intent is taken from the shadow and the
        // guide is launched from it by hand.
        Intent intent = shadowOf(library).getNextStartedActivity();
        PaymentFreeActivity guide = Robolectric.buildActivity(PaymentFreeActivity.class, intent).setup().get();
        // Shown once: the cloud was told
        assertTrue(SignedIn.waitFor(() -> !reminder().getShouldReminder()));
        // Back does not leave the guide
        assertTrue(guide.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // onKeyDown must have returned true for back, and the guide must not have started
        // finishing.
        assertFalse(guide.isFinishing());
        // No store: the plan can't be loaded, and buying says so
        // the store's answer arrives
        assertTrue(SignedIn.waitFor(() -> !guide.isShowingLoadingDialog()));
        // The buy button is reached through the mBottomABUI field. It is clicked only once the
        // loading dialog is gone, so the store's answer has arrived.
        guide.mBottomABUI.getToBuyButton().performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // The dialog's layout isn't addressed by id, so the error string is searched for across
        // the whole decor view.
        assertTrue(shows(dialog.getWindow().getDecorView(), guide.getString(R.string.payment_get_product_list_error)));
        // No thanks: the plan comparison opens over the guide
        guide.findViewById(R.id.tv_cancel).performClick();
        // The comparison opens as a fragment over the guide, so the check is on the top fragment
        // of the guide's support fragment manager.
        assertTrue(SignedIn.waitFor(() -> FragmentUtils.Companion.getCurrentTopFragment(guide.getSupportFragmentManager()) instanceof VipContrastFragment));
    }

    @Test
    public void guideOpensWithoutOfferData() throws Exception {
        SignedIn.user("hal@example.com", "pw-trial-3");
        Phone.online();
        Activity library = Robolectric.buildActivity(Activity.class).setup().get();
        // Passing null for the offer data must still give a live guide with its cancel button.
        PayOprationHelper.Companion.showFreePayPage(library, null, 2, null);
        Intent intent = shadowOf(library).getNextStartedActivity();
        PaymentFreeActivity guide = Robolectric.buildActivity(PaymentFreeActivity.class, intent).setup().get();
        assertFalse(guide.isFinishing());
        assertNotNull(guide.findViewById(R.id.tv_cancel));
    }

    @Test
    public void freePlanIsGrantedOncePerAccount() throws Exception {
        SignedIn.user("gus@example.com", "pw-trial-2");
        Phone.online();
        TierContrastActivity tiers = Robolectric.buildActivity(TierContrastActivity.class).setup().get();
        tiers.findViewById(R.id.tv_go_buy_free).performClick();
        // Success shows only as a toast, so the wait compares the latest toast text. The cloud
        // must then report the account as VIP.
        assertTrue(SignedIn.waitFor(() -> tiers.getString(R.string.receive_scuess).equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(ApiClient.getInstance().getUserVipInfo(new BaseEntry()).toBlocking().first().getData().getVip());
        // Clearing toasts means the next wait can only read a toast from the second claim.
        ShadowToast.reset();
        TierContrastActivity again = Robolectric.buildActivity(TierContrastActivity.class).setup().get();
        again.findViewById(R.id.tv_go_buy_free).performClick();
        // A second claim on the same account must get the failure toast.
        assertTrue(SignedIn.waitFor(() -> again.getString(R.string.receive_fail).equals(ShadowToast.getTextOfLatestToast())));
    }
}
