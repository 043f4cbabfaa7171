/*
 * Checks live view from a camera card: once playing, the camera streams and the cloud has one
 * report each for the websocket and data channel steps. Pressing play again stops the stream and
 * sends one livestop report. An offline camera's card shows the poor-network message without
 * playing.
 */
package com.ai.addxvideo.addxvideoplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ai.addxvideo.R;
import com.ai.guard.vicohome.SignedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import camerastub.Camera;
import cloudstub.LiveAnswers;

// Watching live from a camera card: ticket, signalling, peer connection, first frame; stop; an offline camera
@RunWith(RobolectricTestRunner.class)
public class LiveJobTest {

    /**
     * Clears the privacy agreement that LiveCard stores, since it would otherwise carry into the
     * next test.
     */
    @After
    public void leave() {
        LiveCard.leave();
    }


    @Test
    public void playButtonReachesPlayingAndStopsAgain() throws Exception {
        LiveAddxVideoView view = LiveCard.playing("CAM001");
        Camera camera = Camera.of("CAM001");
        // No wait is needed here, because playing() returns only once the view plays.
        assertTrue(camera.isLive());
        // The steps of the connection reach the cloud
        assertTrue(SignedIn.waitFor(() -> LiveAnswers.reportCount("livewebsocketconnected") == 1
                && LiveAnswers.reportCount("livedatachannelsuccess") == 1));
        // The play button again stops the stream
        view.findViewById(R.id.start).performClick();
        // Both the camera's stream and the player must stop.
        assertTrue(SignedIn.waitFor(() -> !camera.isLive() && !view.isPlaying()));
        assertTrue(SignedIn.waitFor(() -> LiveAnswers.reportCount("livestop") == 1));
    }

    @Test
    public void offlineCameraShowsItsMessage() throws Exception {
        // The camera is offline, so the card is left as it is and play is not pressed.
        LiveAddxVideoView view = LiveCard.of("CAM002", false);
        TextView tips = view.findViewById(R.id.tv_error_tips);
        // Waits for the message to be set before comparing its text.
        assertTrue(SignedIn.waitFor(() -> tips.getText().length() > 0));
        assertEquals(view.getContext().getString(R.string.camera_poor_network), tips.getText().toString());
        assertTrue(tips.isShown());
    }
}
