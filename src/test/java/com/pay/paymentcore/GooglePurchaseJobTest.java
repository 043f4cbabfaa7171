/*
 * Drives AwarenessActivity through a Google Play purchase, using TestStore in place of the billing
 * client. Each test starts from a store that sells two plans. planPage signs a user in, gives them
 * a camera and puts the phone online before it opens the page. buyAllCamerasPlan picks the second
 * plan and waits until one billing flow has started. The tests then pay or cancel through
 * TestStore. Each checks which tokens were acknowledged, the dialog title and the VIP state that
 * the cloud reports. The last test owns a purchase before the page opens and checks that opening
 * the page finishes it.
 */
package com.pay.paymentcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.a4x.payment.Phone;
import com.a4x.payment.R;
import com.a4x.payment.TestStore;
import com.a4x.payment.activity.AwarenessActivity;
import com.ai.addx.model.request.BaseEntry;
import com.ai.addxnet.ApiClient;
import com.ai.guard.vicohome.SignedIn;
import com.ai.guard.vicohome.weiget.view.CheckLinearLayoutContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cloudstub.CloudStub;

// The Google Play purchase engine, with a store that the test hands the app: a paid purchase is verified by the
// cloud and then acknowledged; a cancelled one changes nothing; a purchase left unfinished is finished later
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestStore.class, instrumentedPackages = "com.android.billingclient.api.BillingClient$Builder")
public class GooglePurchaseJobTest {

    /**
     * Group "cloud_single" is sold as product 101 and group "cloud_unlimited" as product 201, both
     * at a monthly period.
     */
    @Before
    public void store() {
        TestStore.reset();
        TestStore.sell("cloud_single", "101", 2_990_000, "P1M");
        TestStore.sell("cloud_unlimited", "201", 5_990_000, "P1M");
    }

    private static AwarenessActivity planPage(String email) throws Exception {
        SignedIn.user(email, "pw-google-1");
        CloudStub.addDevice(email, "SN-G1", "Porch");
        Phone.online();
        return Robolectric.buildActivity(AwarenessActivity.class).setup().get();
    }

    /**
     * The page lists the two plans as children of ll_gen_two_package. Index 1 is the one paid for
     * as "cloud_unlimited" in the first test. The final wait passes once go_pay has started a
     * billing flow, seen as TestStore.flows reaching 1.
     */
    private static void buyAllCamerasPlan(AwarenessActivity page) throws Exception {
        CheckLinearLayoutContainer plans = page.findViewById(R.id.ll_gen_two_package);
        assertTrue(SignedIn.waitFor(() -> plans.getChildCount() == 2));
        plans.getChildAt(1).performClick();
        page.findViewById(R.id.go_pay).performClick();
        assertTrue(SignedIn.waitFor(() -> TestStore.flows == 1));
    }

    /**
     * Asks the cloud for VIP state through ApiClient and blocks until the first response arrives.
     */
    private static boolean vip() {
        return ApiClient.getInstance().getUserVipInfo(new BaseEntry()).toBlocking().first().getData().getVip();
    }

    /**
     * Returns null when no dialog has been shown or the latest one has been dismissed, so waits on
     * a title keep polling.
     */
    private static String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null
                : ((TextView) dialog.findViewById(R.id.title_text)).getText().toString();
    }

    @Test
    public void paidPurchaseIsVerifiedThenAcknowledged() throws Exception {
        AwarenessActivity page = planPage("gina@example.com");
        buyAllCamerasPlan(page);
        TestStore.pay("cloud_unlimited", "token-paid");
        // An acknowledged token shows that the purchase was finished with the store after the
        // cloud's check.
        assertTrue(SignedIn.waitFor(() -> TestStore.acknowledged.contains("token-paid")));
        assertTrue(SignedIn.waitFor(() -> page.getString(R.string.plan_activated_alert_title).equals(dialogTitle())));
        assertTrue(vip());
    }

    @Test
    public void cancelledPurchaseChangesNothing() throws Exception {
        AwarenessActivity page = planPage("hugo@example.com");
        buyAllCamerasPlan(page);
        TestStore.cancel();
        assertTrue(SignedIn.waitFor(() -> page.getString(R.string.payment_fail_alert_title).equals(dialogTitle())));
        // Acknowledged stays empty because cancelling gave no purchase to finish.
        assertTrue(TestStore.acknowledged.isEmpty());
        assertFalse(vip());
    }

    @Test
    public void unfinishedPurchaseIsFinishedWhenThePlanPageOpens() throws Exception {
        SignedIn.user("iris@example.com", "pw-google-1");
        TestStore.own("cloud_single", "token-left");
        Phone.online();
        Robolectric.buildActivity(AwarenessActivity.class).setup();
        assertTrue(SignedIn.waitFor(() -> TestStore.acknowledged.contains("token-left")));
        assertTrue(vip());
        // The cloud reports tier 1 after the left-over purchase is finished.
        assertEquals(1, ApiClient.getInstance().getUserVipInfo(new BaseEntry()).toBlocking().first().getData().getTierId());
    }
}
