/*
 * Opens motion detection from the hub tile and picks high sensitivity through the chooser. It
 * waits for both the settings stub and the row's description to show that choice. It then turns
 * detection off through the switch and the confirm dialog, and waits for pirSwitch to be stored as
 * false. Finally it rebuilds the hub from the device just listed and checks the summary on its
 * tile.
 */
package com.ai.addxsettings.ui;

import static com.ai.addxsettings.ui.SettingsHubJobTest.camera;
import static com.ai.addxsettings.ui.SettingsHubJobTest.choose;
import static com.ai.addxsettings.ui.SettingsHubJobTest.holder;
import static com.ai.addxsettings.ui.SettingsHubJobTest.hub;
import static com.ai.addxsettings.ui.SettingsHubJobTest.next;
import static com.ai.addxsettings.ui.SettingsHubJobTest.row;
import static com.ai.addxsettings.ui.SettingsHubJobTest.text;
import static com.ai.addxsettings.ui.SettingsHubJobTest.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ai.a4xstandarddesign.SettingItemView;
import com.ai.addx.model.request.BaseEntry;
import com.ai.addxnet.ApiClient;
import com.ai.addxsettings.R;
import com.ai.guard.vicohome.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cloudstub.SettingsAnswers;

// Motion detection: the sensitivity chosen and the switch turned off are kept by the camera, and the hub shows them
@RunWith(RobolectricTestRunner.class)
public class MotionJobTest {

    @Test
    public void sensitivityAndSwitchAreKept() throws Exception {
        DeviceSettingActivity hub = hub(camera());
        tile(hub, R.string.motion_detection).performClick();
        MotionDetectionV1Activity motion = (MotionDetectionV1Activity) next(hub);

        row(motion, motion.getString(R.string.detection_sensitivity)).performClick();
        // Picks the high option by its displayed text.
        choose(motion.getString(R.string.pirSensitivity_options_high));
        assertTrue(SignedIn.waitFor(() -> "high".equals(SettingsAnswers.attribute("SN0001", "pirSensitivity"))));
        // The row's description changes only after the save, so it is polled as well.
        assertTrue(SignedIn.waitFor(() -> motion.getString(R.string.pirSensitivity_options_high)
                .equals(row(motion, motion.getString(R.string.detection_sensitivity)).getDescText())));

        // Turning detection off asks first
        SettingItemView detection = holder(text(motion.findViewById(R.id.ll_device_base), motion.getString(R.string.motion_detection)),
                SettingItemView.class);
        // A tap: the switch is pressed as it changes
        detection.getSwitchItem().setPressed(true);
        // This does not save at once. The confirm dialog is waited for next.
        detection.getSwitchItem().performClick();
        // Polls until the latest dialog is the corner confirm dialog.
        assertTrue(SignedIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.ai.addxbase.view.dialog.CommonCornerDialog));
        // The right button confirms this dialog. The stub then stores pirSwitch as false.
        ShadowDialog.getLatestDialog().findViewById(R.id.corner_dialog_right).performClick();
        assertTrue(SignedIn.waitFor(() -> "false".equals(SettingsAnswers.attribute("SN0001", "pirSwitch"))));

        // The hub, opened again, says that detection is off
        DeviceSettingActivity again = hub(ApiClient.getInstance().listDevice(new BaseEntry()).toBlocking().first().getData().getList().get(0));
        TextView summary = tile(again, R.string.motion_detection).findViewById(R.id.tv_right_block_value);
        // With detection off, the tile's summary shows the not_open string.
        assertEquals(again.getString(R.string.not_open), summary.getText().toString());
    }
}
