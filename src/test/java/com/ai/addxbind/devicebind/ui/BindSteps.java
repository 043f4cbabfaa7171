package com.ai.addxbind.devicebind.ui;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ai.addxbase.FlutterAcitity;
import com.ai.addxbind.R;
import com.idlefish.flutterboost.FlutterBoost;

import org.robolectric.shadows.ShadowDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** What the bind job tests share: the phone's Bluetooth and permissions as a user grants them, the screens the app opens, waiting. */
public final class BindSteps {
    private BindSteps() {
    }

    /** Bluetooth on and the permissions granted at the system's prompts, as the add-camera pages ask for them. */
    static {
        // -Dbind.log=true prints the app's log while these tests run
        if (Boolean.getBoolean("bind.log")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
    }

    public static void allowBluetooth() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Robolectric gives each test a new adapter; the app's BLE searcher (a process singleton) holds the last one
        org.robolectric.util.ReflectionHelpers.setField(
                com.ai.addxbind.devicebind.bluetooth.BleDeviceSearcher.Companion.get(), "bluetoothAdapter",
                BluetoothAdapter.getDefaultAdapter());
    }

    /**
     * What the end of the bind flow does (BlankFinishActivity.onDestroy, a closed bind page): the search and any
     * bind stop and the BLE link closes, so that the next test meets the app as a new bind flow does.
     */
    public static void endFlow() {
        com.ai.addxbind.devicebind.BindCore.getInstance().stopDiscoverDevice();
        com.ai.addxbind.devicebind.BindCore.getInstance().stopBind();
        com.a4x.ble.A4xBluetoothManager.getInstance().closeGATT();
        com.ai.addxbind.devicebind.BindPageController.get().mBindStateInfo.clear();
        // The pages of the flow go with it (a test never destroys them): their listeners on the bind and on the
        // Flutter pages' events, which would hear the next test's bind from pages of an application that is gone
        com.ai.addxbind.devicebind.BindPageController controller = com.ai.addxbind.devicebind.BindPageController.get();
        ((java.util.List<?>) ReflectionHelpers.getField(controller, "bindListeners")).clear();
        ((java.util.List<?>) ReflectionHelpers.getField(controller, "discoverListeners")).clear();
        Map<String, ?> flutterListeners = ReflectionHelpers.getField(FlutterBoost.instance(), "listeners");
        flutterListeners.remove("FlutterBindSuccessPage");
        flutterListeners.remove("BindErrorPage");
    }

    /** The add-camera screens of the manifest. */
    @SuppressWarnings("unchecked")
    public static final Class<? extends Activity>[] SCREENS = new Class[]{APSetDeviceNameActivity.class,
            APSetPasswordActivity.class, AddAPDevice1Activity.class, AddAPDevice2Activity.class, AddDevice1Activity.class,
            AddDeviceQRCodeActivity.class, ApnSettingActivity.class, BindCameraAPDingDongActivity.class,
            BindCameraAPSearchingActivity.class, BindCameraActivity.class, BindCameraNextActivity.class,
            BindDeviceCourseActivity.class, BindNetworkActivity.class, BindSuccessActivity.class, BindedLiveActivity.class,
            BlankFinishActivity.class, CableGuideActivity.class, CableWireChooseActivity.class, ChooseWifiActivity.class,
            ConnResultActivity.class, DeviceInstallGuaideActivity.class, DeviceUpdateActivity.class,
            OtherErrorActivity.class, ScanQrCodeOtherActivity.class, ScanQrCodeOtherDialog.class,
            SetDeviceNameActivity.class, Sim4GInfoCheckActivity.class, ToConnectDeviceApGuideActivity.class};

    /** The intent that the screen's callers start it with. */
    public static Intent intentOf(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** Opens the activity that the app started last from the given one (or from the application). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = from == null ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                : shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null
                || !intent.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + ", the app started " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Lets the app's time pass on the main thread. */
    public static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /**
     * Runs the main looper until the condition holds or 30 s pass: its clock moves on 50 ms each 20 ms, so the app's
     * timers on the main thread run while its io threads (the cloud, the BLE link) take their real time.
     */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    /**
     * Runs the main looper, 50 ms of the app's time a step, until the condition holds or 30 s of it pass: for pages
     * whose work all runs on the main thread (the system's answers, the app's timers), with no wait on real time.
     */
    public static boolean idleUntil(BooleanSupplier condition) {
        for (int step = 0; step < 600 && !condition.getAsBoolean(); step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return condition.getAsBoolean();
    }

    /** From the power-on guide: the found camera, the app's Wi-Fi page (Flutter) with the camera's networks, the connecting page. */
    public static ConnResultActivity connectOverBle(AddDevice1Activity guide, String ssid, String password) throws Exception {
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

    public static Map<String, Object> event(String... pairs) {
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            args.put(pairs[i], pairs[i + 1]);
        }
        return args;
    }
}
