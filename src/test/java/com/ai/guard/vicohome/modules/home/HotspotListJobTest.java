/*
 * These tests drive the home screen's camera tab under Robolectric to follow a hotspot camera from
 * the phone to the cloud and back out. A hotspot camera is saved locally through APDeviceManager
 * before the home screen opens. SignedIn.waitFor then polls until the tab's list entry is visible
 * and the cloud, read directly through ApiClient, holds that one camera. The first test opens the
 * list from the entry, deletes the camera locally, posts the refresh event on RxBus and waits for
 * the cloud and the entry to empty. The second test fakes joining the camera's Wi-Fi through the
 * shadow WifiManager and ConnectivityManager, then follows the offer dialog to the same list.
 */
package com.ai.guard.vicohome.modules.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.request.BaseEntry;
import com.ai.addx.model.response.ApDeviceListResponse;
import com.ai.addxbase.bluetooth.APDeviceManager;
import com.ai.addxnet.ApiClient;
import com.ai.addxsettings.ui.SettingsHubJobTest;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.SignedIn;
import com.ai.guard.vicohome.modules.HomeActivity;
import com.ai.guard.vicohome.modules.HomeUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Collections;
import java.util.List;

// The camera tab copies the hotspot cameras kept on the phone to the cloud and offers their list, whose row
// shows the camera; one deleted on the phone leaves the cloud and the tab at the next refresh
@RunWith(RobolectricTestRunner.class)
public class HotspotListJobTest {

    /**
     * Reads the user's hotspot cameras with a blocking call that takes the first emission, and
     * turns a null list into an empty one so callers can use size() and isEmpty() directly; inside
     * waitFor conditions each poll sends a fresh request.
     */
    private static List<ApDeviceListResponse.ApDeviceListItem> inTheCloud() {
        List<ApDeviceListResponse.ApDeviceListItem> list = ApiClient.getInstance().getUserApDevices(new BaseEntry())
                .toBlocking().first().getData().getList();
        return list == null ? Collections.emptyList() : list;
    }

    /** The camera as adding it on its hotspot kept it on the phone. */
    private static void keepHotspotCamera() {
        // The bean is built the way adding a camera on its hotspot would leave it, and it is saved
        // before any screen opens.
        DeviceBean bean = new DeviceBean();
        bean.serialNumber = "AP0001";
        // This userSn is the one the first test later finds in the cloud settings JSON and passes
        // to deleteApDeviceFromLocal, so the three values must stay equal.
        bean.userSn = "U-AP0001";
        bean.deviceName = "Shed";
        // The faked Wi-Fi connection in the second test uses this SSID, and the offer dialog then
        // names this camera, "Shed".
        bean.apDeviceSSID = "ACME-AP0001";
        bean.mApType = true;
        APDeviceManager.getINSTANCE().saveAPDeviceToLocal(bean);
    }

    @Test
    public void hotspotCamerasAreSyncedListedAndDeleted() throws Exception {
        HomeUser.withTwoCameras();
        SettingsHubJobTest.online(RuntimeEnvironment.getApplication());
        keepHotspotCamera();

        HomeActivity home = HomeUser.open(2);
        View entry = HomeUser.camera(home).requireView().findViewById(R.id.cv_ap_device_list);
        // Both conditions must hold in the same poll: the entry is shown and the cloud holds
        // exactly one hotspot camera, so a duplicate upload would keep the size at 2 and fail.
        assertTrue(SignedIn.waitFor(() -> entry.getVisibility() == View.VISIBLE && inTheCloud().size() == 1));
        // The cloud item's settings is a JSON string; fastjson parses it, and its userSn must
        // equal the one saved on the phone, which shows the local record is what was uploaded.
        assertEquals("U-AP0001", com.alibaba.fastjson.JSON.parseObject(inTheCloud().get(0).getSettings()).getString("userSn"));

        // The entry shows a single text; the bracketed form is the toString of the collection that
        // HomeUser.texts returns.
        assertEquals("[Cameras on hotspot]", HomeUser.texts(entry).toString());
        HomeUser.startedActivities();
        entry.performClick();
        Intent intent = HomeUser.startedActivities().get(0);
        assertEquals(ApDeviceListActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric records the start instead of launching it, so the list activity is built
        // from the captured intent; setup() takes it through create, start and resume.
        ApDeviceListActivity list = Robolectric.buildActivity(ApDeviceListActivity.class, intent).setup().get();
        // Waits until the camera's deviceName appears anywhere under the list's decor view.
        assertTrue(SignedIn.waitFor(() -> HomeUser.texts(list.getWindow().getDecorView()).contains("Shed")));

        // Deleted on the phone, and the camera list told to refresh, as its settings' delete does
        APDeviceManager.getINSTANCE().deleteApDeviceFromLocal("U-AP0001", true);
        // The payload is a plain Object; the tag "REFRESH_DEVICE_LIST" is what names the refresh.
        com.blankj.rxbus.RxBus.getDefault().post(new Object(), "REFRESH_DEVICE_LIST");
        // The entry must reach GONE, not just INVISIBLE, in the same poll in which the cloud list
        // is empty.
        assertTrue(SignedIn.waitFor(() -> inTheCloud().isEmpty() && entry.getVisibility() == View.GONE));
    }

    @Test
    public void joiningAHotspotCamerasWifiOffersTheirList() throws Exception {
        HomeUser.watchNetwork(RuntimeEnvironment.getApplication());
        HomeUser.withTwoCameras();
        SettingsHubJobTest.online(RuntimeEnvironment.getApplication());
        keepHotspotCamera();
        HomeActivity home = HomeUser.open(2);

        // The phone joins the camera's Wi-Fi, and the system tells the app
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // The SSID matches the saved camera's apDeviceSSID.
        shadowOf(wifi).setSSID("ACME-AP0001");
        // The connection info is set on the application context's WifiManager.
        shadowOf((WifiManager) home.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        ConnectivityManager connectivity = home.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // The active network is given Wi-Fi transport, so a query of the active network's
        // capabilities reports Wi-Fi.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        // The CONNECTIVITY_ACTION broadcast stands for the system's network notice and reaches the
        // receivers registered for it.
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        // A one-element array lets the waitFor lambda store the dialog it finds, because a lambda
        // can only capture effectively final locals.
        Dialog[] offer = new Dialog[1];
        // Takes the first recorded dialog that is still showing and has an OK button; null keeps
        // waitFor polling.
        assertTrue(SignedIn.waitFor(() -> (offer[0] = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(R.id.tv_btn_ok) != null).findFirst().orElse(null)) != null));
        // The dialog names the camera by its deviceName, so the text is "Connected to Shed".
        assertEquals("Connected to Shed", ((TextView) offer[0].findViewById(R.id.tv_connected_todevice)).getText().toString());
        HomeUser.startedActivities();
        offer[0].findViewById(R.id.tv_btn_ok).performClick();
        // Tapping OK must start the same list activity that the camera tab's entry opens.
        assertEquals(ApDeviceListActivity.class.getName(), HomeUser.startedActivities().get(0).getComponent().getClassName());
    }
}
