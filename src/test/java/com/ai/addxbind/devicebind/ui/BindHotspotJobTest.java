/*
 * Robolectric test of binding a camera through its own hotspot. The phone is put on a home Wi-Fi
 * with internet and a HotspotCamera stub is started. The test then walks from the found-camera
 * popup through ChooseWifiActivity, a confirm dialog and the hotspot guide to ConnResultActivity.
 * The camera's received messages, the cloud device list and a fresh Wi-Fi page's saved networks
 * are checked afterwards. onHomeWifi is also used by BindLocalApJobTest, and findText locates a
 * visible button by its text.
 */
package com.ai.addxbind.devicebind.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ai.addx.model.WiFiBean;
import com.ai.addx.model.request.BaseEntry;
import com.ai.addxbase.adapter.base.BaseQuickAdapter;
import com.ai.addxbind.R;
import com.ai.addxnet.ApiClient;
import com.ai.guard.vicohome.SignedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowWifiInfo;

import camerastub.HotspotCamera;

/**
 * An older camera found over BLE is identified by the cloud (queryDeviceUserSn) and routed to the
 * Wi-Fi page; the phone joins the camera's hotspot and hands it the bind text over TCP; the camera joins the home
 * Wi-Fi and the cloud binds it.
 */
@RunWith(RobolectricTestRunner.class)
public class BindHotspotJobTest {

    @After
    public void endFlow() {
        BindSteps.endFlow();
        // System properties persist across tests in the same JVM, so the hotspot address is
        // cleared here.
        System.clearProperty("camera.ap.host");
    }

    @Test
    public void theCameraGetsTheBindTextOverItsHotspot() throws Exception {
        SignedIn.user("ap@mail.example", "secret12");
        BindSteps.allowBluetooth();
        onHomeWifi("Home-Net");
        HotspotCamera camera = new HotspotCamera("AIC0123456789ABCDEF", "SN-CAM-0059", "Cam Classic",
                "AA:BB:CC:11:22:59", "CAM-AP-0059", "ap-pass-59");
        camera.withNetwork("Home-Net", "wifi-pass-1", -50);
        camera.powerOn();
        // The app's setting for the camera's hotspot address points at the camera on this machine
        System.setProperty("camera.ap.host", camera.hotspotAddress());

        AddDevice1Activity guide = Robolectric.buildActivity(AddDevice1Activity.class).setup().get();
        View found = guide.findViewById(R.id.searched_device_pop);
        assertTrue(BindSteps.waitFor(() -> found.getVisibility() == View.VISIBLE));
        found.performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.item_root)).getChildAt(0).performClick();
        ChooseWifiActivity wifi = BindSteps.next(guide, ChooseWifiActivity.class);
        ((EditText) wifi.findViewById(R.id.et_wifi)).setText("Home-Net");
        ((EditText) wifi.findViewById(R.id.et_wifi_password)).setText("wifi-pass-1");
        // The remember box starts out checked; that default is what the saved-network check at the
        // end depends on.
        assertTrue(((CompoundButton) wifi.findViewById(R.id.remember_wifi)).isChecked());
        wifi.findViewById(R.id.tv_next).performClick();
        // Confirms the corner dialog that follows the next tap, through its right button.
        ShadowDialog.getLatestDialog().findViewById(com.ai.addxbase.R.id.corner_dialog_right).performClick();
        // The hotspot guide names the camera's hotspot, then "Got it"
        BindSteps.idle(java.time.Duration.ZERO);
        // The guide's description must end with the camera's hotspot name.
        assertTrue(((TextView) wifi.findViewById(R.id.ap_connect_desc)).getText().toString().endsWith("CAM-AP-0059"));
        // The Got it button is found by its visible text, since findText skips views that are not
        // shown.
        TextView next = (TextView) findText(wifi.getWindow().getDecorView(), wifi.getString(R.string.bind_got_it));
        next.performClick();

        assertTrue(BindSteps.waitFor(() -> !camera.received().isEmpty()));
        // The first message the camera received must mention the home SSID.
        assertTrue(camera.received().get(0).contains("Home-Net"));
        ConnResultActivity connecting = BindSteps.next(wifi, ConnResultActivity.class);
        assertTrue(BindSteps.waitFor(() -> connecting.getString(R.string.connect_success)
                .contentEquals(((TextView) connecting.findViewById(R.id.connecting)).getText())));
        assertEquals("SN-CAM-0059", ApiClient.getInstance().listDevice(new BaseEntry()).toBlocking().first()
                .getData().getList().get(0).getSerialNumber());

        // "Remember this Wi-Fi" was ticked: the next add offers the network with its password
        RecyclerView saved = Robolectric.buildActivity(ChooseWifiActivity.class).setup().get().findViewById(R.id.saved_wifi_list);
        // A new ChooseWifiActivity is built to read what was saved; its first adapter entry must
        // be the home network together with its password.
        WiFiBean offered = (WiFiBean) ((BaseQuickAdapter<?, ?>) saved.getAdapter()).getData().get(0);
        assertEquals("Home-Net", offered.getSsid());
        assertEquals("wifi-pass-1", offered.password);
    }

    /** The phone is on the home Wi-Fi, with the internet. */
    static void onHomeWifi(String ssid) {
        // Sets a Wi-Fi connection with the given SSID, then marks the active network as Wi-Fi with
        // internet, so that both the Wi-Fi manager and the connectivity capabilities report a
        // connected phone.
        Context app = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // The capabilities are attached to whatever network getActiveNetwork returns when this
        // runs.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    /**
     * Depth-first search for the first shown TextView whose text equals the given string. isShown
     * needs the view and all its ancestors to be visible and attached, so hidden views with the
     * same text are skipped.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
