/*
 * Starts the bind flow the way the "+" menu does, through ADDXBind.lanchBind from a plain
 * Activity. It then follows the pages that the flow opens: BlankFinishActivity first, then
 * AddDevice1Activity. A powered-on BleCamera must show up in the guide's search pop, and its
 * dialog must name the camera's model.
 */
package com.ai.addxbind.devicebind.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.ai.addxbase.ADDXBind;
import com.ai.guard.vicohome.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import camerastub.BleCamera;

/** The "+" menu's "Add new device" opens the power-on guide, whose BLE search finds the camera nearby. */
@RunWith(RobolectricTestRunner.class)
public class BindStartJobTest {

    @org.junit.After
    public void endFlow() {
        BindSteps.endFlow();
    }

    @Test
    public void addNewDeviceFindsTheCameraNearby() throws Exception {
        SignedIn.user("ann@mail.example", "secret12");
        BindSteps.allowBluetooth();
        BleCamera camera = new BleCamera("XC01TESTUSERSN00001", "SN-CAM-0001", "Cam Pro", "AA:BB:CC:11:22:33");
        camera.powerOn();

        // A bare Activity is the caller, so the started intent can be read from its shadow.
        android.app.Activity caller = org.robolectric.Robolectric.setupActivity(android.app.Activity.class);
        ADDXBind.lanchBind(caller, new ADDXBind.Builder().withEnterSource("top_menu_add"), "2");
        // next checks each started page in turn; any other page, or none, fails with
        // AssertionError.
        BlankFinishActivity blank = BindSteps.next(caller, BlankFinishActivity.class);
        AddDevice1Activity guide = BindSteps.next(blank, AddDevice1Activity.class);

        TextView found = guide.findViewById(com.ai.addxbind.R.id.searched_device_pop);
        // The BLE search runs off the main thread, so waitFor gives it real time while the looper
        // advances.
        assertTrue(BindSteps.waitFor(() -> found.getVisibility() == View.VISIBLE));
        found.performClick();
        // the dialog lists the camera with its model and user SN
        TextView name = (TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog()
                .findViewById(com.ai.addxbind.R.id.name);
        // The model name given to the BleCamera is what the dialog shows.
        assertEquals("Cam Pro", name.getText().toString());
    }
}
