/*
 * Drives the wireless shutter from the hub to the camera through the cloud stub. A camera that
 * supports the remote is read into the hub, and the shutter page is built from the intent the hub
 * starts. Its remote switch is tapped, then the test text, and each step is checked by polling the
 * stub.
 */
package com.ai.addxsettings.ui;

import static com.ai.addxsettings.ui.SettingsHubJobTest.camera;
import static com.ai.addxsettings.ui.SettingsHubJobTest.hub;
import static com.ai.addxsettings.ui.SettingsHubJobTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ai.a4xstandarddesign.SettingItemView;
import com.ai.addxsettings.R;
import com.ai.addxsettings.ui.wireless_shutter.WirelessShutterActivity;
import com.ai.guard.vicohome.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cloudstub.SettingsAnswers;

// Wireless shutter: the remote is switched on and tested; the camera takes the picture
@RunWith(RobolectricTestRunner.class)
public class ShutterJobTest {

    @Test
    public void remoteIsSwitchedOnAndTested() throws Exception {
        DeviceSettingActivity hub = hub(camera("supportShutterRemote"));
        // The hub's click listener is called directly with the content view and a code, and next
        // builds the page it starts.
        hub.onClickListener(hub.findViewById(android.R.id.content), 2024);
        WirelessShutterActivity shutter = (WirelessShutterActivity) next(hub);
        SettingItemView remote = shutter.findViewById(R.id.remote_switch);
        remote.getSwitchItem().setPressed(true);
        remote.getSwitchItem().performClick();
        // Polled, since the switch reaches the stub after the tap rather than during it.
        assertTrue(SignedIn.waitFor(() -> "true".equals(SettingsAnswers.attribute("SN0001", "shutterRemoteFeatureSwitch"))));
        shutter.findViewById(R.id.extra_text).performClick();
        assertTrue(SignedIn.waitFor(() -> SettingsAnswers.shutterTests("SN0001") == 1));
        assertEquals(1, SettingsAnswers.shutterTests("SN0001"));
    }
}
