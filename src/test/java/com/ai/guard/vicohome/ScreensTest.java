package com.ai.guard.vicohome;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.request.BaseEntry;
import com.ai.addxnet.ApiClient;
import com.ai.addxsettings.ui.SettingsHubJobTest;
import com.belvovia.common.utils.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import cloudstub.HomeAnswers;
import cloudstub.SettingsAnswers;

// Every activity of the manifest opens for a signed-in user with two cameras, with the data its callers pass
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void everyScreenOfTheManifestOpens() throws Exception {
        // Agreed to the privacy policy on an earlier launch (crash reports run), signed in, with two cameras
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).put("PRIVACY_POLICY_AGREE", true);
        AppInstaller.initBugSnag(RuntimeEnvironment.getApplication());
        SignedIn.user("ann@example.com", "tulip-42");
        SettingsAnswers.addCamera("ann@example.com", "SN1", "Front door");
        HomeAnswers.placeDevice("SN1", "Porch");
        SettingsAnswers.addCamera("ann@example.com", "SN2", "Garden");
        HomeAnswers.placeDevice("SN2", "Back yard");
        DeviceBean device = ApiClient.getInstance().listDevice(new BaseEntry()).toBlocking().first()
                .getData().getList().get(0);
        // The settings pages read what the hub loaded for the camera, as a user reaches them through its gear
        SettingsHubJobTest.hub(device);
        // Each screen opens, shows, and closes; the first that throws fails the test with its name
        for (ActivityInfo info : RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES)
                .activities) {
            try {
                @SuppressWarnings("unchecked")
                ActivityController<Activity> screen = Robolectric.buildActivity(
                        (Class<Activity>) Class.forName(info.name), ScreenIntents.of(info.name, device)).setup();
                ShadowLooper.idleMainLooper();
                screen.pause().stop().destroy();
            } catch (Throwable e) {
                throw new AssertionError(info.name + " fails", e);
            }
        }
    }
}
