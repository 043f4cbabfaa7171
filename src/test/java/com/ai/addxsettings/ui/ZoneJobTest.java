package com.ai.addxsettings.ui;

import static com.ai.addxsettings.ui.SettingsHubJobTest.camera;
import static com.ai.addxsettings.ui.SettingsHubJobTest.hub;
import static com.ai.addxsettings.ui.SettingsHubJobTest.next;
import static com.ai.addxsettings.ui.SettingsHubJobTest.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ai.addx.model.response.ZoneGetResponse;
import com.ai.addx.model.request.ZoneGetEntry;
import com.ai.addxnet.ApiClient;
import com.ai.addxsettings.R;
import com.ai.guard.vicohome.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// Activity zones: a camera with a plan gets a zone drawn and saved; the zone list shows it
@RunWith(RobolectricTestRunner.class)
public class ZoneJobTest {

    private static int zones() {
        ZoneGetEntry entry = new ZoneGetEntry();
        entry.setSerialNumber("SN0001");
        ZoneGetResponse.ZoneData data = ApiClient.getInstance().getActivityZone(entry).toBlocking().first().getData();
        return data == null || data.getList() == null ? 0 : data.getList().size();
    }

    @Test
    public void zoneIsDrawnAndSaved() throws Exception {
        DeviceSettingActivity hub = hub(camera("deviceInVip"));
        tile(hub, R.string.notification_setting).performClick();
        NotificationSettingActivity notifications = (NotificationSettingActivity) next(hub);
        notifications.findViewById(R.id.notification_az).performClick();
        ZoneActivity zones = (ZoneActivity) next(notifications);
        assertTrue(SignedIn.waitFor(() -> zones.findViewById(R.id.go_buy_root).getVisibility() == View.GONE));
        // The toolbar's add: a new zone to edit over the picture, saved under its name
        zones.getMyToolBar().getRightImageView().performClick();
        ShadowLooper.idleMainLooper();
        zones.findViewById(R.id.iv_zone_save).performClick();
        assertTrue(SignedIn.waitFor(() -> zones() == 1));
        RecyclerView list = zones.findViewById(R.id.rv_zone);
        assertTrue(SignedIn.waitFor(() -> list.getAdapter().getItemCount() >= 1));
        assertEquals(1, zones());
    }
}
