/*
 * Robolectric tests of the hotspot-only setup path, reached from DeviceManagerActivity's second
 * tab through the chain of guide pages that searching walks. powerOn starts a HotspotCamera stub
 * and points two system properties at its local port. The first test picks the camera from the
 * search list, waits until APDeviceManager holds its info and goes through the naming and password
 * pages. It then checks the stored DeviceBean and the camera's new password once
 * CLOSE_AP_BIND_ACTIVITYS is posted on RxBus. Further tests cover a hotspot that refuses the phone
 * and the Wi-Fi choice returning to the first tab.
 */
package com.ai.addxbind.devicebind.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ai.addx.model.DeviceBean;
import com.ai.addxbase.bluetooth.APDeviceManager;
import com.ai.addxbase.bluetooth.LocalWebSocketClient;
import com.ai.addxbind.R;
import com.ai.guard.vicohome.SignedIn;
import com.ai.guard.vicohome.modules.mine.device.list.DeviceManagerActivity;
import com.blankj.rxbus.RxBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import camerastub.HotspotCamera;

/**
 * A camera that works on its own hotspot alone. From the device manager's hotspot tab the app finds it over
 * BLE, joins its hotspot and reads its identity on its websocket, keeps it on the phone under the name given, and
 * switches the hotspot to the camera's safe password; the flow then closes.
 */
@RunWith(RobolectricTestRunner.class)
public class BindLocalApJobTest {

    @After
    public void endFlow() {
        BindSteps.endFlow();
        // The properties, the hotspot connection flag, the websocket client's connected data and
        // the RxBus subscription all persist across tests in one JVM, so each is reset here.
        System.clearProperty("acmecam.ap.address");
        System.clearProperty("acmecam.ap.port");
        APDeviceManager.getINSTANCE().setApConn(false);
        LocalWebSocketClient.getINSTANCE().clearConnectedDatas();
        RxBus.getDefault().unregister(this);
    }

    @Test
    public void aCameraIsSetUpOnItsOwnHotspot() throws Exception {
        signedIn();
        HotspotCamera camera = powerOn(new HotspotCamera("AIC0123456789ABCD60", "SN-CAM-0060", "Cam Local",
                "AA:BB:CC:11:22:60", "CAM-AP-0060", "ap-pass-60", "safe-pass-0060"));
        // Collects CLOSE_AP_BIND_ACTIVITYS events; a non-empty list marks the end of the flow.
        List<Object> closed = new ArrayList<>();
        // Subscribes with the test instance as key, matching the unregister call in endFlow.
        RxBus.getDefault().subscribe(this, "CLOSE_AP_BIND_ACTIVITYS", new RxBus.Callback<Object>() {
            @Override
            public void onEvent(Object o) {
                closed.add(o);
            }
        });

        BindCameraAPSearchingActivity searching = searching();

        RecyclerView found = searching.findViewById(R.id.blue_list);
        assertTrue(BindSteps.waitFor(() -> found.getChildCount() > 0));
        found.getChildAt(0).performClick();
        // Waits until APDeviceManager holds info for this camera's id before the naming page is
        // expected.
        assertTrue(BindSteps.waitFor(() -> APDeviceManager.getINSTANCE().getLocalApDeviceInfo("AIC0123456789ABCD60") != null));

        APSetDeviceNameActivity naming = BindSteps.next(searching, APSetDeviceNameActivity.class);
        ((EditText) naming.findViewById(R.id.et_device_name)).setText("Shed");
        naming.findViewById(R.id.tv_next).performClick();
        APSetPasswordActivity password = BindSteps.next(naming, APSetPasswordActivity.class);
        // Nothing is typed on the password page; the checks below expect the camera's safe
        // password on both the camera and the stored record.
        password.findViewById(R.id.tv_next).performClick();

        assertTrue(BindSteps.waitFor(() -> !closed.isEmpty()));
        assertEquals("safe-pass-0060", camera.apPassword());
        DeviceBean kept = APDeviceManager.getINSTANCE().getLocalApDeviceInfo("AIC0123456789ABCD60");
        assertEquals("SN-CAM-0060", kept.serialNumber);
        assertEquals("Shed", kept.deviceName);
        assertEquals("safe-pass-0060", kept.apDeviceSSIDPassword);
    }

    @Test
    public void aHotspotThatRefusesThePhoneIsJoinedByHand() throws Exception {
        signedIn();
        // Set up before: its hotspot asks for the safe password, not the maker's
        powerOn(new HotspotCamera("AIC0123456789ABCD61", "SN-CAM-0061", "Cam Local", "AA:BB:CC:11:22:61",
                "CAM-AP-0061", "ap-pass-61", "safe-pass-0061").secured());
        BindCameraAPSearchingActivity searching = searching();
        RecyclerView found = searching.findViewById(R.id.blue_list);
        assertTrue(BindSteps.waitFor(() -> found.getChildCount() > 0));
        found.getChildAt(0).performClick();

        // The page that asks the user to join the hotspot in the phone's settings
        assertTrue(BindSteps.waitFor(() -> searching.findViewById(R.id.ssid_name) != null));
        assertEquals("CAM-AP-0061", ((TextView) searching.findViewById(R.id.ssid_name)).getText().toString());
        // Putting the phone on the camera's SSID acts as the user joining the hotspot by hand,
        // after which the camera's info should appear.
        BindHotspotJobTest.onHomeWifi("CAM-AP-0061");
        assertTrue(BindSteps.waitFor(() -> APDeviceManager.getINSTANCE().getLocalApDeviceInfo("AIC0123456789ABCD61") != null));
        // Only the arrival of the naming page is checked.
        BindSteps.next(searching, APSetDeviceNameActivity.class);
    }

    @Test
    public void theWifiChoiceGoesBackToTheWifiTab() {
        signedIn();
        DeviceManagerActivity manager = deviceManagerAdd();
        AddAPDevice1Activity choice = BindSteps.next(BindSteps.next(manager, BlankFinishActivity.class),
                AddAPDevice1Activity.class);
        choice.findViewById(R.id.connect_wifi_bind).performClick();
        BindSteps.idle(Duration.ZERO);
        // The test expects the pager back at index 0, the Wi-Fi tab by this test's name;
        // deviceManagerAdd had moved it to index 1.
        assertEquals(0, ((ViewPager) manager.findViewById(com.ai.guard.vicohome.R.id.vp_device)).getCurrentItem());
    }

    /**
     * Shared setup: a signed-in user, Bluetooth allowed, and the phone on a home Wi-Fi with
     * internet.
     */
    private static void signedIn() {
        SignedIn.user("local@mail.example", "secret12");
        BindSteps.allowBluetooth();
        BindHotspotJobTest.onHomeWifi("Home-Net");
    }

    private static HotspotCamera powerOn(HotspotCamera camera) {
        camera.powerOn();
        // The app's settings for the camera's hotspot address point at the camera on this machine
        System.setProperty("acmecam.ap.address", "127.0.0.1");
        // The port is read from the running stub, after powerOn has started it.
        System.setProperty("acmecam.ap.port", String.valueOf(camera.localPort()));
        return camera;
    }

    /** The device manager's hotspot tab, its "Add". */
    private static DeviceManagerActivity deviceManagerAdd() {
        DeviceManagerActivity manager = Robolectric.buildActivity(DeviceManagerActivity.class).setup().get();
        ((ViewPager) manager.findViewById(com.ai.guard.vicohome.R.id.vp_device)).setCurrentItem(1);
        // Lets the pager's switch settle so that the hotspot tab's fragment has a view.
        BindSteps.idle(Duration.ZERO);
        // Scans the attached fragments for a bottom_text view showing the add-hotspot string and
        // clicks the first match; get() throws if no fragment has one.
        manager.getSupportFragmentManager().getFragments().stream()
                .map(f -> f.getView() == null ? null : (TextView) f.getView().findViewById(com.ai.guard.vicohome.R.id.bottom_text))
                .filter(v -> v != null && manager.getString(com.ai.guard.vicohome.R.string.add_device_AP)
                        .contentEquals(v.getText()))
                .findFirst().get().performClick();
        return manager;
    }

    /** From the device manager's hotspot tab to the page that searches for the camera. */
    private static BindCameraAPSearchingActivity searching() {
        // Each step moves to the activity the previous page started: the manager opens
        // BlankFinishActivity, which opens AddAPDevice1Activity, and so on through the power and
        // chime pages to the searching page.
        DeviceManagerActivity manager = deviceManagerAdd();
        AddAPDevice1Activity choice = BindSteps.next(BindSteps.next(manager, BlankFinishActivity.class),
                AddAPDevice1Activity.class);
        choice.findViewById(R.id.connect_ap_bind).performClick();
        AddAPDevice2Activity hotspot = BindSteps.next(choice, AddAPDevice2Activity.class);
        hotspot.findViewById(R.id.connect_ap_bind).performClick();
        AddDevice1Activity power = BindSteps.next(hotspot, AddDevice1Activity.class);
        power.findViewById(R.id.tv_next).performClick();
        BindCameraAPDingDongActivity dingDong = BindSteps.next(power, BindCameraAPDingDongActivity.class);
        // The chime is marked as heard before next is pressed on the chime page.
        dingDong.findViewById(R.id.heard_voice).performClick();
        dingDong.findViewById(R.id.tv_next).performClick();
        return BindSteps.next(dingDong, BindCameraAPSearchingActivity.class);
    }
}
