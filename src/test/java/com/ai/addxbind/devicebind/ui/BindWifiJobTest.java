/*
 * Checks how the Wi-Fi page of the QR way picks a network. Robolectric shadows set up enabled
 * location, a connected network "Home-Net" and two secured scan results, and AppPreferences holds
 * a saved network "Cafe" with a password. The test first expects the connected network's name to
 * be filled in and both scan results to be listed. Confirming with no password must show
 * no_password in the dialog. Tapping the saved network must then fill in both its name and its
 * password.
 */
package com.ai.addxbind.devicebind.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ai.addx.model.WiFiBean;
import com.ai.addxbase.ADDXBind;
import com.ai.addxbind.R;
import com.ai.guard.vicohome.SignedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;

import app.settings.AppPreferences;

/** The Wi-Fi page takes the phone's network from its scan, a saved password, and says when there is none. */
@RunWith(RobolectricTestRunner.class)
public class BindWifiJobTest {

    @After
    public void endFlow() {
        BindSteps.endFlow();
    }

    @Test
    public void thePhonesNetworkIsFilledInAndAnEmptyPasswordIsSaidSo() throws Exception {
        SignedIn.user("wifi@mail.example", "secret12");
        BindSteps.allowBluetooth();
        Context app = RuntimeEnvironment.getApplication();
        // Location is enabled as well, because the page checks location before it scans.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo connected = ShadowWifiInfo.newInstance();
        shadowOf(connected).setSSID("Home-Net");
        shadowOf(wifi).setConnectionInfo(connected);
        // Two scan results, so the list below is expected to hold exactly two rows.
        shadowOf(wifi).setScanResults(Arrays.asList(network("Home-Net", 2437), network("Cafe", 2412)));
        // A network saved on an earlier bind
        WiFiBean saved = new WiFiBean();
        saved.setSsid("Cafe");
        saved.password = "latte-123";
        AppPreferences.getInstance(app).saveOrDeleteWifi(saved, false);

        ADDXBind.setBindType(ADDXBind.BindType.WIFI_QR);
        ChooseWifiActivity page = Robolectric.buildActivity(ChooseWifiActivity.class).setup().get();
        // The page checks Wi-Fi and location and scans; the system answers with what it found
        EditText name = page.findViewById(R.id.et_wifi);
        // idleUntil advances only the looper's clock and never sleeps, because the system's
        // answers here arrive on the main thread.
        assertTrue(BindSteps.idleUntil(() -> "Home-Net".contentEquals(name.getText())));
        RecyclerView list = page.findViewById(R.id.wifi_list);
        assertEquals(2, list.getAdapter().getItemCount());

        // No password for a secured network: the confirmation says so
        page.findViewById(R.id.tv_next).performClick();
        TextView password = ShadowDialog.getLatestDialog().findViewById(R.id.wifi_password);
        // The password field is left empty and the network is WPA2, so the dialog's password line
        // reads no_password.
        assertEquals(page.getString(R.string.no_password), password.getText().toString());
        // Dismissed so that it is no longer shown over the page.
        ShadowDialog.getLatestDialog().dismiss();

        // The saved network from the list brings its password
        RecyclerView savedList = page.findViewById(R.id.saved_wifi_list);
        // Without a measure and layout pass the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition would return null; 320 by 200 is enough room for the
        // first row.
        savedList.measure(0, 0);
        savedList.layout(0, 0, 320, 200);
        savedList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_root).performClick();
        assertEquals("Cafe", name.getText().toString());
        assertEquals("latte-123", ((EditText) page.findViewById(R.id.et_wifi_password)).getText().toString());
    }

    private static ScanResult network(String ssid, int frequency) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.frequency = frequency;
        // WPA2-PSK in the capabilities marks the network as secured, which the empty-password case
        // depends on.
        result.capabilities = "[WPA2-PSK-CCMP]";
        // ScanResult.level is the signal strength in dBm.
        result.level = -50;
        return result;
    }
}
