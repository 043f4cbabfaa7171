/*
 * Each test builds the hub from a camera with the named support flags, opens the lights or
 * floodlight page, changes one setting and waits until the settings stub holds the new attribute
 * value. Switches are set pressed before the click, so that the change counts as a tap. The
 * schedule test saves a brightness, reopens the schedule page and moves the start time through the
 * picker's confirm listener. It then checks that the stored plan still holds the brightness.
 */
package com.ai.addxsettings.ui;

import static com.ai.addxsettings.ui.SettingsHubJobTest.camera;
import static com.ai.addxsettings.ui.SettingsHubJobTest.hub;
import static com.ai.addxsettings.ui.SettingsHubJobTest.item;
import static com.ai.addxsettings.ui.SettingsHubJobTest.next;
import static org.junit.Assert.assertTrue;

import com.ai.a4xstandarddesign.SettingItemView;
import com.ai.addxbase.view.CommonSettingItemView;
import com.ai.addxsettings.dialog.CommonBottomDialog;
import com.ai.addxsettings.R;
import com.ai.guard.vicohome.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cloudstub.SettingsAnswers;

// Lights: the indicator light and the floodlight's motion switch are set and kept by the camera
@RunWith(RobolectricTestRunner.class)
public class LightsJobTest {

    @Test
    public void indicatorAndFloodlightAreKept() throws Exception {
        // Both flags are passed to camera, so the indicator row and the floodlight row can both be
        // reached from this one hub.
        DeviceSettingActivity hub = hub(camera("supportRecLamp", "supportLight"));
        hub.findViewById(R.id.device_light).performClick();
        LightManageV1Activity lights = (LightManageV1Activity) next(hub);
        CommonSettingItemView indicator = (CommonSettingItemView) item(lights, lights.getString(R.string.indicator));
        // Pressed before the click, as in a real touch, so the change counts as the user's.
        indicator.getSwitchItem().setPressed(true);
        indicator.getSwitchItem().performClick();
        // The indicator starts on, so one tap leaves recLampSwitch stored as the string false.
        assertTrue(SignedIn.waitFor(() -> "false".equals(SettingsAnswers.attribute("SN0001", "recLampSwitch"))));

        hub.findViewById(R.id.device_flood_light).performClick();
        FloodLightSettingActivity floodlight = (FloodLightSettingActivity) next(hub);
        String title = floodlight.getString(R.string.floodlight_settings_motion_triggered_floodlight_toggle);
        // The page draws its rows once the camera's attributes, asked for at its start, have arrived
        assertTrue(SignedIn.waitFor(() -> item(floodlight, title) != null));
        SettingItemView motion = (SettingItemView) item(floodlight, title);
        motion.getSwitchItem().setPressed(true);
        motion.getSwitchItem().performClick();
        // The motion switch starts on as well, so one tap stores false.
        assertTrue(SignedIn.waitFor(() -> "false".equals(SettingsAnswers.attribute("SN0001", "motionTriggeredFloodlightSwitch"))));
    }

    @Test
    public void scheduleKeepsItsBrightnessWhenItsTimeChanges() throws Exception {
        DeviceSettingActivity hub = hub(camera("supportLight"));
        hub.findViewById(R.id.device_flood_light).performClick();
        FloodLightSettingActivity floodlight = (FloodLightSettingActivity) next(hub);
        String title = floodlight.getString(R.string.floodlight_settings_schedule_setting_btn);
        assertTrue(SignedIn.waitFor(() -> item(floodlight, title) != null));
        item(floodlight, title).performClick();
        FloodLightScheduleActivity schedule = (FloodLightScheduleActivity) next(floodlight);
        // setLuminance is called directly instead of dragging a control. The plan is stored as
        // JSON and must then contain luminance 70.
        schedule.setLuminance(70);
        assertTrue(SignedIn.waitFor(() -> SettingsAnswers.attribute("SN0001", "floodlightSchedulePlan").contains("\"luminance\":70")));
        // Lets the save's callbacks run on the main thread before the page is closed.
        ShadowLooper.idleMainLooper();
        schedule.finish();

        // Opened again, the schedule starts an hour later and keeps its brightness
        item(floodlight, title).performClick();
        FloodLightScheduleActivity again = (FloodLightScheduleActivity) next(floodlight);
        // Opens the time dialog with the same true flag that the confirm listener is built with
        // below.
        again.showTimeDialog(true);
        // The listener is built over the latest dialog and confirmed with 21:00, as the picker's
        // confirm button would do.
        new FloodLightScheduleActivity.TimePickerConfirmListener((CommonBottomDialog) ShadowDialog.getLatestDialog(), true, again)
                .onConfirmClick(21, 0);
        assertTrue(SignedIn.waitFor(() -> SettingsAnswers.attribute("SN0001", "floodlightSchedulePlan").contains("\"startHour\":21")));
        // Checked without waiting. The plan that already holds startHour 21 must still hold
        // luminance 70, which shows that the time change kept the brightness.
        assertTrue(SettingsAnswers.attribute("SN0001", "floodlightSchedulePlan").contains("\"luminance\":70"));
    }
}
