/*
 * Drives the video and recording pages from the hub with the shared row, tile, item and choose
 * helpers. Every change is confirmed by polling the cloud stub's camera attribute rather than the
 * screen. Each subpage is built from the intent its row starts. The anti-flicker test opens its
 * page directly with only the device extra, skipping the hub.
 */
package com.ai.addxsettings.ui;

import static com.ai.addxsettings.ui.SettingsHubJobTest.camera;
import static com.ai.addxsettings.ui.SettingsHubJobTest.choose;
import static com.ai.addxsettings.ui.SettingsHubJobTest.hub;
import static com.ai.addxsettings.ui.SettingsHubJobTest.next;
import static com.ai.addxsettings.ui.SettingsHubJobTest.row;
import static com.ai.addxsettings.ui.SettingsHubJobTest.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ai.addx.model.request.BaseEntry;
import com.ai.addxbase.GlobalSwap;
import com.ai.addxbase.view.CommonSettingItemView;
import com.ai.addxnet.ApiClient;
import com.ai.addxsettings.R;
import com.ai.guard.vicohome.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cloudstub.SettingsAnswers;

// Video and image: resolution, watermark, codec and flip changes are kept by the camera and shown when the page opens again
@RunWith(RobolectricTestRunner.class)
public class VideoJobTest {

    /**
     * Shared by the first pass and the reopening pass of the resolution test.
     */
    private static DeviceVideoSettingActivity video(DeviceSettingActivity hub) {
        tile(hub, R.string.video_settings).performClick();
        return (DeviceVideoSettingActivity) next(hub);
    }

    @Test
    public void resolutionWatermarkCodecAndFlipAreKept() throws Exception {
        DeviceVideoSettingActivity page = video(hub(camera()));
        String resolution = page.getString(R.string.video_resolution);
        // row matches by title, so the title string is kept to find the same row on the reopened
        // page.
        row(page, resolution).performClick();
        choose(page.getString(R.string.videoResolution_options_1280x720));
        // The stub keeps the resolution as width-by-height text, not as the option's display
        // string.
        assertTrue(SignedIn.waitFor(() -> "1280x720".equals(SettingsAnswers.attribute("SN0001", "videoResolution"))));

        // Watermark titles are resolved through GlobalSwap with the page as context, the text
        // these rows are matched against.
        row(page, GlobalSwap.INSTANCE.string(R.string.video_settings_watermark_title, page)).performClick();
        WatermarkSettingActivity watermark = (WatermarkSettingActivity) next(page);
        CommonSettingItemView time = row(watermark, GlobalSwap.INSTANCE.string(R.string.video_settings_watermark_time, watermark));
        time.getSwitchItem().setPressed(true);
        time.getSwitchItem().performClick();
        // The awaited value is false, so this single tap turns the time watermark off from its
        // starting state.
        assertTrue(SignedIn.waitFor(() -> "false".equals(SettingsAnswers.attribute("SN0001", "timeWatermarkSwitch"))));

        row(page, page.getString(R.string.str_inter)).performClick();
        SwitchEncodeActivity codec = (SwitchEncodeActivity) next(page);
        codec.findViewById(R.id.item_h265).performClick();
        // Choosing H.265 raises a confirm dialog, and its right corner button applies the codec.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.corner_dialog_right).performClick();
        assertTrue(SignedIn.waitFor(() -> "h265".equals(SettingsAnswers.attribute("SN0001", "liveStreamCodec"))));

        // The picture is flipped on the page with the live picture
        row(page, page.getString(R.string.rotate_image)).performClick();
        SetupActivity flip = (SetupActivity) next(page);
        CommonSettingItemView flipSwitch = flip.findViewById(R.id.setup_switch);
        flipSwitch.getSwitchItem().setPressed(true);
        flipSwitch.getSwitchItem().performClick();
        // The flip is awaited as true, so the switch starts off on this camera.
        assertTrue(SignedIn.waitFor(() -> "true".equals(SettingsAnswers.attribute("SN0001", "videoFlipSwitch"))));

        // Opened again, the page shows the camera's resolution
        DeviceVideoSettingActivity again = video(hub(ApiClient.getInstance().listDevice(new BaseEntry())
                .toBlocking().first().getData().getList().get(0)));
        // getDescText is the value side of the row, here the 720p option's display text.
        assertEquals(again.getString(R.string.videoResolution_options_1280x720), row(again, resolution).getDescText());
    }

    @Test
    public void antiFlickerShowsTheRateThatItFetches() throws Exception {
        // No config of the camera is kept on the phone yet: the page shows the rate that the camera reports
        AntiFlickerActivity page = SettingsHubJobTest.open(AntiFlickerActivity.class, camera());
        // SettingsHubJobTest.open builds the page with only the device extra, as its caller would.
        CommonSettingItemView rate = page.findViewById(R.id.rl_anti_flicker_rate);
        // Polled because the rate arrives after setup; 50Hz is the value the stub answers for this
        // camera.
        assertTrue(SignedIn.waitFor(() -> "50Hz".equals(rate.getDescText())));
    }

    @Test
    public void clipLengthAndIntervalAreKept() throws Exception {
        DeviceSettingActivity hub = hub(camera());
        tile(hub, R.string.motion_detection).performClick();
        MotionDetectionV1Activity motion = (MotionDetectionV1Activity) next(hub);
        // The recording settings row lives on the motion page, not on the hub.
        SettingsHubJobTest.item(motion, motion.getString(R.string.recording_setting)).performClick();
        DeviceShootActivity shoot = (DeviceShootActivity) next(motion);
        // The interval row is changed first: both rows show "30 seconds" once the clip is 30 s long
        SettingsHubJobTest.item(shoot, shoot.getString(R.string.pirCooldownTime_options_30)).performClick();
        // choose taps the 60-second option in the bottom dialog that the interval row opened.
        choose(shoot.getString(R.string.pirCooldownTime_options_60));
        assertTrue(SignedIn.waitFor(() -> "60".equals(SettingsAnswers.attribute("SN0001", "pirCooldownTime"))));
        SettingsHubJobTest.item(shoot, shoot.getString(R.string.pirRecordTime_options_15)).performClick();
        choose(shoot.getString(R.string.pirRecordTime_options_30));
        // The stub keeps both times as plain digits of seconds, so 30 here means a 30 s clip.
        assertTrue(SignedIn.waitFor(() -> "30".equals(SettingsAnswers.attribute("SN0001", "pirRecordTime"))));
    }
}
