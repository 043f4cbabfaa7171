/*
 * Feeds push messages straight into the messaging service while the home screen is in front. It
 * checks the popups shown as dialog fragments, found by tag. The motion test taps the banner and
 * expects live view started with the serial from the push extras. It then taps the next banner's
 * mute button, confirms, and expects the stub to record do-not-disturb. The doorbell test shows
 * the call banner, a counter banner for a motion during the call, and the answer button starting
 * the doorbell screen.
 */
package com.ai.guard.vicohome.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ai.guard.vicohome.HomeScreen;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.SignedIn;
import com.ai.guard.vicohome.modules.HomeActivity;
import com.ai.addxvideo.doorbell.ShowDoorbellPushLiveActivity;
import com.ai.guard.vicohome.weiget.dialog.NotDisturb15MinDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cloudstub.AppAnswers;

// The in-app popups of a push: the motion banner opens live view on a tap, and mutes alerts for 15 minutes
@RunWith(RobolectricTestRunner.class)
public class InAppPopupJobTest {
    /**
     * One account for both tests; AppAnswers is queried with it.
     */
    private static final String ACCOUNT = "ann@example.com";

    /**
     * Sends a down and an up 50 ms apart at (5,5) as touch events rather than performClick, so
     * views that react to touches see a real tap.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // A single tap is confirmed once no second one follows
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }

    /**
     * Waits until the fragment tagged PirDialogFragment has a showing dialog, then looks the
     * fragment up again to return its dialog.
     */
    private static Dialog banner(HomeActivity home) throws InterruptedException {
        SignedIn.waitFor(() -> {
            DialogFragment shown = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("PirDialogFragment");
            return shown != null && shown.getDialog() != null && shown.getDialog().isShowing();
        });
        return ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("PirDialogFragment")).getDialog();
    }

    @Test
    public void motionBannerMutesAlertsAndOpensLiveView() throws Exception {
        SignedIn.user(ACCOUNT, "tulip-42");
        HomeActivity home = HomeScreen.open().get();
        FcmMessageReceiver service = Robolectric.setupService(FcmMessageReceiver.class);

        // A type 1 push; push always puts SN-PORCH in the extras, and the live-view intent must
        // carry that serial.
        service.onMessageReceived(PushJobTest.push(1, "t-1", "Porch", "Motion detected"));
        Dialog first = banner(home);
        assertEquals("Motion detected", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Porch", ((TextView) first.findViewById(R.id.tv_camera_name)).getText().toString());

        // A tap on the banner opens that camera's live view on the home screen
        tap(first.findViewById(R.id.fl_detail_group));
        // Waits for any started activity, then takes it. It is HomeActivity again with the serial
        // under AUTO_LIVING_SN, not a separate screen.
        SignedIn.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent live = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("SN-PORCH", live.getStringExtra("AUTO_LIVING_SN"));

        // "Mute alerts for 15 minutes" on the next banner, confirmed
        service.onMessageReceived(PushJobTest.push(1, "t-2", "Porch", "Person detected"));
        Dialog second = banner(home);
        tap(second.findViewById(R.id.rl_fast_no_disturb_btn));
        // The mute button asks first; the latest dialog must be NotDisturb15MinDialog, and its
        // right button confirms.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof NotDisturb15MinDialog);
        ask.findViewById(R.id.tv_right).performClick();
        assertTrue(SignedIn.waitFor(() -> AppAnswers.notDisturbOn(ACCOUNT)));
        // Confirming also closes the banner the mute came from.
        assertFalse(second.isShowing());
    }

    @Test
    public void doorbellCallIsAnsweredFromItsBannerAndLaterEventsAreCounted() throws Exception {
        SignedIn.user(ACCOUNT, "tulip-42");
        HomeActivity home = HomeScreen.open().get();
        FcmMessageReceiver service = Robolectric.setupService(FcmMessageReceiver.class);

        service.onMessageReceived(PushJobTest.push(3, "t-ring", "Front door", "Someone is at the door"));
        // A type 3 push shows under the PirCallDialogFragment tag instead of the motion banner's.
        SignedIn.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("PirCallDialogFragment") != null);
        Dialog call = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("PirCallDialogFragment")).getDialog();
        assertEquals("Front door", ((TextView) call.findViewById(R.id.tv_camera_name)).getText().toString());

        // A motion during the call is counted under the call's banner
        service.onMessageReceived(PushJobTest.push(1, "t-3", "Porch", "Motion detected"));
        // While the call banner is up, a motion push goes to a counter banner. Its text is matched
        // as digits followed by "new events", whatever the count.
        SignedIn.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("PirCounterDialogFragment") != null);
        Dialog counter = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("PirCounterDialogFragment")).getDialog();
        assertTrue(((TextView) counter.findViewById(R.id.tv_msg_count)).getText().toString().matches("\\d+ new events"));

        call.findViewById(R.id.answer).performClick();
        // Answering closes the call banner and starts the doorbell screen without waiting, so the
        // next started intent is read at once.
        assertFalse(call.isShowing());
        // The doorbell's answer screen opens at once
        Intent doorbell = shadowOf(home).getNextStartedActivity();
        assertEquals(ShowDoorbellPushLiveActivity.class.getName(), doorbell.getComponent().getClassName());
        // push puts SN-PORCH in the extras of every message, so the doorbell push carries that
        // serial despite its Front door title.
        assertEquals("SN-PORCH", doorbell.getStringExtra("DEVICE_SERIAL_NO"));
        assertTrue(doorbell.getBooleanExtra("EXTRA_DOORBELL_DIRECT_OPEN", false));
    }
}
