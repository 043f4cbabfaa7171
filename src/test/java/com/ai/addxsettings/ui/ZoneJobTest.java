/*
 * Exercises the activity-zone page from two entry points. The first goes through the hub's
 * notification page for a camera with a plan; the second goes directly with a serial-number extra
 * for a camera without one. Zones are added and deleted through a ZoneOperaListener built on the
 * page. Each change is checked by counting the zones that the cloud returns for the camera.
 */
package com.ai.addxsettings.ui;

import static com.ai.addxsettings.ui.SettingsHubJobTest.camera;
import static com.ai.addxsettings.ui.SettingsHubJobTest.hub;
import static com.ai.addxsettings.ui.SettingsHubJobTest.next;
import static com.ai.addxsettings.ui.SettingsHubJobTest.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ai.addx.model.request.ZoneGetEntry;
import com.ai.addx.model.response.ZoneGetResponse;
import com.ai.addxnet.ApiClient;
import com.ai.addxsettings.R;
import com.ai.addxvideo.addxvideoplay.view.ZoneView;
import com.ai.guard.vicohome.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

// Activity zones: a camera with a plan gets zones (the zone editor's save and delete, as the player hands them to the page);
// a camera without one shows the plan bar instead
@RunWith(RobolectricTestRunner.class)
public class ZoneJobTest {

    private static int zones() {
        ZoneGetEntry entry = new ZoneGetEntry();
        entry.setSerialNumber("SN0001");
        ZoneGetResponse.ZoneData data = ApiClient.getInstance().getActivityZone(entry).toBlocking().first().getData();
        // Null data or a null list counts as zero zones, so the poll after deletion can reach
        // zero.
        return data == null || data.getList() == null ? 0 : data.getList().size();
    }

    /**
     * The zone page sits behind the activity-zone row of the notification page.
     */
    private static ZoneActivity open(DeviceSettingActivity hub) throws Exception {
        tile(hub, R.string.notification_setting).performClick();
        NotificationSettingActivity notifications = (NotificationSettingActivity) next(hub);
        notifications.findViewById(R.id.notification_az).performClick();
        return (ZoneActivity) next(notifications);
    }

    @Test
    public void zonesAreSavedListedAndDeleted() throws Exception {
        ZoneActivity page = open(hub(camera("deviceInVip")));
        // Once the camera is read, a camera with a plan gets the toolbar's add
        assertTrue(SignedIn.waitFor(() -> page.getMyToolBar().getRightImageView().getVisibility() == View.VISIBLE));
        // For a camera with a plan, the bar that offers a plan stays hidden.
        assertEquals(View.GONE, page.findViewById(R.id.go_buy_root).getVisibility());

        ZoneView.Zone zone = new ZoneView.Zone();
        zone.setZoneName("Driveway");
        // The four corners trace a square from 0.1 to 0.6 on each axis, set in order around its
        // edge.
        ZoneView.ZonePoint[] points = new ZoneView.ZonePoint[4];
        for (int i = 0; i < 4; i++) {
            points[i] = new ZoneView.ZonePoint();
        }
        points[0].set(0.1f, 0.1f);
        points[1].set(0.1f, 0.6f);
        points[2].set(0.6f, 0.6f);
        points[3].set(0.6f, 0.1f);
        zone.setZonePoints(points);
        ZoneOperaListener editor = new ZoneOperaListener(page);
        editor.onAdd(zone);
        // The cloud count is polled first, then the page's list adapter, since both update
        // asynchronously.
        assertTrue(SignedIn.waitFor(() -> zones() == 1));
        assertTrue(SignedIn.waitFor(() -> ((androidx.recyclerview.widget.RecyclerView) page.findViewById(R.id.rv_zone))
                .getAdapter().getItemCount() >= 1));

        ZoneGetEntry entry = new ZoneGetEntry();
        entry.setSerialNumber("SN0001");
        // The zone built here has no id, so the id the cloud gave it is copied in so that onDelete
        // names the saved zone.
        zone.setZoneId(ApiClient.getInstance().getActivityZone(entry).toBlocking().first().getData().getList().get(0).getId());
        editor.onDelete(zone);
        // onDelete raises a confirm dialog, and its right corner button confirms the deletion.
        ShadowDialog.getLatestDialog().findViewById(R.id.corner_dialog_right).performClick();
        assertTrue(SignedIn.waitFor(() -> zones() == 0));
    }

    @Test
    public void cameraWithoutAPlanShowsThePlanBar() throws Exception {
        // As the library's filter opens it, with the camera's serial number
        camera();
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), ZoneActivity.class);
        // Only the serial number is passed, with no device bean, so the page has just that to read
        // the camera by.
        intent.putExtra("DEVICE_SERIAL_NO", "SN0001");
        ZoneActivity page = org.robolectric.Robolectric.buildActivity(ZoneActivity.class, intent).setup().get();
        assertTrue(SignedIn.waitFor(() -> page.findViewById(R.id.go_buy_root).getVisibility() == View.VISIBLE));
        // The cloud also lists no zones for this camera.
        assertEquals(0, zones());
    }
}
