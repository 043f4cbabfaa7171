/*
 * Drives a siren notice through the home screen. A notice of message type 501 for SN1 is handed to
 * startAutoLiving, and the intent that call starts is delivered back to the running activity as a
 * new intent. The tip that then appears sounds the siren through the cloud and cancels it. The
 * test runs on a fixed screen size set by @Config.
 */
package com.ai.guard.vicohome.modules;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.SignedIn;
import com.ai.guard.vicohome.notification.NotifyBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cloudstub.HomeAnswers;

// A camera's notice that its siren will sound opens its card in full screen with the siren's tip: "Sound now"
// sounds the siren on the camera, Cancel stops it
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner.class)
public class SirenJobTest {

    @Test
    public void sirenSoundsFromTheTipAndIsCancelled() throws Exception {
        HomeUser.withTwoCameras();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // Both cameras are awaited first, so the notice for SN1 is handled with the camera list
        // loaded.
        assertTrue(SignedIn.waitFor(() -> HomeUser.cameraNames(home).size() == 2));

        // The notice: the siren of the front door sounds in a minute, for 30 seconds
        NotifyBean notice = new NotifyBean("alarm", "alarm");
        notice.setMsgType(501);
        // The delay is a Unix time in seconds, set 60 seconds ahead of now.
        notice.setAlarmDelayTimeStamp(System.currentTimeMillis() / 1000 + 60);
        notice.setAlarmDuration(30);
        notice.getDevice().setSerialNumber("SN1");
        notice.getDevice().setDeviceName("Front door");
        HomeActivity.HomeCallbacks.startAutoLiving(RuntimeEnvironment.getApplication(), "SN1", false, notice, 0);
        // startAutoLiving starts an activity instead of acting on the screen. Pausing and passing
        // that intent to newIntent delivers it to the existing HomeActivity, as Android does for a
        // screen already on top.
        controller.pause().newIntent(HomeUser.startedActivities().get(0)).resume();

        View[] tip = new View[1];
        // A one-slot array lets the lambda keep the found tip for use after the wait, since a
        // lambda cannot assign a local variable.
        assertTrue(SignedIn.waitFor(() -> (tip[0] = home.getWindow().getDecorView().findViewById(R.id.alarm_tip_layout)) != null
                && tip[0].getVisibility() == View.VISIBLE));
        assertTrue(HomeUser.texts(tip[0]).toString(), HomeUser.texts(tip[0]).contains("Sound now"));
        tip[0].findViewById(R.id.tv_alarm).performClick();
        // The cloud's siren state and the toast are both awaited, because the siren request
        // completes asynchronously.
        assertTrue(SignedIn.waitFor(() -> HomeAnswers.sirenSounding("SN1") && ShadowToast.showedToast("The siren is sounding")));

        tip[0].findViewById(R.id.tv_cancel).performClick();
        // Cancel is checked on the cloud's side first, then the tip is expected to be hidden.
        assertTrue(SignedIn.waitFor(() -> !HomeAnswers.sirenSounding("SN1")));
        assertFalse(tip[0].getVisibility() == View.VISIBLE);
    }
}
