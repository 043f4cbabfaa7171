/*
 * Robolectric tests of binding a wired camera: each test signs a user in, starts a LanCamera stub
 * and opens the add-device guide. The shared helper found waits for the found-camera popup and
 * clicks it, and each test then picks the first row of the list dialog that opens. The first test
 * checks the camera's network state and the cloud device list. The second checks the cable guide
 * page's title for a camera whose router has no internet. endFlow ends the bind flow after every
 * test.
 */
package com.ai.addxbind.devicebind.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ai.addx.model.request.BaseEntry;
import com.ai.addxbind.R;
import com.ai.addxnet.ApiClient;
import com.ai.guard.vicohome.SignedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import camerastub.BindableCamera;
import camerastub.LanCamera;

/**
 * A camera on a network cable is found on the LAN (its "_a4xbind._tcp" service), the cloud gives a cable
 * operation (queryCableOptionId) whose text the app hands the camera over TCP, and the camera is bound; one whose
 * router has no internet gets the cable guide.
 */
@RunWith(RobolectricTestRunner.class)
public class BindCableJobTest {

    @After
    public void endFlow() {
        // Runs after each test whether it passed or not, so flow state left by one test is ended
        // before the next.
        BindSteps.endFlow();
    }

    @Test
    public void aCameraOnTheCableIsFoundOnTheLanAndBound() throws Exception {
        SignedIn.user("lan@mail.example", "secret12");
        BindSteps.allowBluetooth();
        LanCamera camera = new LanCamera("LAN0123456789ABCDEF", "SN-CAM-0061", "Cam Wired", "AA:BB:CC:11:22:61");
        camera.powerOn();

        AddDevice1Activity guide = found();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.item_root)).getChildAt(0).performClick();
        // The stub having received a message shows that the app reached the camera over TCP before
        // the result page is checked.
        assertTrue(BindSteps.waitFor(() -> !camera.received().isEmpty()));
        ConnResultActivity connecting = BindSteps.next(guide, ConnResultActivity.class);
        // Waits until the connecting text equals the success string; contentEquals compares the
        // string with the view's CharSequence as it stands.
        assertTrue(BindSteps.waitFor(() -> connecting.getString(R.string.connect_success)
                .contentEquals(((TextView) connecting.findViewById(R.id.connecting)).getText())));
        assertEquals(BindableCamera.NET_ONLINE, camera.netState());
        assertEquals("SN-CAM-0061", ApiClient.getInstance().listDevice(new BaseEntry()).toBlocking().first()
                .getData().getList().get(0).getSerialNumber());
    }

    @Test
    public void aRouterWithoutInternetGetsTheCableGuide() throws Exception {
        SignedIn.user("lan2@mail.example", "secret12");
        BindSteps.allowBluetooth();
        // withCable(false, true) sets up the no-internet case this test checks.
        new LanCamera("LAN0123456789ABCDE0", "SN-CAM-0060", "Cam Wired", "AA:BB:CC:11:22:60")
                .withCable(false, true).powerOn();
        AddDevice1Activity guide = found();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.item_root)).getChildAt(0).performClick();
        CableGuideActivity cable = BindSteps.next(guide, CableGuideActivity.class);
        assertEquals(cable.getString(R.string.ethernet_internet_failed_title),
                ((TextView) cable.findViewById(R.id.title_text)).getText().toString());
    }

    /**
     * Builds the guide and waits for the found-camera popup to become visible before clicking it;
     * the wait's result is asserted, so a camera that never shows up fails here rather than at a
     * later step.
     */
    private static AddDevice1Activity found() throws InterruptedException {
        AddDevice1Activity guide = Robolectric.buildActivity(AddDevice1Activity.class).setup().get();
        View found = guide.findViewById(R.id.searched_device_pop);
        assertTrue(BindSteps.waitFor(() -> found.getVisibility() == View.VISIBLE));
        found.performClick();
        return guide;
    }
}
