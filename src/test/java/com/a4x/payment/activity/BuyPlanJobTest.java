/*
 * Exercises the plan purchase screen, AwarenessActivity, under Robolectric. Both tests open it
 * through openPlanPage, which signs a user in, registers one camera with CloudStub, marks the
 * phone online and launches the screen. Assertions poll with SignedIn.waitFor because the lists
 * fill in after setup returns.
 */
package com.a4x.payment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.a4x.payment.Phone;
import com.a4x.payment.R;
import com.a4x.payment.TestStore;
import com.ai.guard.vicohome.weiget.view.CheckLinearLayoutContainer;
import com.ai.guard.vicohome.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cloudstub.CloudStub;

// Buy a plan (v4): the plan page lists the cloud's plans and its comparison; with no store on the phone the
// products can't be priced, so the app says so and the buy button stays off
@RunWith(RobolectricTestRunner.class)
public class BuyPlanJobTest {

    private static AwarenessActivity openPlanPage(String email) throws Exception {
        SignedIn.user(email, "pw-buy-1");
        CloudStub.addDevice(email, "SN-V1", "Porch");
        Phone.online();
        // buildIntent needs a Context, so a bare Activity built by Robolectric supplies one.
        // setup() takes the screen through create, start and resume before it is returned.
        return Robolectric.buildActivity(AwarenessActivity.class,
                AwarenessActivity.Companion.buildIntent(Robolectric.buildActivity(android.app.Activity.class).get())).setup().get();
    }

    @Test
    public void planPageShowsTheComparisonAndTheStoresAnswer() throws Exception {
        AwarenessActivity page = openPlanPage("vera@example.com");
        ViewGroup table = page.findViewById(R.id.cl_gen_two_container);
        // The wait holds until the comparison table has four rows; row 1 must then show the
        // three-day history label.
        assertTrue(SignedIn.waitFor(() -> table.getChildCount() == 4));
        assertEquals(page.getString(R.string.video_history_day_count, "3"),
                ((TextView) table.getChildAt(1).findViewById(R.id.item_free_title)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_gen_two_error).getVisibility());
        // No TestStore shadow is configured here, so the products can't be priced: the error text
        // shows and go_pay is off. Its label still offers the one-month trial.
        assertFalse(page.findViewById(R.id.go_pay).isEnabled());
        // A first-time account is offered the free trial
        assertEquals(page.getString(R.string.start_free_trial_button, page.getString(R.string.free_trial_period_one_month_all_capital)),
                ((TextView) page.findViewById(R.id.go_pay)).getText().toString());
    }

    @Test
    @Config(shadows = TestStore.class, instrumentedPackages = "com.android.billingclient.api.BillingClient$Builder")
    public void choosingAPlanStartsThePurchase() throws Exception {
        TestStore.reset();
        // Prices are in BillingClient micros, so 5_990_000 shows as "$ 5.99" on the price check
        // below. "P1M" is an ISO 8601 one-month period.
        TestStore.sell("cloud_single", "101", 2_990_000, "P1M");
        TestStore.sell("cloud_unlimited", "201", 5_990_000, "P1M");
        AwarenessActivity page = openPlanPage("walt@example.com");
        CheckLinearLayoutContainer plans = page.findViewById(R.id.ll_gen_two_package);
        assertTrue(SignedIn.waitFor(() -> plans.getChildCount() == 2));
        assertEquals("$ 5.99", ((TextView) plans.getChildAt(1).findViewById(R.id.tv_item_price)).getText().toString());
        // Row 1, the 5.99 product, is selected before go_pay is pressed. TestStore.flows counts
        // launched purchase flows, and exactly one is expected.
        plans.getChildAt(1).performClick();
        page.findViewById(R.id.go_pay).performClick();
        // The store's purchase sheet opens for the chosen plan
        assertTrue(SignedIn.waitFor(() -> TestStore.flows == 1));
    }
}
