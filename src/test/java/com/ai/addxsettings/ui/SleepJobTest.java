/*
 * Reaches the sleep schedule from the hub through the motion page and two fragments, checking each
 * change in the cloud. The schedule switch is tapped and the test polls until the camera's
 * dormancy attribute is true. The plans fragment and then the plan editor are each looked up by
 * their class-name tag. The first weekday is picked and the editor's toolbar text saves the plan.
 * The sleep-plan list, read back through the settings API client, must then hold one plan with
 * period 1.
 */
package com.ai.addxsettings.ui;

import static com.ai.addxsettings.ui.SettingsHubJobTest.camera;
import static com.ai.addxsettings.ui.SettingsHubJobTest.hub;
import static com.ai.addxsettings.ui.SettingsHubJobTest.item;
import static com.ai.addxsettings.ui.SettingsHubJobTest.next;
import static com.ai.addxsettings.ui.SettingsHubJobTest.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.ai.addx.model.CommonSNRequest;
import com.ai.addxbase.view.CommonSettingItemView;
import com.ai.addxsettings.R;
import com.ai.addxsettings.ui.fragment.SleepEditTimeFragment;
import com.ai.addxsettings.ui.fragment.SleepTimeSettingFragment;
import com.ai.guard.vicohome.SignedIn;
import com.ai.settingcore.DeviceSettingApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cloudstub.SettingsAnswers;

// Power and sleep: the sleep schedule is switched on and a plan added from the motion page; the camera keeps both
@RunWith(RobolectricTestRunner.class)
public class SleepJobTest {

    @Test
    public void scheduleAndPlanAreKept() throws Exception {
        DeviceSettingActivity hub = hub(camera("supportSleep"));
        tile(hub, R.string.motion_detection).performClick();
        MotionDetectionV1Activity motion = (MotionDetectionV1Activity) next(hub);
        CommonSettingItemView schedule = (CommonSettingItemView) item(motion, motion.getString(R.string.auto_sleep));
        // Marked pressed before the click, as in a real tap, where the switch is still pressed
        // when its click runs.
        schedule.getSwitchItem().setPressed(true);
        schedule.getSwitchItem().performClick();
        assertTrue(SignedIn.waitFor(() -> "true".equals(SettingsAnswers.attribute("SN0001", "timedDormancySwitch"))));

        // The plans: none yet; one is added for the first day of the week
        item(motion, motion.getString(R.string.schedule_time)).performClick();
        // The fragment transaction is posted to the main looper; idling it attaches the plans
        // fragment before the tag lookup.
        ShadowLooper.idleMainLooper();
        SleepTimeSettingFragment plans = (SleepTimeSettingFragment) motion.getSupportFragmentManager()
                .findFragmentByTag(SleepTimeSettingFragment.class.getName());
        plans.requireView().findViewById(R.id.add_sleep).performClick();
        // Idled again so the editor fragment that the add button opens is attached before it is
        // looked up.
        ShadowLooper.idleMainLooper();
        SleepEditTimeFragment edit = (SleepEditTimeFragment) motion.getSupportFragmentManager()
                .findFragmentByTag(SleepEditTimeFragment.class.getName());
        ViewGroup week = edit.requireView().findViewById(R.id.week_list);
        // Only the first child of the week list is tapped, which the final check expects back as
        // period 1.
        week.getChildAt(0).findViewById(R.id.text).performClick();
        ((com.base.resmodule.view.MyToolBar) edit.requireView().findViewById(R.id.my_tool_bar)).getRightTextView().performClick();
        // Polled until the cloud lists exactly one plan, since the save answers asynchronously.
        assertTrue(SignedIn.waitFor(() -> DeviceSettingApiClient.Companion.getSInstance()
                .getSleepPlanList(new CommonSNRequest("SN0001")).toBlocking().first().getData().size() == 1));
        // A second read after the wait checks the period of that single plan.
        assertEquals(1, (int) DeviceSettingApiClient.Companion.getSInstance()
                .getSleepPlanList(new CommonSNRequest("SN0001")).toBlocking().first().getData().get(0).getPeriod());
    }
}
