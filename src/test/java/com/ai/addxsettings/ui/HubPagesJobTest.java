/*
 * Opens the settings hub for a stub camera and taps the two rows that leave the native settings
 * pages. The install guide row must start WebViewActivity with the guide URL that the app's URL
 * manager builds for this device, and that URL must sit under the H5 base URL. The cloud service
 * row must start a Flutter route whose parameter map carries the camera's serial and its plan
 * data.
 */
package com.ai.addxsettings.ui;

import static com.ai.addxsettings.ui.SettingsHubJobTest.camera;
import static com.ai.addxsettings.ui.SettingsHubJobTest.hub;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ai.addx.model.DeviceBean;
import com.ai.addxbase.mvvm.WebViewActivity;
import com.ai.addxbase.util.AppUrlManager;
import com.ai.addxsettings.R;
import com.ai.guard.vicohome.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

// The hub's rows that open pages of other hosts: the install guide (web) and the cloud service (Flutter)
@RunWith(RobolectricTestRunner.class)
public class HubPagesJobTest {

    @Test
    public void installGuideOpensAtTheAppsGuideAddress() throws Exception {
        DeviceBean device = camera();
        DeviceSettingActivity hub = hub(device);
        hub.findViewById(R.id.cc_device_install_boot).performClick();
        // The web page starts synchronously on the click, so the next started activity is read
        // without waiting.
        Intent web = shadowOf(hub).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The expected URL comes from the manager's own getDoorbellGuide(false, device), so the
        // test follows whatever address the manager builds.
        assertEquals(AppUrlManager.getInstance().getDoorbellGuide(false, device), web.getStringExtra("WEBVIEW_URL"));
        assertTrue(web.getStringExtra("WEBVIEW_URL").startsWith(hub.getString(R.string.url_h5_base)));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void cloudServiceOpensItsFlutterPageWithTheCamera() throws Exception {
        DeviceSettingActivity hub = hub(camera());
        // A camera without a plan is offered one
        assertEquals(android.view.View.VISIBLE, hub.findViewById(R.id.cloud_service).getVisibility());
        hub.findViewById(R.id.cloud_service).performClick();
        Intent flutter = null;
        // The Flutter route starts asynchronously. The queue is polled for up to five seconds,
        // with the looper idled on each pass.
        for (long end = System.currentTimeMillis() + 5000; flutter == null && System.currentTimeMillis() < end; ) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            flutter = shadowOf(hub).getNextStartedActivity();
        }
        assertEquals("flutter_setting_cloud_service_page", flutter.getStringExtra("url"));
        Map<String, Object> params = (Map<String, Object>) flutter.getSerializableExtra("url_param");
        assertEquals("SN0001", params.get("serialNumber"));
        // cloudServiceData is checked as text for a vipTag of 1.
        assertTrue(String.valueOf(params.get("cloudServiceData")).contains("\"vipTag\":1"));
    }
}
