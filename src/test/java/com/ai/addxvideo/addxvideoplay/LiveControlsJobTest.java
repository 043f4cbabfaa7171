package com.ai.addxvideo.addxvideoplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.ai.addxvideo.R;
import com.ai.guard.vicohome.SignedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import camerastub.Camera;

// Live controls on a playing card: resolution over the data channel, mute, push-to-talk, voice changer
@RunWith(RobolectricTestRunner.class)
public class LiveControlsJobTest {

    @After
    public void leave() {
        LiveCard.leave();
    }


    @Test
    public void controlsReachTheCamera() throws Exception {
        LiveAddxVideoView view = LiveCard.playing("CAM003");
        Camera camera = Camera.of("CAM003");
        String before = camera.resolution();

        // The resolution label steps to the camera's next resolution, which the camera takes
        TextView ratio = view.findViewById(R.id.tv_ratio);
        String label = ratio.getText().toString();
        ratio.performClick();
        assertTrue(SignedIn.waitFor(() -> !camera.resolution().equals(before)));
        assertTrue(SignedIn.waitFor(() -> camera.resolution().equals(view.getMVideoRatio())));
        assertTrue(!ratio.getText().toString().equals(label));

        // The sound button switches the camera's sound
        boolean muted = view.getMute();
        view.findViewById(R.id.iv_sound).performClick();
        assertEquals(!muted, view.getMute());

        // Hold to talk: the camera hears the phone while the button is down
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        long t = SystemClock.uptimeMillis();
        view.findViewById(R.id.iv_mic).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(SignedIn.waitFor(camera::hearsTalk));
        view.findViewById(R.id.iv_mic).dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(SignedIn.waitFor(() -> !camera.hearsTalk()));

        // The voice changer's choice stays for the talk
        view.findViewById(R.id.iv_change_voice).performClick();
        view.findViewById(R.id.change_voice_uncle).performClick();
        assertEquals(1, view.getBrokeVoiceType());
        assertFalse(camera.hearsTalk());
    }
}
