/*
 * Each test begins with ringing(), which signs a user in, gives that user the doorbell BELL01
 * marked online, builds the ring intent through DoorbellHelper and starts
 * ShowDoorbellPushLiveActivity from it. It returns once the activity's video view exists. The
 * launch's controller is kept in a field, so a test can later drive the rest of the activity's
 * lifecycle. Results are read from the activity, from the Camera object for BELL01 and from
 * Robolectric's shadow of the sensor manager.
 */
package com.ai.addxvideo.doorbell;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;

import com.ai.addxvideo.R;
import com.ai.addxvideo.addxvideoplay.addxplayer.doorbell.DoorbellHelper;
import com.ai.guard.vicohome.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import camerastub.Camera;
import cloudstub.CloudStub;
import cloudstub.LiveAnswers;

// The doorbell's ring screen, as a press (push type 3) opens it: answer and talk, or decline
@RunWith(RobolectricTestRunner.class)
public class DoorbellJobTest {

    /**
     * Set by ringing() in each test; JUnit builds a new test instance per test method, so it never
     * carries over between tests.
     */
    private ActivityController<ShowDoorbellPushLiveActivity> controller;

    private ShowDoorbellPushLiveActivity ringing() throws InterruptedException {
        SignedIn.user("lee@example.com", "pw-123456");
        CloudStub.addDevice("lee@example.com", "BELL01", "Front door");
        LiveAnswers.setOnline("BELL01", true);
        Application app = RuntimeEnvironment.getApplication();
        // The last argument is the current time in whole seconds, cast to int.
        Intent intent = DoorbellHelper.getJumpDoorbellIntent(app, "BELL01", false, false, false, true,
                (int) (System.currentTimeMillis() / 1000));
        // setup() takes the activity through create, start and resume, so its views exist before
        // any click.
        controller = Robolectric.buildActivity(ShowDoorbellPushLiveActivity.class, intent).setup();
        ShowDoorbellPushLiveActivity activity = controller.get();
        assertTrue(SignedIn.waitFor(() -> activity.getVideoView() != null));
        return activity;
    }

    @Test
    public void answerPlaysTheDoorbellAndTalks() throws Exception {
        ShowDoorbellPushLiveActivity activity = ringing();
        Camera bell = Camera.of("BELL01");
        // Granted before answering, so the microphone permission is already held when talk starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Answering plays the doorbell, and the visitor hears the phone
        activity.findViewById(R.id.ll_doorbell_open_btn).performClick();
        assertTrue(SignedIn.waitFor(() -> activity.getVideoView().isPlaying() && bell.isLive()));
        assertTrue(SignedIn.waitFor(bell::hearsTalk));
        // The talk button mutes the phone's microphone
        activity.findViewById(R.id.ll_doorbell_communication_btn).performClick();
        assertTrue(SignedIn.waitFor(() -> !bell.hearsTalk()));
    }

    @Test
    public void declineClosesTheScreen() throws Exception {
        ShowDoorbellPushLiveActivity activity = ringing();
        activity.findViewById(R.id.ll_doorbell_stop_btn).performClick();
        assertTrue(SignedIn.waitFor(activity::isFinishing));
    }

    @Test
    public void closedScreenLeavesTheProximitySensor() throws Exception {
        ShowDoorbellPushLiveActivity activity = ringing();
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // While ringing, the activity is registered as a listener with the sensor manager.
        assertTrue(shadowOf(sensors).hasListener(activity));
        activity.findViewById(R.id.ll_doorbell_stop_btn).performClick();
        assertTrue(SignedIn.waitFor(activity::isFinishing));
        // Finishing alone does not run the remaining lifecycle under Robolectric, so the
        // controller drives pause, stop and destroy before the check that the listener is gone.
        controller.pause().stop().destroy();
        assertFalse(shadowOf(sensors).hasListener(activity));
    }
}
