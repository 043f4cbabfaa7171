package com.ai.guard.vicohome.modules.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;

import com.ai.addx.model.DeviceBean;
import com.ai.addxbase.bluetooth.APDeviceManager;
import com.ai.addxbase.bluetooth.ApConnectCore;
import com.ai.addxbase.bluetooth.LocalWebSocketClient;
import com.ai.addxvideo.addxvideoplay.LiveAddxVideoView;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.SignedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import camerastub.Camera;

// Live view over the camera's hotspot: the phone on the camera's Wi-Fi logs in on the camera's own websocket (its
// address and port are the app's settings, pointed at the camera stand-in), and the hotspot list's card plays it
@RunWith(RobolectricTestRunner.class)
public class ApLiveJobTest {

    @After
    public void leaveHotspot() {
        System.clearProperty("acmecam.ap.address");
        System.clearProperty("acmecam.ap.port");
    }

    @Test
    public void hotspotCameraLogsInAndPlays() throws Exception {
        SignedIn.user("lee@example.com", "pw-123456");
        Camera camera = Camera.of("AP0001");
        System.setProperty("acmecam.ap.address", "127.0.0.1");
        System.setProperty("acmecam.ap.port", String.valueOf(camera.startLocalServer()));

        // The camera as adding it on its hotspot saved it
        DeviceBean bean = new DeviceBean();
        bean.serialNumber = "AP0001";
        bean.userSn = "U-AP0001";
        bean.deviceName = "Shed";
        bean.apDeviceSSID = "ACME-AP0001";
        bean.mApType = true;
        APDeviceManager.getINSTANCE().saveAPDeviceToLocal(bean);

        // The phone joins the camera's Wi-Fi, and logs in as the Wi-Fi callback does
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("ACME-AP0001");
        WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifiManager).setConnectionInfo(wifi);
        ApConnectCore.getINSTANCE().loginApDeviceWhenWifiOnConnected("U-AP0001", null);
        assertTrue(SignedIn.waitFor(() -> LocalWebSocketClient.getINSTANCE().isLogined("U-AP0001")));

        // The hotspot list's card plays it
        ApDeviceListActivity list = Robolectric.buildActivity(ApDeviceListActivity.class).setup().get();
        View[] card = new View[1];
        assertTrue(SignedIn.waitFor(() -> (card[0] = find(list.getWindow().getDecorView())) != null));
        LiveAddxVideoView view = (LiveAddxVideoView) card[0];
        view.findViewById(com.ai.addxvideo.R.id.start).performClick();
        assertTrue(SignedIn.waitFor(() -> view.isPlaying() && camera.isLive()));
    }

    private static View find(View view) {
        if (view instanceof LiveAddxVideoView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
