/*
 * Taps the playing CAM007 card's screenshot and record buttons, and checks the outcome through the
 * latest toast's text and the record clock's visibility; each condition that waits on background
 * work is passed to SignedIn.waitFor.
 */
package com.ai.addxvideo.addxvideoplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ai.addxvideo.R;
import com.ai.guard.vicohome.SignedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

// Snapshot and local recording of a playing card: both are saved to the phone's album
@RunWith(RobolectricTestRunner.class)
public class SnapshotRecordJobTest {

    @After
    public void leave() {
        LiveCard.leave();
    }


    @Test
    public void snapshotAndRecordingAreSaved() throws Exception {
        LiveAddxVideoView view = LiveCard.playing("CAM007");
        String saved = view.getContext().getString(R.string.image_save_to_ablum);
        view.findViewById(R.id.iv_screen_shot).performClick();
        // Compared with the latest toast only, so an older toast with other text cannot satisfy
        // the check.
        assertTrue(SignedIn.waitFor(() -> saved.equals(ShadowToast.getTextOfLatestToast())));

        // The record button starts a recording (its clock shows) and stops and saves it
        view.findViewById(R.id.iv_record).performClick();
        assertTrue(SignedIn.waitFor(() -> view.findViewById(R.id.tv_record_time).getVisibility() == View.VISIBLE));
        view.findViewById(R.id.iv_record).performClick();
        String videoSaved = view.getContext().getString(R.string.video_saved_to_ablum);
        assertTrue(SignedIn.waitFor(() -> videoSaved.equals(ShadowToast.getTextOfLatestToast())));
        // Checked right after the saved toast: the clock ends up INVISIBLE, keeping its space, not
        // GONE.
        assertEquals(View.INVISIBLE, view.findViewById(R.id.tv_record_time).getVisibility());
    }
}
