/*
 * The test checks how picking a region works from the login screen. It clears the cloud stub and
 * the account so the login screen shows, taps its region text, and builds SelectRegionActivity
 * from the captured intent. It searches the country list and taps the single match. The chosen
 * result is fed back to the login activity by hand, and the test then checks the shown name, the
 * stored country code, the cached locale and the node the cloud assigns to a new account.
 */
package com.ai.guard.vicohome.modules.home.selectCountry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ai.addx.model.request.NodeUrlEntry;
import com.ai.addxbase.AccountManager;
import com.ai.addxbase.AppContextHolder;
import com.ai.addxnet.ApiClient;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.SignedIn;
import com.ai.guard.vicohome.modules.mine.account.LoginActivity;
import com.ai.guard.vicohome.modules.mine.account.UserSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import cache.LocalKeyValueStore;
import cloudstub.CloudStub;

// Region: the login screen's region opens the country list; the choice sets the country and the node
@RunWith(RobolectricTestRunner.class)
public class SelectRegionJobTest {

    @Test
    public void aCountryPickedFromTheListBecomesTheAppsRegion() throws Exception {
        CloudStub.reset();
        AccountManager.getInstance().clearInfo();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.tool_bar_right_text).performClick();
        Intent pick = UserSteps.started(SelectRegionActivity.class);
        SelectRegionActivity region = Robolectric.buildActivity(SelectRegionActivity.class, pick).setup().get();

        RecyclerView list = region.findViewById(R.id.rv_country);
        // The adapter is null until the list loads; more than 200 rows means the full country list
        // is in.
        assertTrue(SignedIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 200));
        // A search that matches no country empties the list
        ((EditText) region.findViewById(R.id.search_country)).setText("germx");
        // Filtering is checked right after setText without waiting.
        assertEquals(0, list.getAdapter().getItemCount());
        ((EditText) region.findViewById(R.id.search_country)).setText("germ");
        // "germ" matches exactly one country.
        assertEquals(1, list.getAdapter().getItemCount());
        // The list is laid out so that getChildAt(0) has a child view to read and click.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        TextView germany = list.getChildAt(0).findViewById(R.id.tv_item_country);
        assertEquals("Germany", germany.getText().toString());
        list.getChildAt(0).performClick();

        // Picking a country finishes the region page.
        assertTrue(region.isFinishing());
        // Robolectric does not deliver activity results on its own, so the region page's result
        // intent is passed to the login activity by hand.
        shadowOf(login).receiveResult(pick, Activity.RESULT_OK, shadowOf(region).getResultIntent());
        assertTrue(SignedIn.waitFor(() -> "Germany".equals(
                ((TextView) login.findViewById(R.id.tool_bar_right_text)).getText().toString())));
        assertEquals("DE", AppContextHolder.getInstance().getCountryNo());
        // The node locale is cached as a Serializable under "CACHE_NODE_LOCALE", and its country
        // must match the country code.
        assertEquals("DE", ((Locale) LocalKeyValueStore.getInstance(false).getSerializable("CACHE_NODE_LOCALE")).getCountry());
        // A new account of this country is served by the EU node
        assertEquals("eu", ApiClient.getInstance().queryNodeHost(new NodeUrlEntry("new@example.com"))
                .toBlocking().first().data.getNode());
    }
}
