/*
 * Tests camera settings over the camera's hotspot under Robolectric. hotspotCamera signs in a user
 * and starts the camera's local server, then points system properties at it. It saves a DeviceBean
 * for AP0001 to APDeviceManager, makes the phone's Wi-Fi report the camera's SSID, and waits for
 * the websocket login. The tests open settings pages through SettingsHubJobTest's helpers and read
 * results from LocalSettings, which records what reached the camera. leaveHotspot runs after each
 * test and is package-visible like hotspotCamera, so other tests can set up and undo the same
 * state.
 */
package com.ai.addxsettings.ui;

import static com.ai.addxsettings.ui.SettingsHubJobTest.choose;
import static com.ai.addxsettings.ui.SettingsHubJobTest.hub;
import static com.ai.addxsettings.ui.SettingsHubJobTest.next;
import static com.ai.addxsettings.ui.SettingsHubJobTest.row;
import static com.ai.addxsettings.ui.SettingsHubJobTest.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.ai.addx.model.DeviceBean;
import com.ai.addxbase.AccountManager;
import com.ai.addxbase.bluetooth.APDeviceManager;
import com.ai.addxbase.bluetooth.ApConnectCore;
import com.ai.addxbase.bluetooth.LocalWebSocketClient;
import com.ai.addxbase.view.CommonSettingItemView;
import com.ai.addxsettings.R;
import com.ai.guard.vicohome.SignedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import camerastub.Camera;
import camerastub.LocalSettings;

// Settings of a camera reached on its own hotspot: the pages read the camera's settings over its websocket, and what
// the user changes goes to the camera there (not to the cloud) and shows when the page opens again
@RunWith(RobolectricTestRunner.class)
public class ApSettingsJobTest {

    @After
    public void after() {
        leaveHotspot();
    }

    /** The phone leaves the camera's Wi-Fi (for the tests that run after). */
    static void leaveHotspot() {
        // The address, the AP flag and the websocket data are all undone, so a later test does not
        // start on the hotspot.
        System.clearProperty("acmecam.ap.address");
        System.clearProperty("acmecam.ap.port");
        APDeviceManager.getINSTANCE().setApConn(false);
        LocalWebSocketClient.getINSTANCE().clearConnectedDatas();
    }

    /** A camera added on its hotspot ("Shed", AP0001), the phone on its Wi-Fi and logged in on its websocket. */
    static DeviceBean hotspotCamera() throws Exception {
        SignedIn.user("lee@example.com", "pw-123456");
        Camera camera = Camera.of("AP0001");
        LocalSettings.make("AP0001", "U-AP0001", "CG1");
        System.setProperty("acmecam.ap.address", "127.0.0.1");
        // startLocalServer's port is passed as a string property, next to the loopback address
        // above.
        System.setProperty("acmecam.ap.port", String.valueOf(camera.startLocalServer()));

        DeviceBean bean = new DeviceBean();
        bean.serialNumber = "AP0001";
        bean.userSn = "U-AP0001";
        bean.deviceName = "Shed";
        bean.apDeviceSSID = "ACME-AP0001";
        // The bean is marked as a hotspot device, and both ids are the signed-in user's, so the
        // user is the camera's admin.
        bean.mApType = true;
        bean.adminId = AccountManager.getInstance().getUserId();
        bean.userId = bean.adminId;
        APDeviceManager.getINSTANCE().saveAPDeviceToLocal(bean);

        // The SSID matches bean.apDeviceSSID, so the phone reports being on the camera's Wi-Fi
        // before the login.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("ACME-AP0001");
        WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifiManager).setConnectionInfo(wifi);
        ApConnectCore.getINSTANCE().loginApDeviceWhenWifiOnConnected("U-AP0001", null);
        // The login completes asynchronously, so the test waits until the websocket is logged in
        // for this userSn.
        assertTrue(SignedIn.waitFor(() -> LocalWebSocketClient.getINSTANCE().isLogined("U-AP0001")));
        // The returned bean is the one read back from APDeviceManager by userSn, not the object
        // built above.
        return APDeviceManager.getINSTANCE().getLocalApDeviceInfo("U-AP0001");
    }

    private static DeviceVideoSettingActivity video(DeviceSettingActivity hub) {
        tile(hub, R.string.video_settings).performClick();
        // next(hub) yields the page that the tile's click started.
        return (DeviceVideoSettingActivity) next(hub);
    }

    @Test
    public void videoSettingsGoToTheCameraOnItsHotspot() throws Exception {
        DeviceBean device = hotspotCamera();
        DeviceVideoSettingActivity page = video(hub(device));
        CommonSettingItemView night = row(page, page.getString(R.string.night_version));
        assertTrue(night.isChecked());
        night.getSwitchItem().performClick();
        // Turning night vision off is stored on the camera as "0".
        assertTrue(SignedIn.waitFor(() -> "0".equals(LocalSettings.setting("AP0001", "needNightVision"))));

        CommonSettingItemView frequency = row(page, page.getString(R.string.flicker_rate));
        assertEquals(page.getString(R.string.videoAntiFlickerFrequency_options_60), frequency.getDescText());
        frequency.performClick();
        choose(page.getString(R.string.videoAntiFlickerFrequency_options_50));
        // Choosing 50 Hz is stored on the camera as "50".
        assertTrue(SignedIn.waitFor(() -> "50".equals(LocalSettings.setting("AP0001", "antiflicker"))));
        // what the camera kept before is kept with the change
        assertEquals("0", LocalSettings.setting("AP0001", "needNightVision"));

        // Opened again, the page shows what the camera keeps
        DeviceVideoSettingActivity again = video(hub(device));
        // A new hub and page read the camera's values again, so these checks show what the camera
        // kept.
        assertFalse(row(again, again.getString(R.string.night_version)).isChecked());
        assertEquals(again.getString(R.string.videoAntiFlickerFrequency_options_50),
                row(again, again.getString(R.string.flicker_rate)).getDescText());
    }

    @Test
    public void aHotspotCameraThePhoneCannotReachShowsOffline() throws Exception {
        DeviceBean device = hotspotCamera();
        // The phone has lost the camera's websocket
        LocalWebSocketClient.getINSTANCE().clearConnectedDatas();
        DeviceSettingActivity hub = hub(device);
        // Only the websocket was cleared, and the hotspot state was kept, yet the hub shows this
        // exact English text.
        assertEquals("State: Offline", ((android.widget.TextView) hub.findViewById(R.id.tv_device_statue)).getText().toString());
    }
}
