/*
 * Drives a Wi-Fi change end to end against a stub camera and a stub cloud. A signed-in user with
 * Bluetooth allowed owns one powered BLE camera that is registered in the cloud. The info page is
 * opened with the device the cloud lists. Its change dialog leads through a blank page into the
 * add-device guide, which sends the new network over BLE. The test then waits for the camera to
 * take the network and checks that the cloud still lists the same camera under its old name.
 */
package com.ai.addxsettings.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.request.BaseEntry;
import com.ai.addxbind.devicebind.ui.AddDevice1Activity;
import com.ai.addxbind.devicebind.ui.BindSteps;
import com.ai.addxbind.devicebind.ui.BlankFinishActivity;
import com.ai.addxbind.devicebind.ui.ConnResultActivity;
import com.ai.addxnet.ApiClient;
import com.ai.guard.vicohome.SignedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import camerastub.BleCamera;
import cloudstub.CloudStub;

/** A bound camera's Wi-Fi is changed from its info page: it gets the new network over BLE and stays bound. */
@RunWith(RobolectricTestRunner.class)
public class ChangeWifiJobTest {

    /**
     * Runs after every test, whether it passed or failed, so that a bind flow left open by one
     * test does not carry into the next.
     */
    @After
    public void endFlow() {
        BindSteps.endFlow();
    }

    @Test
    public void theCameraGetsTheNewWifiAndStaysBound() throws Exception {
        SignedIn.user("move@mail.example", "secret12");
        BindSteps.allowBluetooth();
        // The second argument must match the serial given to the cloud stub on the next line, so
        // that the listed device and the BLE camera are one camera.
        BleCamera camera = new BleCamera("XC01TESTUSERSN00065", "SN-CAM-0065", "Cam Pro", "AA:BB:CC:11:22:65");
        CloudStub.addDevice("move@mail.example", "SN-CAM-0065", "Porch");
        // Gives the camera the network it may join, with a signal level of -40, before it is
        // powered on.
        camera.withNetwork("New-Net", "new-pass-1", -40);
        camera.powerOn();
        // Blocks on the list call and takes index 0. This user owns only one camera, so that entry
        // is the Porch camera.
        DeviceBean device = ApiClient.getInstance().listDevice(new BaseEntry()).toBlocking().first().getData().getList().get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceBaseInfoActivity.class).putExtra("DEVICE_BEAN", device);
        DeviceBaseInfoActivity info = Robolectric.buildActivity(DeviceBaseInfoActivity.class, intent).setup().get();

        // The Wi-Fi row's dialog: "Change Wi-Fi"
        info.changeWifiDialog();
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(com.ai.addxsettings.R.id.item_root);
        // Clicks the last child of the dialog's item_root container, which is the Change Wi-Fi
        // entry.
        items.getChildAt(items.getChildCount() - 1).performClick();
        BlankFinishActivity blank = BindSteps.next(info, BlankFinishActivity.class);
        AddDevice1Activity guide = BindSteps.next(blank, AddDevice1Activity.class);
        // Sends the new SSID and password over BLE from the guide page, and returns the result
        // page that shows the connection.
        ConnResultActivity connecting = BindSteps.connectOverBle(guide, "New-Net", "new-pass-1");

        // The camera must report the new SSID and a netState of 0 in the same check.
        assertTrue(BindSteps.waitFor(() -> "New-Net".equals(camera.ssid()) && camera.netState() == 0));
        // Waits until the result page starts another activity before the cloud is asked again.
        assertTrue(BindSteps.waitFor(() -> shadowOf(connecting).peekNextStartedActivity() != null));
        // The list is read again after the change. The same serial and the name Porch show that
        // the camera stayed bound and was not added anew.
        DeviceBean after = ApiClient.getInstance().listDevice(new BaseEntry()).toBlocking().first().getData().getList().get(0);
        assertEquals("SN-CAM-0065", after.getSerialNumber());
        assertEquals("Porch", after.deviceName);
    }
}
