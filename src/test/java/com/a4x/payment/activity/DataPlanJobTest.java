/*
 * Exercises the 4G data plan screen, Sim4GPlanActivity, with and without a TestStore shadow.
 * planPage signs a user in, adds one camera with CloudStub, marks the phone online and launches
 * the screen. Without the store, the error text must appear and go_pay must stay disabled. With
 * three priced products, the plan list fills and go_pay is enabled with the seven-day trial label.
 */
package com.a4x.payment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.a4x.payment.Phone;
import com.a4x.payment.R;
import com.a4x.payment.TestStore;
import com.ai.guard.vicohome.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cloudstub.CloudStub;

// 4G data plans: the cloud's data plans, priced by the store; without a store the page says the plans can't be
// loaded and paying stays off; the SIM pages open
@RunWith(RobolectricTestRunner.class)
public class DataPlanJobTest {

    private static Sim4GPlanActivity planPage(String email) throws Exception {
        SignedIn.user(email, "pw-4g-1");
        CloudStub.addDevice(email, "SN-4G1", "Cabin");
        Phone.online();
        return Robolectric.buildActivity(Sim4GPlanActivity.class).setup().get();
    }

    @Test
    public void withoutAStoreThePlansCantBeLoaded() throws Exception {
        Sim4GPlanActivity page = planPage("quinn@example.com");
        View error = page.findViewById(R.id.tv_google_play_error);
        // The view is looked up again inside the condition and null-checked, so the wait also
        // covers the view not yet being in the layout.
        assertTrue(SignedIn.waitFor(() -> page.findViewById(R.id.tv_google_play_error) != null
                && page.findViewById(R.id.tv_google_play_error).getVisibility() == View.VISIBLE));
        assertFalse(page.findViewById(R.id.go_pay).isEnabled());
        // The SIM pages of the same task open
        Robolectric.buildActivity(VHSimCardActivity.class).setup();
        // These setup calls assert nothing: the test fails only if creating, starting or resuming
        // one of the SIM screens throws.
        Robolectric.buildActivity(InstallVhSimActivity.class).setup();
        Robolectric.buildActivity(ThirdPartSimCardActivity.class).setup();
        Robolectric.buildActivity(Vip4GServiceActivity.class).setup();
    }

    @Test
    @Config(shadows = TestStore.class, instrumentedPackages = "com.android.billingclient.api.BillingClient$Builder")
    public void theStorePricesTheDataPlans() throws Exception {
        TestStore.reset();
        // All three products share the product id "data_4g" and differ in plan id and ISO 8601
        // period (one month, six months, one year). Prices are BillingClient micros, so 54_990_000
        // is 54.99.
        TestStore.sell("data_4g", "301", 9_990_000, "P1M");
        TestStore.sell("data_4g", "302", 54_990_000, "P6M");
        TestStore.sell("data_4g", "303", 99_990_000, "P1Y");
        Sim4GPlanActivity page = planPage("ruth@example.com");
        // Waits for at least one plan row rather than a fixed count, then expects paying to be
        // enabled.
        assertTrue(SignedIn.waitFor(() -> page.findViewById(R.id.ll_sim4g_plan_data) != null
                && ((ViewGroup) page.findViewById(R.id.ll_sim4g_plan_data)).getChildCount() > 0));
        assertTrue(page.findViewById(R.id.go_pay).isEnabled());
        // A first 4G plan starts with the free trial
        assertEquals(page.getString(R.string.seven_day_free_trial_btn),
                ((android.widget.TextView) page.findViewById(R.id.go_pay)).getText().toString());
    }
}
