/*
 * Checks the failed-renewal banner. A plan is redeemed on SN1, and the cloud then marks its
 * renewal as failed in the grace period. The camera tab then shows a single banner whose action
 * opens the subscriptions screen.
 */
package com.ai.guard.vicohome.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.a4x.payment.activity.VipManagerAcitity;
import com.ai.addx.model.ExchangeCode;
import com.ai.addxnet.ApiClient;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cloudstub.PaymentAnswers;

// A cloud plan whose renewal failed (the store keeps it in its grace period) shows a banner on the camera
// tab; its "Check" opens the subscriptions page
@RunWith(RobolectricTestRunner.class)
public class RenewalBannerJobTest {

    @Test
    public void failedRenewalShowsTheBanner() throws Exception {
        HomeUser.withTwoCameras();
        PaymentAnswers.addCode("PLAN-101", 101);
        // Result 0 means the code was redeemed, so the account holds a plan whose renewal can
        // fail.
        assertEquals(0, ApiClient.getInstance().consumeExchangeCode(new ExchangeCode("PLAN-101", "SN1", false))
                .toBlocking().first().getResult());
        PaymentAnswers.renewalFailed(HomeUser.EMAIL, "IN_GRACE_PERIOD");

        HomeActivity home = HomeUser.open(2);
        ViewGroup banners = HomeUser.camera(home).requireView().findViewById(R.id.pay_container);
        // The banner is added after an asynchronous check, so the test polls for a visible
        // container with exactly one child.
        assertTrue(HomeUser.waitFor(() -> banners.getVisibility() == View.VISIBLE && banners.getChildCount() == 1));
        // The banner's texts are read in order: entry 0 is the message and entry 1 is the action
        // clicked below. All texts are printed if the assertion fails.
        assertTrue(HomeUser.texts(banners).toString(), HomeUser.texts(banners).get(0).endsWith("subscription could not be renewed."));

        HomeUser.startedActivities();
        HomeUser.withText(banners, HomeUser.texts(banners).get(1)).performClick();
        assertEquals(VipManagerAcitity.class.getName(), HomeUser.startedActivities().get(0).getComponent().getClassName());
    }
}
