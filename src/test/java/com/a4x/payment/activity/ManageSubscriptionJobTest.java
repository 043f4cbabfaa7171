/*
 * Exercises the subscription service screen, VipServiceActivity, for an account with two cameras
 * and a one-camera plan redeemed from a code. The test checks the listed camera and the expiry
 * date. It then changes the video history from 30 to 15 days through the dialog and confirms that
 * the cloud holds 15. Finally it follows the device manager and detail buttons. Cloud values are
 * read back through PayApiClient with blocking calls, and tap presses a dialog row by its visible
 * text.
 */
package com.a4x.payment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import com.a4x.payment.Phone;
import com.a4x.payment.R;
import com.a4x.payment.fragment.VipManagerFragment;
import com.ai.addxbase.view.CommonSettingItemView;
import com.ai.addxnet.ApiClient;
import com.ai.guard.vicohome.SignedIn;
import com.belvovia.common.utils.FragmentUtils;
import com.pay.paymentcore.PayApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cloudstub.CloudStub;
import cloudstub.PaymentAnswers;

// Manage a subscription: the plan's service info with its cameras, the video history days (changed in the cloud),
// the cameras per plan, and the subscription page
@RunWith(RobolectricTestRunner.class)
public class ManageSubscriptionJobTest {

    // Taps the row that shows the text
    private static boolean tap(android.view.View view, String text) {
        // On an exact text match, it clicks the nearest ancestor that has a click listener,
        // starting with the TextView itself, and returns performClick's result. Otherwise it
        // recurses into the children.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            // The walk stops when a parent is not a View, as at the root. A match with no
            // clickable ancestor falls through and returns false.
            for (android.view.View v = view; v != null; v = v.getParent() instanceof android.view.View ? (android.view.View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    return v.performClick();
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void servicePageShowsThePlanAndChangesItsVideoHistory() throws Exception {
        SignedIn.user("mia@example.com", "pw-manage-1");
        CloudStub.addDevice("mia@example.com", "SN-M1", "Porch");
        CloudStub.addDevice("mia@example.com", "SN-M2", "Yard");
        // A plan for one camera, from a code that the user redeemed
        PaymentAnswers.addCode("MANAGE0000000001", 102);
        // A result of 0 means the redemption succeeded; the plan id 102 is what addCode registered
        // for the code.
        assertEquals(0, ApiClient.getInstance().exchangeCode("MANAGE0000000001", "", false).toBlocking().first().getResult());
        Phone.online();

        VipServiceActivity page = Robolectric.buildActivity(VipServiceActivity.class).setup().get();
        ViewGroup cameras = page.findViewById(R.id.support_device_list);
        // Two cameras exist but the plan covers one, so exactly one row is expected. It must be
        // the first camera added.
        assertTrue(SignedIn.waitFor(() -> cameras.getChildCount() == 1));
        assertEquals("Porch", ((TextView) cameras.getChildAt(0).findViewById(R.id.tv_device_name)).getText().toString());
        // The plan's end, which the cloud gives in seconds
        long end = PayApiClient.Companion.getSInstance().getVipUserServiceInfo(new com.ai.addx.model.request.BaseEntry())
                .toBlocking().first().getData().getServiceActiveDevice().getEndTime();
        // getEndTime is in seconds, so it is multiplied by 1000 for Date: 1_700_000_000 becomes
        // 1_700_000_000_000 ms. The date is formatted in the default locale.
        assertTrue(((TextView) page.findViewById(R.id.vip_content)).getText().toString().startsWith("Expires on "
                + new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault()).format(new java.util.Date(end * 1000))));
        CommonSettingItemView history = page.findViewById(R.id.cs_vip_service_video_history);
        // The history row keeps its current label in its tag, so the test reads the tag.
        assertEquals(page.getString(R.string.video_history_day_count, "30"), history.getTag());

        // 15 days instead of 30: the choice goes to the cloud and shows
        int userVipId = PayApiClient.Companion.getSInstance().getVipUserServiceInfo(new com.ai.addx.model.request.BaseEntry())
                .toBlocking().first().getData().getUserVipId();
        // The click handler is called directly with a fresh service info response, which opens the
        // choice dialog.
        VipServiceActivity.Companion.onVideoHistoryClick(page,
                PayApiClient.Companion.getSInstance().getVipUserServiceInfo(new com.ai.addx.model.request.BaseEntry()).toBlocking().first(),
                history);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // tap finds the 15-day row by its label and clicks its clickable ancestor.
        tap(dialog.getWindow().getDecorView(), page.getString(R.string.video_history_day_count, "15"));
        assertTrue(SignedIn.waitFor(() -> page.getString(R.string.video_history_day_count, "15").equals(history.getTag())));
        // The cloud now reports rollingDay 15, so the change was sent and not only shown.
        assertEquals(Integer.valueOf(15), PayApiClient.Companion.getSInstance()
                .getVipUserServiceInfo(new com.ai.addx.model.request.BaseEntry()).toBlocking().first().getData().getRollingDay());
        assertTrue(userVipId > 0);

        // The cameras per plan: the other camera can take the plan's place
        assertEquals(android.view.View.VISIBLE, page.findViewById(R.id.device_manager).getVisibility());
        page.findViewById(R.id.device_manager).performClick();
        // The device manager opens VipManagerFragment in the same activity, checked as the top
        // fragment.
        assertTrue(SignedIn.waitFor(() -> FragmentUtils.Companion.getCurrentTopFragment(page.getSupportFragmentManager()) instanceof VipManagerFragment));

        // Manage: the subscription page
        page.findViewById(R.id.vip_detail).performClick();
        // vip_detail must start VipManagerAcitity, read from the shadow's next started activity.
        assertEquals(VipManagerAcitity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
