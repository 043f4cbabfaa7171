/*
 * These tests check location handling. Locations and the camera's binding are seeded with blocking
 * ApiClient calls, then LocationManagerActivity, LocationActivity and the rebind activities are
 * driven by clicks, and SettingsHubJobTest.next takes the activity each click starts. Results are
 * checked against the cloud through names() and listDevice, polled with SignedIn.waitFor. The
 * first test creates "Garage", then deletes "Porch" while the camera is still in it, so the app
 * asks for the camera to be moved before the location can go. The second test moves the camera
 * from its info page.
 */
package com.ai.guard.vicohome.modules.home.addDevice;

import static com.ai.addxsettings.ui.SettingsHubJobTest.camera;
import static com.ai.addxsettings.ui.SettingsHubJobTest.hub;
import static com.ai.addxsettings.ui.SettingsHubJobTest.next;
import static com.ai.addxsettings.ui.SettingsHubJobTest.online;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.addx.model.LocationBean;
import com.ai.addx.model.request.BaseEntry;
import com.ai.addx.model.request.LocationEntry;
import com.ai.addx.model.request.RebindLocationEntry;
import com.ai.addxbase.mvvm.LocationActivity;
import com.ai.addxbase.view.dialog.CommonCornerDialog;
import com.ai.addxnet.ApiClient;
import com.ai.addxsettings.ui.DeviceBaseInfoActivity;
import com.ai.addxsettings.ui.RebindLocationActivity;
import com.ai.addxsettings.ui.RebindLocationForMultiDeviceActivity;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

// Locations: the user adds one, then deletes the one the camera is in, moving the camera first
@RunWith(RobolectricTestRunner.class)
public class LocationJobTest {

    /**
     * Collects the location names in the order the cloud returns them; the second test uses an
     * index in this list as an adapter position.
     */
    private static List<String> names() {
        List<String> names = new ArrayList<>();
        for (LocationBean l : ApiClient.getInstance().listLocation(new BaseEntry()).toBlocking().first().getData()) {
            names.add(l.getLocationName());
        }
        return names;
    }

    /**
     * Measuring with spec 0 (MeasureSpec.UNSPECIFIED, size 0) and laying out in a fixed 320 by 400
     * box makes the RecyclerView bind view holders; without this, findViewHolderForAdapterPosition
     * returns null under Robolectric.
     */
    private static void layout(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 320, 400);
    }

    @Test
    public void addLocationAndMoveTheCameraOutOfTheOneDeleted() throws Exception {
        String sn = camera().serialNumber;
        // The camera was put in "Porch" when it was added
        LocationEntry porch = new LocationEntry();
        porch.setLocationName("Porch");
        // addLocation answers with the new location's id, which the rebind call needs.
        int porchId = ApiClient.getInstance().addLocation(porch).toBlocking().first().getData().getId();
        // first() blocks until the rebind is answered, so the camera is in "Porch" before any
        // screen opens.
        ApiClient.getInstance().rebindLocation(new RebindLocationEntry(sn, porchId)).toBlocking().first();

        LocationManagerActivity manager = Robolectric.buildActivity(LocationManagerActivity.class).setup().get();
        online(manager);
        manager.findViewById(R.id.tv_create_new_location).performClick();
        // The toolbar tap on the manager starts the create page, which next() returns.
        LocationActivity create = (LocationActivity) next(manager);
        ((EditText) create.findViewById(R.id.text_input_edit_text_location_name)).setText("Garage");
        // The toolbar's right text saves the new location.
        create.getMyToolBar().getRightTextView().performClick();
        assertTrue(SignedIn.waitFor(() -> names().contains("Garage")));

        // Back on the list, which loads again; the camera's location is deleted from its page
        manager = Robolectric.buildActivity(LocationManagerActivity.class).setup().get();
        RecyclerView list = manager.findViewById(R.id.rv_location);
        // Two rows: "Porch" and "Garage".
        assertTrue(SignedIn.waitFor(() -> list.getAdapter().getItemCount() == 2));
        layout(list);
        // The first row is opened as the camera's location, so this relies on "Porch" being listed
        // first.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        LocationActivity edit = (LocationActivity) next(manager);
        edit.findViewById(R.id.tv_delete_location).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The camera is still there: the user moves it
        assertTrue(SignedIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonCornerDialog));
        // The right button accepts moving the camera, which starts the multi-device rebind page.
        ShadowDialog.getLatestDialog().findViewById(R.id.corner_dialog_right).performClick();
        RebindLocationForMultiDeviceActivity move = (RebindLocationForMultiDeviceActivity) next(edit);
        // A manual loop is used instead of waitFor because it must keep the found view; it idles
        // the main looper on each pass and gives up after 10,000 ms.
        View garage = null;
        long end = System.currentTimeMillis() + 10_000;
        // If the deadline passes, garage stays null and the click on its parent ends the test with
        // a NullPointerException.
        while (garage == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            garage = findText(move.getWindow().getDecorView(), "Garage");
            Thread.sleep(10);
        }
        ((View) garage.getParent()).performClick();
        // The account has one camera, so list item 0 is that camera.
        assertTrue(SignedIn.waitFor(() -> "Garage".equals(ApiClient.getInstance().listDevice(new BaseEntry())
                .toBlocking().first().getData().getList().get(0).locationName)));

        // Now the empty location goes
        edit.findViewById(R.id.tv_delete_location).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With no camera left in it, the location is deleted and its page finishes.
        assertTrue(SignedIn.waitFor(edit::isFinishing));
        // Only "Garage" remains in the cloud; "Porch" is gone.
        assertEquals(List.of("Garage"), names());
    }

    @Test
    public void theLocationPageMovesTheCamera() throws Exception {
        String sn = camera().serialNumber;
        // Both locations are created, and the camera is bound only to "Porch".
        for (String name : List.of("Porch", "Garage")) {
            LocationEntry location = new LocationEntry();
            location.setLocationName(name);
            int id = ApiClient.getInstance().addLocation(location).toBlocking().first().getData().getId();
            if (name.equals("Porch")) {
                ApiClient.getInstance().rebindLocation(new RebindLocationEntry(sn, id)).toBlocking().first();
            }
        }
        // The camera's info page opens its location page (the location row of the KIWIBIT style)
        com.ai.addxsettings.ui.DeviceSettingActivity settings = hub(ApiClient.getInstance().listDevice(new BaseEntry())
                .toBlocking().first().getData().getList().get(0));
        settings.findViewById(R.id.device_info).performClick();
        DeviceBaseInfoActivity info = (DeviceBaseInfoActivity) next(settings);
        // The location page is opened by calling the info page's method directly with its own
        // device.
        info.toLocationSettingActivity(info, info.getDevice());
        RebindLocationActivity page = (RebindLocationActivity) next(info);
        // The CustomerRecycleView wraps the RecyclerView; getRefreshableView returns the inner
        // list.
        RecyclerView list = (RecyclerView) ((com.ai.a4xstandarddesign.CustomerRecycleView) page.findViewById(R.id.crv_location))
                .getRefreshableView();
        // The two locations and the row that creates one
        assertTrue(SignedIn.waitFor(() -> list.getAdapter().getItemCount() == 3));
        // The cloud index of "Garage" is used as the adapter position, which assumes the page
        // lists locations in cloud order ahead of the create row.
        int garage = names().indexOf("Garage");
        // Scrolling first lets the layout bind the holder at that position.
        list.scrollToPosition(garage);
        layout(list);
        list.findViewHolderForAdapterPosition(garage).itemView.performClick();
        assertTrue(SignedIn.waitFor(() -> "Garage".equals(ApiClient.getInstance().listDevice(new BaseEntry())
                .toBlocking().first().getData().getList().get(0).locationName)));
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string exactly;
     * contentEquals compares CharSequence text such as spans without converting it. Invisible
     * views are searched too, and null is returned if nothing matches.
     */
    private static View findText(View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = findText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
