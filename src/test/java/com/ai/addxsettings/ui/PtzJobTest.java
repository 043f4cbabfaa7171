/*
 * Opens rotate calibration from the hub for a camera with supportRotateCalibration and waits for
 * the calibration row to show its start text. It then taps the row and advances the looper until
 * the settings stub reports the camera as calibrated. Last, it expects the success toast.
 */
package com.ai.addxsettings.ui;

import static com.ai.addxsettings.ui.SettingsHubJobTest.camera;
import static com.ai.addxsettings.ui.SettingsHubJobTest.hub;
import static com.ai.addxsettings.ui.SettingsHubJobTest.item;
import static org.junit.Assert.assertTrue;

import com.ai.addxbase.view.CommonSettingItemView;
import com.ai.addxsettings.R;
import com.ai.guard.vicohome.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import cloudstub.SettingsAnswers;

// Pan and tilt calibration: started from its page, the camera turns and reports when it is done
@RunWith(RobolectricTestRunner.class)
public class PtzJobTest {

    @Test
    public void calibrationRunsUntilTheCameraIsDone() throws Exception {
        DeviceSettingActivity hub = hub(camera("supportRotateCalibration"));
        hub.findViewById(R.id.device_rotate_calibration).performClick();
        // Runs pending main-thread work, so the calibration row exists before it is looked up.
        ShadowLooper.idleMainLooper();
        CommonSettingItemView calibration = (CommonSettingItemView) item(hub, hub.getString(R.string.pan_tilt_calibration));
        // The row's description is polled until it reads calibrate_start, so the tap comes only
        // once the row is ready.
        assertTrue(SignedIn.waitFor(() -> hub.getString(R.string.calibrate_start).equals(calibration.getDescText())));
        calibration.performClick();
        // The camera is polled every five seconds until it reports the end
        long end = System.currentTimeMillis() + 30_000;
        // Runs for up to 30 seconds. Each pass advances 200 ms of looper time and sleeps 100 ms,
        // so the five second polls fire well within that bound.
        while (!SettingsAnswers.calibrated("SN0001") && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        // The toast comes after the last poll has been handled, so it is waited for separately.
        assertTrue(SignedIn.waitFor(() -> hub.getString(R.string.calibrate_success).equals(ShadowToast.getTextOfLatestToast())));
    }
}
