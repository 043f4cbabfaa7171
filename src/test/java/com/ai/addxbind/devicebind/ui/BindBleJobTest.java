package com.ai.addxbind.devicebind.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Dialog;
import android.app.Instrumentation;
import android.widget.EditText;

import bind.dialog.WifiPasswordDialog;
import com.ai.addx.model.request.BaseEntry;
import com.ai.addxbind.R;
import com.ai.addxnet.ApiClient;
import com.ai.guard.vicohome.SignedIn;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import app.settings.AppPreferences;
import camerastub.BindableCamera;
import camerastub.BleCamera;

/**
 * A camera found over BLE gets the Wi-Fi network, its password and the bind operation over GATT, joins the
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

        ConnResultActivity connecting = BindSteps.connectOverBle(Robolectric.buildActivity(AddDevice1Activity.class).setup().get(), "Home-Net", "wifi-pass-1");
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
        // The Wi-Fi page's "remember" was on: the network is kept for the next add's page
        assertEquals("wifi-pass-1", AppPreferences.getInstance(connecting).getSavedWifiList().get(0).password);
    }

    @Test
    public void aWrongPasswordIsAskedAgainThenTheCameraJoins() throws Exception {
        SignedIn.user("cid@mail.example", "secret12");
        BindSteps.allowBluetooth();
        BleCamera camera = new BleCamera("XC01TESTUSERSN00003", "SN-CAM-0003", "Cam Pro", "AA:BB:CC:11:22:55");
        camera.withNetwork("Home-Net", "wifi-pass-1", -45);
        camera.powerOn();

        BindSteps.connectOverBle(Robolectric.buildActivity(AddDevice1Activity.class).setup().get(), "Home-Net", "wrong-pass");
        // The camera says the password is wrong: the app asks for it again
        assertTrue(BindSteps.waitFor(() -> ShadowDialog.getLatestDialog() instanceof WifiPasswordDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        assertEquals(BindableCamera.NET_WRONG_PASSWORD, camera.netState());
        Dialog retry = ShadowDialog.getLatestDialog();
        ((EditText) retry.findViewById(R.id.et_wifi_pwd)).setText("wifi-pass-1");
        retry.findViewById(R.id.btn_next).performClick();
        assertTrue(BindSteps.waitFor(() -> camera.netState() == BindableCamera.NET_ONLINE));
    }

    @Test
    public void aUserWhoLeavesTheAppWhileTheCameraJoinsSeesTheBindOnReturn() throws Exception {
        SignedIn.user("dan@mail.example", "secret12");
        BindSteps.allowBluetooth();
        BleCamera camera = new BleCamera("XC01TESTUSERSN00004", "SN-CAM-0004", "Cam Pro", "AA:BB:CC:11:22:66");
        camera.withNetwork("Home-Net", "wifi-pass-1", -45);
        camera.powerOn();

        ConnResultActivity connecting = BindSteps.connectOverBle(Robolectric.buildActivity(AddDevice1Activity.class).setup().get(), "Home-Net", "wifi-pass-1");
        // The user opens another app and comes back to the connecting page
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        system.callActivityOnPause(connecting);
        system.callActivityOnStop(connecting);
        system.callActivityOnRestart(connecting);
        system.callActivityOnStart(connecting);
        system.callActivityOnResume(connecting);
        assertTrue(BindSteps.waitFor(() -> {
            Intent next = shadowOf(connecting).peekNextStartedActivity();
            return next != null && "flutter_bind_device_name_page".equals(next.getStringExtra("url"));
        }));
    }
}
