package com.ai.addxvideo.addxvideoplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ai.addxbase.AppContextHolder;
import com.ai.addxvideo.R;
import com.ai.guard.vicohome.SignedIn;
import com.ai.guard.vicohome.modules.mine.account.AppConfigViewModel;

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

    @Test
    public void phoneTestWithoutTheAlgorithmReportsTimeout() throws Exception {
        SignedIn.user("lee@example.com", "pw-123456");
        // As the home screen asks when it opens
        new AppConfigViewModel(RuntimeEnvironment.getApplication()).queryAiCapability();
        com.ai.addx.model.request.BaseEntry entry = new com.ai.addx.model.request.BaseEntry();
        com.ai.addxnet.ApiClient.getInstance().wrapBaseEntry(entry);
        String phone = entry.getUserDeviceId();
        // The phone's test gets a second to answer
        assertTrue(SignedIn.waitFor(() -> "unknown".equals(AppPreferences.getInstance(RuntimeEnvironment.getApplication()).getMagicPixVideoLevel())));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(SignedIn.waitFor(() -> LiveAnswers.magicPixReport(phone) != null));
        assertEquals("timeout", LiveAnswers.magicPixReport(phone));
        assertFalse(AppContextHolder.getInstance().isShowVideoMagicPix());
    }

    @Test
    public void grantedPhoneTurnsMagicPixOnInLiveView() throws Exception {
        SignedIn.user("lee@example.com", "pw-123456");
        LiveAnswers.grantMagicPix("strong");
        new AppConfigViewModel(RuntimeEnvironment.getApplication()).queryAiCapability();
        assertTrue(SignedIn.waitFor(() -> "strong".equals(AppPreferences.getInstance(RuntimeEnvironment.getApplication()).getMagicPixVideoLevel())));
        assertTrue(LightnessAdjuster.visionAlgorithmIsInit());

        LiveAddxVideoView view = LiveCard.playing("CAM008");
        View magicPix = view.findViewById(R.id.iv_magicpix);
        assertTrue(magicPix.isShown());
        boolean on = magicPix.isSelected();
        magicPix.performClick();
        assertEquals(!on, magicPix.isSelected());
        assertEquals(!on, view.isMagicPixEnable());
    }
}
