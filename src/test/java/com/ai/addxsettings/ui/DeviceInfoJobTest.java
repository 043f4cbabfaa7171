/*
 * Uses the SettingsHubJobTest helpers to open the settings hub for a stub camera and go into its
 * device info page. The firmware test first reads the serial and version rows. It then marks the
 * phone online, installs the offered version through the update dialog and polls the cloud list
 * until that version appears. It waits for the global updating flag to clear and reopens the page.
 * The house test places the camera in a home and checks the Flutter route and the homeId that the
 * house row starts.
 */
package com.ai.addxsettings.ui;

import static com.ai.addxsettings.ui.SettingsHubJobTest.camera;
import static com.ai.addxsettings.ui.SettingsHubJobTest.hub;
import static com.ai.addxsettings.ui.SettingsHubJobTest.next;
import static com.ai.addxsettings.ui.SettingsHubJobTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.request.BaseEntry;
import com.ai.addxnet.ApiClient;
import com.ai.addxsettings.R;
import com.ai.guard.vicohome.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.concurrent.TimeUnit;

import cloudstub.HomeAnswers;

// Device info and firmware: the info page shows the camera's model, serial and version; a newer firmware is found,
// installed and the page then shows it; the house row opens the camera's house page
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoJobTest {

    @Test
    public void infoPageUpdatesTheFirmware() throws Exception {
        DeviceSettingActivity hub = hub(camera());
        hub.findViewById(R.id.device_info).performClick();
        // The activity that the hub's click started, cast to the info page.
        DeviceBaseInfoActivity info = (DeviceBaseInfoActivity) next(hub);
        // Lets posted main-thread work run, so the rows hold the camera's values before they are
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("SN0001", row(info, info.getString(R.string.serial_number)).getDescText());
        assertEquals("1.0.0", row(info, info.getString(R.string.system_version)).getDescText());

        // The phone is online
        ConnectivityManager connectivity = info.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // Attaches internet-capable NetworkCapabilities to the active network, so the app sees the
        // phone as online before the update row is tapped.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);

        row(info, info.getString(R.string.fireware_update)).performClick();
        // The dialog appears after an asynchronous check, so the latest dialog is polled until it
        // is the firmware update dialog.
        assertTrue(SignedIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.ai.addxsettings.dialog.FirewareUpdateDialog));
        Dialog update = ShadowDialog.getLatestDialog();
        // The dialog names the version on offer, 1.1.0, which is newer than the 1.0.0 the page
        // showed.
        assertEquals("1.1.0", ((android.widget.TextView) update.findViewById(R.id.tv_fireware_version_name)).getText().toString());
        update.findViewById(R.id.btn_update).performClick();

        // The camera downloads and installs it; the cloud then lists it with the new version
        long end = System.currentTimeMillis() + 30_000;
        while (!"1.1.0".equals(firmware()) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Thread.sleep(200);
        }
        // Fails here if the 30 second bound ran out before the cloud listed 1.1.0.
        assertEquals("1.1.0", firmware());
        // The page shows the update done, two seconds after the last status
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(SignedIn.waitFor(() -> {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            // The updating flag for SN0001 lives in the GlobalViewHelper singleton. The wait ends
            // once that flag is cleared.
            return !com.ai.addxsettings.manager.GlobalViewHelper.Companion.getInstance().isFireUpdating("SN0001");
        }));

        // Opened again, the page shows the new version
        DeviceSettingActivity again = hub(ApiClient.getInstance().listDevice(new BaseEntry()).toBlocking().first().getData().getList().get(0));
        again.findViewById(R.id.device_info).performClick();
        DeviceBaseInfoActivity reopened = (DeviceBaseInfoActivity) next(again);
        assertEquals("1.1.0", row(reopened, reopened.getString(R.string.system_version)).getDescText());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void houseRowOpensTheHousePage() throws Exception {
        DeviceBean camera = camera();
        // Registers SN0001 with Porch in the home stub before the hub is opened.
        HomeAnswers.placeDevice("SN0001", "Porch");
        DeviceSettingActivity hub = hub(camera);
        hub.findViewById(R.id.device_info).performClick();
        DeviceBaseInfoActivity info = (DeviceBaseInfoActivity) next(hub);
        ShadowLooper.idleMainLooper();
        row(info, info.getString(R.string.home_and_location_title)).performClick();
        android.content.Intent house = null;
        // The Flutter page starts asynchronously. The started-activity queue is polled for up to
        // five seconds, with the looper idled on each pass.
        for (long end = System.currentTimeMillis() + 5000; house == null && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            house = shadowOf(info).getNextStartedActivity();
        }
        assertEquals("flutter_select_home_page", house.getStringExtra("url"));
        // url_param is a serializable map, and its homeId must equal the camera bean's own homeId.
        assertEquals(camera.homeId, ((java.util.Map<String, Object>) house.getSerializableExtra("url_param")).get("homeId"));
    }

    /**
     * Reads the firmwareId of the first listed device fresh from the cloud on each call, so the
     * polling loop sees the camera's current version.
     */
    private static String firmware() {
        DeviceBean device = ApiClient.getInstance().listDevice(new BaseEntry()).toBlocking().first().getData().getList().get(0);
        return device.firmwareId;
    }
}
