package com.ai.addxbind.devicebind.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.view.ViewGroup;

import bind.dialog.WifiPasswordDialog;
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

    @org.junit.After
    public void endFlow() {
        BindSteps.endFlow();
    }

    @Test
    public void theCameraGetsTheWifiOverBleAndIsBound() throws Exception {
        SignedIn.user("bob@mail.example", "secret12");
        BindSteps.allowBluetooth();
        BleCamera camera = new BleCamera("XC01TESTUSERSN00002", "SN-CAM-0002", "Cam Pro", "AA:BB:CC:11:22:44");
        camera.withNetwork("Home-Net", "wifi-pass-1", -45);
        camera.powerOn();

        ConnResultActivity connecting = connectOverBle("Home-Net", "wifi-pass-1");
        assertTrue(BindSteps.waitFor(() -> camera.netState() == BindableCamera.NET_ONLINE));
        assertEquals("Home-Net", camera.ssid());
        // The page shows the success and hands on to the app's naming page
        assertTrue(BindSteps.waitFor(() -> {
            Intent next = shadowOf(connecting).peekNextStartedActivity();
            return next != null && "flutter_bind_device_name_page".equals(next.getStringExtra("url"));
        }));
        // The cloud lists the camera with the user's devices
        assertTrue(ApiClient.getInstance().listDevice(new BaseEntry()).toBlocking().first()
                .getData().getList().stream().anyMatch(d -> "SN-CAM-0002".equals(d.getSerialNumber())));
    }

    @Test
    public void aWrongPasswordIsAskedAgainThenTheCameraJoins() throws Exception {
        SignedIn.user("cid@mail.example", "secret12");
        BindSteps.allowBluetooth();
        BleCamera camera = new BleCamera("XC01TESTUSERSN00003", "SN-CAM-0003", "Cam Pro", "AA:BB:CC:11:22:55");
        camera.withNetwork("Home-Net", "wifi-pass-1", -45);
        camera.powerOn();

        connectOverBle("Home-Net", "wrong-pass");
        // The camera says the password is wrong: the app asks for it again
        assertTrue(BindSteps.waitFor(() -> ShadowDialog.getLatestDialog() instanceof WifiPasswordDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        assertEquals(BindableCamera.NET_WRONG_PASSWORD, camera.netState());
        Dialog retry = ShadowDialog.getLatestDialog();
        ((EditText) retry.findViewById(R.id.et_wifi_pwd)).setText("wifi-pass-1");
        retry.findViewById(R.id.btn_next).performClick();
        assertTrue(BindSteps.waitFor(() -> camera.netState() == BindableCamera.NET_ONLINE));
    }

    /** From the power-on guide: the found camera, the app's Wi-Fi page (Flutter) with the camera's networks, the connecting page. */
    private static ConnResultActivity connectOverBle(String ssid, String password) throws Exception {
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
                .anyMatch(e -> e.startsWith("ScanWifiListPage") && e.contains(ssid))));

        FlutterBoost.instance().sendEventToNative("ScanWifiListPage", event("eventType", "pushToBindConnect",
                "ssid", ssid, "password", password, "shouldSave", "1"));
        return BindSteps.next(page, ConnResultActivity.class);
    }

    private static Map<String, Object> event(String... pairs) {
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            args.put(pairs[i], pairs[i + 1]);
        }
        return args;
    }
}
