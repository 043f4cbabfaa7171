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

    private static NotificationSettingActivity open(DeviceSettingActivity hub) throws Exception {
        tile(hub, R.string.notification_setting).performClick();
        NotificationSettingActivity page = (NotificationSettingActivity) next(hub);
        assertTrue(SignedIn.waitFor(() -> page.findViewById(R.id.people_detect_container).getVisibility() == View.VISIBLE));
        return page;
    }

    @Test
    public void objectsAndKindsAreKept() throws Exception {
        NotificationSettingActivity page = open(hub(camera()));
        assertTrue(((SettingItemView) page.findViewById(R.id.item_people)).isChecked());

        ((SettingItemView) page.findViewById(R.id.item_people)).getSwitchItem().performClick();
        assertTrue(SignedIn.waitFor(() -> !SettingsAnswers.notifies("SN0001", "person", null)));
        page.findViewById(R.id.item_car_come).performClick();
        assertTrue(SignedIn.waitFor(() -> !SettingsAnswers.notifies("SN0001", "vehicle", "vehicle_enter")));
        assertTrue(SettingsAnswers.notifies("SN0001", "vehicle", "vehicle_out"));

        // Opened again, the page shows what the camera keeps
        NotificationSettingActivity again = open(hub(ApiClient.getInstance().listDevice(new BaseEntry())
                .toBlocking().first().getData().getList().get(0)));
        assertFalse(((SettingItemView) again.findViewById(R.id.item_people)).isChecked());
        assertFalse(((CommonChooseItemView) again.findViewById(R.id.item_car_come)).isChecked());
        assertTrue(((CommonChooseItemView) again.findViewById(R.id.item_car_leave)).isChecked());
    }
}
