/*
 * Opens the notification page from the hub through open, which waits for the people section to
 * show before anything is read. One test turns off person alerts and vehicle-enter alerts, and
 * checks that the stub keeps vehicle-out on. It then reopens the page from the device just listed
 * to see the same state. The other test marks Smart Push Plus as requested, opens its Flutter info
 * page and sends the Flutter event that asks for the supplemental terms. It checks the web URL
 * that this starts.
 */
package com.ai.addxsettings.ui;

import static com.ai.addxsettings.ui.SettingsHubJobTest.camera;
import static com.ai.addxsettings.ui.SettingsHubJobTest.hub;
import static com.ai.addxsettings.ui.SettingsHubJobTest.next;
import static com.ai.addxsettings.ui.SettingsHubJobTest.tile;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ai.a4xstandarddesign.SettingItemView;
import com.ai.addx.model.request.BaseEntry;
import com.ai.addxbase.view.CommonChooseItemView;
import com.ai.addxnet.ApiClient;
import com.ai.addxsettings.R;
import com.ai.guard.vicohome.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cloudstub.SettingsAnswers;

// Notifications: the objects and kinds that the camera notifies about are switched and kept
@RunWith(RobolectricTestRunner.class)
public class NotificationJobTest {

    /**
     * Taps the notification tile and returns the page once people_detect_container is visible.
     * Callers rely on this wait before reading any switch.
     */
    private static NotificationSettingActivity open(DeviceSettingActivity hub) throws Exception {
        tile(hub, R.string.notification_setting).performClick();
        NotificationSettingActivity page = (NotificationSettingActivity) next(hub);
        assertTrue(SignedIn.waitFor(() -> page.findViewById(R.id.people_detect_container).getVisibility() == View.VISIBLE));
        return page;
    }

    @Test
    public void objectsAndKindsAreKept() throws Exception {
        NotificationSettingActivity page = open(hub(camera()));
        // The people switch starts on, so the single click below turns it off.
        assertTrue(((SettingItemView) page.findViewById(R.id.item_people)).isChecked());

        ((SettingItemView) page.findViewById(R.id.item_people)).getSwitchItem().performClick();
        // notifies is asked with null as the kind for person, and with a named kind for vehicle.
        assertTrue(SignedIn.waitFor(() -> !SettingsAnswers.notifies("SN0001", "person", null)));
        page.findViewById(R.id.item_car_come).performClick();
        assertTrue(SignedIn.waitFor(() -> !SettingsAnswers.notifies("SN0001", "vehicle", "vehicle_enter")));
        // Only vehicle_enter was turned off, so vehicle_out must still be on.
        assertTrue(SettingsAnswers.notifies("SN0001", "vehicle", "vehicle_out"));

        // Opened again, the page shows what the camera keeps
        NotificationSettingActivity again = open(hub(ApiClient.getInstance().listDevice(new BaseEntry())
                .toBlocking().first().getData().getList().get(0)));
        assertFalse(((SettingItemView) again.findViewById(R.id.item_people)).isChecked());
        assertFalse(((CommonChooseItemView) again.findViewById(R.id.item_car_come)).isChecked());
        assertTrue(((CommonChooseItemView) again.findViewById(R.id.item_car_leave)).isChecked());
    }

    @Test
    public void smartPushPlusOpensItsPageAndItsTerms() throws Exception {
        DeviceSettingActivity hub = hub(camera("deviceInVip"));
        // The user has asked for Smart Push Plus from the Mine tab before
        com.belvovia.common.utils.PreferenceStore.getInstance(hub).put("KEY_SMART_PUSH_PLUS_BATCH_REQUESTED", true, true);
        NotificationSettingActivity page = open(hub);
        ((com.ai.addxbase.view.CommonSettingItemView) page.findViewById(R.id.switch_local_push)).setSwitchCheck(true);
        page.findViewById(R.id.tv_learn_more).performClick();
        android.content.Intent flutter = null;
        // The Flutter page starts asynchronously. The queue is polled for up to five seconds, with
        // the looper idled on each pass.
        for (long end = System.currentTimeMillis() + 5000; flutter == null && System.currentTimeMillis() < end; ) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            flutter = org.robolectric.Shadows.shadowOf(page).getNextStartedActivity();
        }
        org.junit.Assert.assertEquals("flutter_smart_push_plus_info_page", flutter.getStringExtra("url"));
        // The page's terms link
        java.util.Map<String, Object> event = new java.util.HashMap<>();
        event.put("supplementalTerms", true);
        // Sends the event that Flutter would send from the info page. The supplementalTerms key in
        // the map asks for the terms.
        com.idlefish.flutterboost.FlutterBoost.instance().sendEventToNative("smartPushPlusEvents", event);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // Read after a single idle of the looper, without polling.
        android.content.Intent terms = org.robolectric.Shadows.shadowOf(page).getNextStartedActivity();
        org.junit.Assert.assertEquals(com.ai.addxbase.util.AppUrlManager.getInstance().getShortSummarySupplementalTerms(),
                terms.getStringExtra("WEBVIEW_URL"));
    }
}
