package com.ai.addxbind.devicebind.ui;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the bind job tests share: the phone's Bluetooth and permissions as a user grants them, the screens the app opens, waiting. */
final class BindSteps {
    private BindSteps() {
    }

    /** Bluetooth on and the permissions granted at the system's prompts, as the add-camera pages ask for them. */
    static void allowBluetooth() {
        if (Boolean.getBoolean("bind.log")) org.robolectric.shadows.ShadowLog.stream = System.out;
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
    static void endFlow() {
        com.ai.addxbind.devicebind.BindCore.getInstance().stopDiscoverDevice();
        com.ai.addxbind.devicebind.BindCore.getInstance().stopBind();
        com.a4x.ble.A4xBluetoothManager.getInstance().closeGATT();
        com.ai.addxbind.devicebind.BindPageController.get().mBindStateInfo.clear();
    }

    /** Opens the activity that the app started last from the given one (or from the application). */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = from == null ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                : shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null
                || !intent.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + ", the app started " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Runs the main looper, its clock moving on, until the condition holds or a minute of the app's time passes. */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        return condition.getAsBoolean();
    }
}
