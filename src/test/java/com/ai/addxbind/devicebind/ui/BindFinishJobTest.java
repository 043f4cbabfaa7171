/*
 * Robolectric test of the last bind step. A camera registered in CloudStub for the user is opened
 * on SetDeviceNameActivity by its serial number, given a name and assigned a location created from
 * the list's last row. The test then moves on to BindSuccessActivity and reads the cloud device
 * list to confirm that the name and location were kept. rowNamed and findEditText search view
 * trees, finding the location rows by text and the dialog's field by type rather than by id.
 */
package com.ai.addxbind.devicebind.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.request.BaseEntry;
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

import cloudstub.CloudStub;

/** The new camera gets its name and a new location, which the cloud keeps; the success page follows. */
@RunWith(RobolectricTestRunner.class)
public class BindFinishJobTest {

    @After
    public void endFlow() {
        BindSteps.endFlow();
    }

    @Test
    public void theNameAndANewLocationAreKept() throws Exception {
        SignedIn.user("fin@mail.example", "secret12");
        CloudStub.addDevice("fin@mail.example", "SN-CAM-0063", "Cam Pro");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetDeviceNameActivity.class)
                .putExtra("DEVICE_SERIAL_NO", "SN-CAM-0063");
        SetDeviceNameActivity page = Robolectric.buildActivity(SetDeviceNameActivity.class, intent).setup().get();
        LinearLayout locations = page.findViewById(R.id.location_list);
        // Rows may arrive after setup, so the test waits for at least one before it uses the last
        // one.
        assertTrue(BindSteps.waitFor(() -> locations.getChildCount() > 0));

        ((EditText) page.findViewById(R.id.et_device_name)).setText("Garage cam");
        // The last row adds a location
        locations.getChildAt(locations.getChildCount() - 1).performClick();
        // Lets pending work run, so that the dialog opened by the click is the latest one when it
        // is fetched.
        BindSteps.idle(java.time.Duration.ZERO);
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's text field is found by walking its decor view for the first EditText.
        EditText locationName = findEditText(add.getWindow().getDecorView());
        locationName.setText("Garage");
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list loads again with the new location chosen
        assertTrue(BindSteps.waitFor(() -> rowNamed(locations, "Garage") != null
                && rowNamed(locations, "Garage").getCurrentTextColor() == page.getResources().getColor(R.color.white)));
        View next = page.findViewById(R.id.tv_next);
        next.performClick();

        // Waits for the page to start its next activity before BindSteps.next builds it.
        BindSteps.waitFor(() -> org.robolectric.Shadows.shadowOf(page).peekNextStartedActivity() != null);
        BindSuccessActivity success = BindSteps.next(page, BindSuccessActivity.class);
        // The first listed device is taken to be the camera added at the start of the test.
        DeviceBean camera = ApiClient.getInstance().listDevice(new BaseEntry()).toBlocking().first().getData().getList().get(0);
        assertEquals("Garage cam", camera.deviceName);
        assertEquals("Garage", camera.locationName);
        assertEquals(success.getString(R.string.add_successfully_page_single_device),
                ((android.widget.TextView) success.findViewById(R.id.tv_desc)).getText().toString());
    }

    /**
     * Returns the first row whose name view's text equals the given name, or null; every child of
     * the list must contain a view with id name, or getText throws.
     */
    private static android.widget.TextView rowNamed(LinearLayout locations, String name) {
        for (int i = 0; i < locations.getChildCount(); i++) {
            android.widget.TextView row = locations.getChildAt(i).findViewById(R.id.name);
            if (name.contentEquals(row.getText())) {
                return row;
            }
        }
        return null;
    }

    /**
     * Depth-first search in child order that returns the first EditText found, or null if the tree
     * holds none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
