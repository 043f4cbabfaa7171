/*
 * Tests the free-licence path from the tier guide to the Flutter claim page and back. The test
 * first fetches real tier-reminder data through ApiClient and turns on its pending-licence flag.
 * That data goes into PaymentFreeActivity's intent. Cancel on the guide brings VipContrastFragment
 * to the top, and its continue button starts an activity whose extras name the claim page. A
 * closePage event sent through FlutterBoost under that same name is what finishes the guide.
 */
package com.a4x.payment.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.a4x.payment.Phone;
import com.a4x.payment.R;
import com.a4x.payment.activity.PaymentFreeActivity;
import com.ai.addx.model.request.BaseEntry;
import com.ai.addx.model.response.cloudsave.ShouldReminderResponse;
import com.ai.addxnet.ApiClient;
import com.ai.guard.vicohome.SignedIn;
import com.belvovia.common.utils.FragmentUtils;
import com.idlefish.flutterboost.FlutterBoost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

// Claim a free licence: from the plan comparison, an account with a free licence waiting opens the claim page;
// the guide closes when the page says it is done
@RunWith(RobolectricTestRunner.class)
public class FreeLicenseClaimJobTest {

    @Test
    public void pendingLicenceOpensTheClaimPage() throws Exception {
        SignedIn.user("sam@example.com", "pw-licence-1");
        Phone.online();
        // toBlocking().first() waits for the first emission, so the data is the stubbed service's
        // own response; only the flag is changed afterwards.
        ShouldReminderResponse.ShouldReminderData data =
                ApiClient.getInstance().checkVipTierReminder(new BaseEntry()).toBlocking().first().getData();
        data.setHasPendingFreeLicense(true);
        // The Activity passed to buildIntent is only built, never set up, because it serves just
        // as the intent's context; 2 is passed as the call takes it.
        PaymentFreeActivity guide = Robolectric.buildActivity(PaymentFreeActivity.class,
                PaymentFreeActivity.Companion.buildIntent(Robolectric.buildActivity(android.app.Activity.class).get(), 2, data))
                .setup().get();
        guide.findViewById(R.id.tv_cancel).performClick();
        // The fragment switch does not happen within the click, so the top fragment is polled
        // until it is a VipContrastFragment.
        assertTrue(SignedIn.waitFor(() -> FragmentUtils.Companion.getCurrentTopFragment(guide.getSupportFragmentManager()) instanceof VipContrastFragment));
        VipContrastFragment compare = (VipContrastFragment) FragmentUtils.Companion.getCurrentTopFragment(guide.getSupportFragmentManager());
        compare.requireView().findViewById(R.id.constrast_continue).performClick();
        Intent page = shadowOf(guide).getNextStartedActivity();
        // Passing the intent's text as the message shows it on failure; String.valueOf turns
        // absent extras into "null", so the check fails instead of throwing.
        assertTrue(page.toString(), String.valueOf(page.getExtras()).contains("flutterFreeLicenseClaimPage"));
        // The guide must still be open here, which shows that the later finish comes from the
        // close event and not from opening the claim page.
        assertFalse(guide.isFinishing());

        // The claim page closes itself
        Map<String, Object> event = new HashMap<>();
        event.put("eventType", "closePage");
        // The event is addressed by the same page name found in the started intent's extras.
        FlutterBoost.instance().sendEventToNative("flutterFreeLicenseClaimPage", event);
        assertTrue(SignedIn.waitFor(guide::isFinishing));
    }
}
