/*
 * Drives the SD card playback screen against a stubbed cloud and camera. Each test signs in, adds
 * one online camera and, where needed, gives it recordings counted in seconds from midnight. The
 * screen is then opened with the first device of the account's list, as open() does. The tests
 * check the screen through the commands the camera receives and the state of the fragment and
 * player. waitFor polls a condition, so these checks tolerate work done on other threads.
 */
package com.ai.addxsettings.ui.playback;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.request.BaseEntry;
import com.ai.addxnet.ApiClient;
import com.ai.addxsettings.R;
import com.ai.guard.vicohome.SignedIn;
import com.ai.guard.vicohome.modules.mine.account.UserSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

import camerastub.Camera;
import cloudstub.CloudStub;
import cloudstub.LiveAnswers;

// SD card playback: the days with video and today's recordings come from the camera over the peer link, and
// playback of a recording starts on the camera; a card without recordings shows the empty page
@RunWith(RobolectricTestRunner.class)
public class PlaybackJobTest {

    // The playback screen as the card's playback button opens it (ActivityJumper.jumpToPlayback)
    private static PlaybackActivity open() {
        // Takes the first device of the signed-in account's list by blocking on the first answer;
        // each test adds exactly one camera before calling this.
        DeviceBean bean = ApiClient.getInstance().listDevice(new BaseEntry()).toBlocking().first().getData().getList().get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaybackActivity.class).putExtra("DEVICE_BEAN", bean);
        // setup() runs the activity through create, start and resume, so the screen's first
        // requests go out before the test continues.
        return Robolectric.buildActivity(PlaybackActivity.class, intent).setup().get();
    }

    @Test
    public void sdCardRecordingsShowAndPlay() throws Exception {
        SignedIn.user("lee@example.com", "pw-123456");
        CloudStub.addDevice("lee@example.com", "CAM005", "Garden");
        LiveAnswers.setOnline("CAM005", true);
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // Local midnight in epoch seconds, the unit addSdVideo takes; the fragment's keys and
        // times are compared in milliseconds, hence the later "* 1000".
        long midnight = today.getTimeInMillis() / 1000;
        Camera camera = Camera.of("CAM005");
        // Two one-minute recordings today, from 60 to 120 seconds and from 600 to 660 seconds
        // after midnight.
        camera.addSdVideo(midnight + 60, midnight + 120);
        camera.addSdVideo(midnight + 600, midnight + 660);

        PlaybackActivity activity = open();

        // Both the list of today's recordings and the days with video must have been asked of the
        // camera; their order is not checked.
        assertTrue(SignedIn.waitFor(() -> camera.commands().contains("getSdVideoList")
                && camera.commands().contains("getSdHasVideoDays")));
        SdcardControlFragment sd = (SdcardControlFragment) activity.currentFragment();
        assertTrue(SignedIn.waitFor(() -> sd.getData().size() == 2));
        // Recordings are keyed by start time in milliseconds: the first is (midnight + 60) * 1000.
        assertTrue(sd.getData().containsKey((midnight + 60) * 1000));
        // Today is marked as a day with video
        assertTrue(SignedIn.waitFor(() -> sd.getFirstRecordStartTime() == midnight * 1000));

        // The time axis comes to rest on the first recording: playback starts there on the camera
        long start = (midnight + 60) * 1000;
        // Passes the first recording's start and end in milliseconds, today's midnight in
        // milliseconds, and true, as the time axis does when it comes to rest on that recording.
        activity.onScrollIdle(start, (midnight + 120) * 1000, start, midnight * 1000, true, start);
        assertTrue(SignedIn.waitFor(() -> camera.playbackTime() == start && activity.playerView.isPlaying()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aStopWithoutRecordingWhilePausedStartsNothing() throws Exception {
        SignedIn.user("lee@example.com", "pw-123456");
        CloudStub.addDevice("lee@example.com", "CAM007", "Garden");
        LiveAnswers.setOnline("CAM007", true);
        // Whole days since the epoch times 86400, that is, midnight UTC in seconds. For example,
        // 129600000 ms gives 1 day and 86400 s.
        long midnight = Calendar.getInstance().getTimeInMillis() / 86400000 * 86400;
        Camera camera = Camera.of("CAM007");
        camera.addSdVideo(midnight + 60, midnight + 120);
        DeviceBean bean = ApiClient.getInstance().listDevice(new BaseEntry()).toBlocking().first().getData().getList().get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaybackActivity.class).putExtra("DEVICE_BEAN", bean);
        ActivityController<PlaybackActivity> screen = Robolectric.buildActivity(PlaybackActivity.class, intent).setup();
        assertTrue(SignedIn.waitFor(() -> camera.commands().contains("getSdVideoList")));

        // The axis comes to rest between recordings while the screen is paused: nothing is played
        screen.pause();
        // 600 seconds after midnight lies outside this camera's only recording, from 60 to 120
        // seconds.
        screen.get().onScrollIdle(0, 0, (midnight + 600) * 1000, 0, false, 0);
        // The assertion needs waitFor to come back false once it stops polling a condition that
        // never holds.
        assertFalse(SignedIn.waitFor(() -> camera.commands().contains("startPlaySdVideo")));
    }

    @Test
    public void emptyCardShowsTheEmptyPage() throws Exception {
        SignedIn.user("lee@example.com", "pw-123456");
        CloudStub.addDevice("lee@example.com", "CAM006", "Garden");
        LiveAnswers.setOnline("CAM006", true);
        PlaybackActivity activity = open();
        assertTrue(SignedIn.waitFor(() -> activity.errorPage.getVisibility() == View.VISIBLE
                && UserSteps.shows(activity, activity.getString(R.string.sdcard_has_no_video))));
    }
}
