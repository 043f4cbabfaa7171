/*
 * Removes cameras through the hub's unbind control and its confirm dialog. The outcome is checked
 * through the same cloud calls the app uses. Every outcome is awaited by polling, not by fixed
 * sleeps. The hotspot test also drives the camera tab's view model before and after the removal.
 * After each test, the hotspot helper shared with ApSettingsJobTest is used to leave the hotspot.
 */
package com.ai.addxsettings.ui;

import static com.ai.addxsettings.ui.SettingsHubJobTest.camera;
import static com.ai.addxsettings.ui.SettingsHubJobTest.hub;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.request.BaseEntry;
import com.ai.addx.model.request.RegisterEntry;
import com.ai.addx.model.response.ApDeviceListResponse;
import com.ai.addxbase.bluetooth.APDeviceManager;
import com.ai.addxbase.mvvm.CameraViewModel;
import com.ai.addxnet.ApiClient;
import com.ai.addxsettings.R;
import com.ai.guard.vicohome.SignedIn;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cloudstub.SettingsAnswers;

// Remove a camera: once confirmed, the cloud no longer lists it for the user and the settings close; a camera shared
// with the user leaves the user's list (its owner keeps it); a camera added on its hotspot leaves the phone, the
// cloud's copy of the phone's hotspot cameras, and the camera tab
@RunWith(RobolectricTestRunner.class)
public class UnbindJobTest {

    @org.junit.After
    public void after() {
        // JUnit runs this after every test, even a failed one, so hotspot state from the hotspot
        // test is undone before the next test starts.
        ApSettingsJobTest.leaveHotspot();
    }

    @Test
    public void removedCameraLeavesTheList() throws Exception {
        DeviceSettingActivity hub = hub(camera());
        hub.findViewById(R.id.tv_unbind_device).performClick();
        // The right corner button of the latest dialog confirms the removal.
        ShadowDialog.getLatestDialog().findViewById(R.id.corner_dialog_right).performClick();
        assertTrue(SignedIn.waitFor(() -> ApiClient.getInstance().listDevice(new BaseEntry()).toBlocking().first()
                .getData().getList().isEmpty()));
        assertTrue(SignedIn.waitFor(hub::isFinishing));
    }

    /**
     * Reads the signed-in user's camera list anew on each call, so every poll sees the cloud's
     * current state.
     */
    private static List<DeviceBean> cameras() {
        return ApiClient.getInstance().listDevice(new BaseEntry()).toBlocking().first().getData().getList();
    }

    @Test
    public void sharedCameraLeavesTheGuestsList() throws Exception {
        SignedIn.user("ann@example.com", "tulip-42");
        SettingsAnswers.addCamera("ann@example.com", "SN0001", "Porch");
        RegisterEntry bob = new RegisterEntry();
        bob.setEmail("bob@example.com");
        bob.setPassword("daisy-17");
        // Registration must answer with result 0 before the second account signs in.
        assertEquals(0, ApiClient.getInstance().register(bob).toBlocking().first().getResult());
        SignedIn.signIn("bob@example.com", "daisy-17");
        // Sharing follows the guest's sign-in, so the next list read is the guest's and holds only
        // the shared camera.
        SettingsAnswers.share("SN0001", "bob@example.com");
        DeviceBean shared = cameras().get(0);
        // The guest is not the camera's admin, so the unbind below acts on a shared camera.
        assertFalse(shared.isAdmin());

        DeviceSettingActivity hub = hub(shared);
        hub.findViewById(R.id.tv_unbind_device).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.corner_dialog_right).performClick();
        assertTrue(SignedIn.waitFor(() -> cameras().isEmpty()));
        assertTrue(SignedIn.waitFor(hub::isFinishing));

        // Signing back in as the owner shows the camera still in the owner's list.
        SignedIn.signIn("ann@example.com", "tulip-42");
        assertEquals("SN0001", cameras().get(0).serialNumber);
    }

    private static List<ApDeviceListResponse.ApDeviceListItem> hotspotCamerasInTheCloud() {
        List<ApDeviceListResponse.ApDeviceListItem> list = ApiClient.getInstance().getUserApDevices(new BaseEntry())
                .toBlocking().first().getData().getList();
        // A missing list becomes empty, so the size and isEmpty polls never dereference null.
        return list == null ? java.util.Collections.emptyList() : list;
    }

    @Test
    public void hotspotCameraLeavesTheCameraTab() throws Exception {
        DeviceBean device = ApSettingsJobTest.hotspotCamera();
        // The camera tab copies the phone's hotspot cameras to the cloud and lists them
        SettingsHubJobTest.online(RuntimeEnvironment.getApplication());
        // The camera tab's view model is built directly on the application context, without its
        // screen.
        CameraViewModel tab = new CameraViewModel(RuntimeEnvironment.getApplication());
        tab.getApDeviceList();
        // Two separate waits: first the cloud copy reaches one entry, then the tab's live data,
        // whose second element holds the listed cameras.
        assertTrue(SignedIn.waitFor(() -> hotspotCamerasInTheCloud().size() == 1));
        assertTrue(SignedIn.waitFor(() -> tab.getMApDeviceListData().getValue() != null
                && tab.getMApDeviceListData().getValue().second.size() == 1));

        DeviceSettingActivity hub = hub(device);
        hub.findViewById(R.id.tv_unbind_device).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.corner_dialog_right).performClick();
        assertTrue(SignedIn.waitFor(hub::isFinishing));
        assertTrue(SignedIn.waitFor(() -> hotspotCamerasInTheCloud().isEmpty()));
        // The phone's own hotspot store, ignoring entries marked deleted, must be empty as soon as
        // the cloud copy is.
        assertTrue(APDeviceManager.getINSTANCE().getAPDeviceListExcludeIsDeleted().isEmpty());

        // Asking the tab again shows that its refreshed list has dropped the camera.
        tab.getApDeviceList();
        assertTrue(SignedIn.waitFor(() -> tab.getMApDeviceListData().getValue().second.isEmpty()));
    }
}
