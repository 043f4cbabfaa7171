package com.ai.addxbind.devicebind.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ai.addxbind.devicebind.ui.BindSteps;
import com.ai.addxbind.devicebind.ui.ConnResultActivity;
import com.ai.guard.vicohome.RouteNavigator;
import com.ai.guard.vicohome.SignedIn;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import camerastub.BindableCamera;
import camerastub.BleCamera;

/**
 * On a build whose pages of adding a camera are Flutter's, the app listens to them (as MyApp starts it):
 * the settings event, the search, a bind over BLE with the camera that the search found, and the native route to
 * the connecting page.
 */
@RunWith(RobolectricTestRunner.class)
public class BindBridgeJobTest {

    @After
    public void stop() {
        FlutterBoostUtils.INSTANCE.stopListenEvent();
        BindSteps.endFlow();
    }

    @Test
    public void theFlutterPagesEventsDoTheirPart() throws Exception {
        SignedIn.user("kiwi@mail.example", "secret12");
        BindSteps.allowBluetooth();
        BleCamera camera = new BleCamera("XC01TESTUSERSN00066", "SN-CAM-0066", "Cam Pro", "AA:BB:CC:11:22:66");
        camera.withNetwork("Home-Net", "wifi-pass-1", -45);
        camera.powerOn();
        Activity page = Robolectric.setupActivity(Activity.class);
        FlutterBoostUtils.INSTANCE.startListenEvent();

        FlutterBoost.instance().sendEventToNative("NativeSetting", BindSteps.event("eventType", "setPushEnable"));
        assertTrue(FlutterBoostUtils.INSTANCE.getEnablePush());
        Map<String, Object> off = new HashMap<>(BindSteps.event("eventType", "setPushEnable"));
        off.put("enable", false);
        FlutterBoost.instance().sendEventToNative("NativeSetting", off);
        assertFalse(FlutterBoostUtils.INSTANCE.getEnablePush());

        // The Flutter page searches; the camera found comes back to it
        FlutterBoost.instance().sendEventToNative("ScanWifiListPage", BindSteps.event("eventType", "discoverDevice"));
        assertTrue(BindSteps.waitFor(() -> lastToFlutter("onDiscoverDevice") != null));
        String found = lastToFlutter("onDiscoverDevice");
        String model = found.substring(found.indexOf("data=") + 5, found.length() - 1);
        assertTrue(model, model.contains("XC01TESTUSERSN00066"));

        // It binds that camera over BLE with the Wi-Fi the user gave
        Map<String, Object> bind = new HashMap<>(BindSteps.event("eventType", "startBind", "ssid", "Home-Net",
                "password", "wifi-pass-1", "data", model));
        bind.put("bindType", 1);
        FlutterBoost.instance().sendEventToNative("ScanWifiListPage", bind);
        assertTrue(BindSteps.waitFor(() -> lastToFlutter("subType=onSuccess") != null));
        assertEquals(BindableCamera.NET_ONLINE, camera.netState());

        // The route the Flutter page pushes for the native connecting page
        Map<String, Object> args = new HashMap<>(BindSteps.event("ssid", "Home-Net", "password", "wifi-pass-1"));
        new RouteNavigator().pushNativeRoute(new FlutterBoostRouteOptions.Builder().pageName("BindCameraActivity")
                .arguments(args).build());
        Intent connecting = shadowOf(page).getNextStartedActivity();
        assertEquals(ConnResultActivity.class.getName(), connecting.getComponent().getClassName());
        assertEquals("Home-Net", connecting.getStringExtra("SSID"));
    }

    private static String lastToFlutter(String part) {
        String last = null;
        for (String event : FlutterBoost.instance().getEventsSentToFlutter()) {
            if (event.contains(part)) {
                last = event;
            }
        }
        return last;
    }
}
