package com.ai.addxbind.devicebind.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.ai.addx.model.request.BaseEntry;
import com.ai.addxbase.FlutterAcitity;
import com.ai.addxbind.R;
import com.ai.addxnet.ApiClient;
import com.ai.guard.vicohome.SignedIn;
import com.idlefish.flutterboost.FlutterBoost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import camerastub.BindableCamera;
import camerastub.BleCamera;

/**
 * Job 57: a camera found over BLE gets the Wi-Fi network, its password and the bind operation over GATT, joins the
 * network, and the cloud binds it to the user.
 */
@RunWith(RobolectricTestRunner.class)
public class BindBleJobTest {

    @Test
    public void theCameraGetsTheWifiOverBleAndIsBound() throws Exception {
        SignedIn.user("bob@mail.example", "secret12");
        BindSteps.allowBluetooth();
        BleCamera camera = new BleCamera("XC01TESTUSERSN00002", "SN-CAM-0002", "Cam Pro", "AA:BB:CC:11:22:44");
        camera.withNetwork("Home-Net", "wifi-pass-1", -45);
        camera.powerOn();

        AddDevice1Activity guide = Robolectric.buildActivity(AddDevice1Activity.class).setup().get();
        View found = guide.findViewById(R.id.searched_device_pop);
        assertTrue(BindSteps.waitFor(() -> found.getVisibility() == View.VISIBLE));
        found.performClick();
        ViewGroup rows = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.item_root);
        rows.getChildAt(0).performClick();

        // A two-way BLE camera: the app's Flutter page asks for the Wi-Fi
        Intent route = shadowOf(guide).getNextStartedActivity();
        assertEquals("flutter_bind_choose_wifi_page", route.getStringExtra("url"));
        FlutterAcitity page = Robolectric.buildActivity(FlutterAcitity.class, route).setup().get();
        FlutterBoost.instance().sendEventToNative("ScanWifiListPage", event("eventType", "scanWifiList"));
        assertTrue(BindSteps.waitFor(() -> FlutterBoost.instance().getEventsSentToFlutter().stream()
                .anyMatch(e -> e.startsWith("ScanWifiListPage") && e.contains("Home-Net"))));

        FlutterBoost.instance().sendEventToNative("ScanWifiListPage", event("eventType", "pushToBindConnect",
                "ssid", "Home-Net", "password", "wifi-pass-1", "shouldSave", "1"));
        ConnResultActivity connecting = BindSteps.next(page, ConnResultActivity.class);
        assertTrue(BindSteps.waitFor(() -> camera.netState() == BindableCamera.NET_ONLINE));
        assertEquals("Home-Net", camera.ssid());
        // The page shows the success and hands on to the app's naming page
        assertTrue(BindSteps.waitFor(() -> {
            Intent next = shadowOf(connecting).peekNextStartedActivity();
            return next != null && "flutter_bind_device_name_page".equals(next.getStringExtra("url"));
        }));
        // The cloud lists the camera with the user's devices
        assertTrue(BindSteps.waitFor(() -> ApiClient.getInstance().listDevice(new BaseEntry()).toBlocking().first()
                .getData().getList().stream().anyMatch(d -> "SN-CAM-0002".equals(d.getSerialNumber()))));
    }

    private static Map<String, Object> event(String... pairs) {
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            args.put(pairs[i], pairs[i + 1]);
        }
        return args;
    }
}
