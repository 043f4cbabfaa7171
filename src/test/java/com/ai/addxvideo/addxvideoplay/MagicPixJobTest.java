package com.ai.addxvideo.addxvideoplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ai.addxbase.AppContextHolder;
import com.ai.addxvideo.R;
import com.ai.guard.vicohome.SignedIn;
import com.ai.guard.vicohome.modules.mine.account.AppConfigViewModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.lightness.LightnessAdjuster;
import app.settings.AppPreferences;
import cloudstub.LiveAnswers;

// MagicPix low-light on the card: offered when the service gives this phone a level; its image algorithm is a
// device library that isn't here, so the phone's own test reports a timeout and the Java side runs without it
@RunWith(RobolectricTestRunner.class)
public class MagicPixJobTest {

    @After
    public void leave() {
        LiveCard.leave();
    }


    @Test
    public void phoneTestWithoutTheAlgorithmReportsTimeout() throws Exception {
        SignedIn.user("lee@example.com", "pw-123456");
        // A phone that has not run the test yet (the preferences object outlives a test's application)
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setMagicPixUpdateAi(false);
        // As the home screen asks when it opens
        new AppConfigViewModel(RuntimeEnvironment.getApplication()).queryAiCapability();
        com.ai.addx.model.request.BaseEntry entry = new com.ai.addx.model.request.BaseEntry();
        com.ai.addxnet.ApiClient.getInstance().wrapBaseEntry(entry);
        String phone = entry.getUserDeviceId();
        // The phone's test gets a second to answer
        assertTrue(SignedIn.waitFor(() -> "unknown".equals(AppPreferences.getInstance(RuntimeEnvironment.getApplication()).getMagicPixVideoLevel())));
        assertTrue(SignedIn.waitFor(() -> {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            return LiveAnswers.magicPixReport(phone) != null;
        }));
        assertEquals("timeout", LiveAnswers.magicPixReport(phone));
        assertFalse(AppContextHolder.getInstance().isShowVideoMagicPix());
    }

    @Test
    public void grantedPhoneTurnsMagicPixOnInLiveView() throws Exception {
        // The service gives this phone the strong level: the home screen keeps it and readies the algorithm
        LiveAddxVideoView view = LiveCard.of("CAM008", true, () -> LiveAnswers.grantMagicPix("strong"));
        assertTrue(AppContextHolder.getInstance().isShowVideoMagicPix());
        assertTrue(LightnessAdjuster.visionAlgorithmIsInit());

        view.findViewById(R.id.start).performClick();
        assertTrue(SignedIn.waitFor(view::isPlaying));
        View magicPix = view.findViewById(R.id.iv_magicpix);
        assertTrue(magicPix.isShown());
        boolean on = magicPix.isSelected();
        magicPix.performClick();
        assertEquals(!on, magicPix.isSelected());
        assertEquals(!on, view.isMagicPixEnable());
    }
}
