/*
 * Covers the page of a shared camera for its owner and for its guest. The test shares the camera
 * through the share stub, opens the owner's page from the settings hub and removes the guest
 * through a confirmation dialog, and it checks both the list on screen and the stub. It then
 * shares again, signs in as the guest and opens the guest's page with the same device. camera()
 * looks the device up through DeviceManageCore's asynchronous list query.
 */
package com.ai.addxsettings.ui.share;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ai.addx.model.DeviceBean;
import com.ai.addxbase.ResultCallback3;
import com.ai.addxsettings.R;
import com.ai.addxsettings.ui.DeviceSettingActivity;
import com.ai.addxsettings.ui.SettingsHubJobTest;
import com.ai.guard.vicohome.SignedIn;
import com.ai.guard.vicohome.modules.HomeUser;
import com.ai.settingcore.DeviceManageCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import cloudstub.SettingsAnswers;
import cloudstub.ShareAnswers;

// The owner's page, opened from the settings, names the owner and whom the camera is shared with, and the
// owner removes a guest; the guest's page names the owner
@RunWith(RobolectricTestRunner.class)
public class SharedUsersJobTest {

    @Test
    public void theOwnerRemovesTheGuestAndTheGuestSeesTheOwner() throws Exception {
        HomeUser.signedIn();
        SettingsAnswers.addCamera(HomeUser.EMAIL, "SN1", "Front door");
        HomeUser.registerGuest();
        // The guest sends back a freshly issued share id, and approving all of SN1's requests
        // makes the share active.
        ShareAnswers.requestAs(HomeUser.GUEST, ShareAnswers.issueShareId("SN1"));
        ShareAnswers.approveAll("SN1");

        // The hub's share row opens the owner's page, which names the owner
        DeviceSettingActivity hub = SettingsHubJobTest.hub(camera("SN1"));
        hub.findViewById(R.id.rl_share_device).performClick();
        // next(hub) gives the activity that the click started.
        DeviceSharedAdminActivity admin = (DeviceSharedAdminActivity) SettingsHubJobTest.next(hub);
        // The list shows both accounts by email, the owner's and the guest's.
        assertTrue(HomeUser.waitFor(() -> HomeUser.texts(admin.findViewById(R.id.crv_share_list)).contains(HomeUser.EMAIL)
                && HomeUser.texts(admin.findViewById(R.id.crv_share_list)).contains(HomeUser.GUEST)));
        // Opens a confirmation dialog that names the guest and the camera's name.
        admin.findViewById(R.id.swipe_right).performClick();
        assertTrue(HomeUser.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(
                HomeUser.GUEST + " will no longer see Front door."));
        // The dialog's right button confirms the removal.
        ShadowDialog.getLatestDialog().findViewById(R.id.corner_dialog_right).performClick();
        assertTrue(HomeUser.waitFor(() -> !HomeUser.texts(admin.findViewById(R.id.crv_share_list)).contains(HomeUser.GUEST)));
        assertFalse(ShareAnswers.isSharedWith("SN1", HomeUser.GUEST));

        // Shared again, the guest's page names the owner
        ShareAnswers.requestAs(HomeUser.GUEST, ShareAnswers.issueShareId("SN1"));
        ShareAnswers.approveAll("SN1");
        // From here on the signed-in account is the guest's, so the guest's page is built for the
        // guest.
        SignedIn.signIn(HomeUser.GUEST, HomeUser.GUEST_PASSWORD);
        DeviceSharedGuestActivity guest = Robolectric.buildActivity(DeviceSharedGuestActivity.class,
                new Intent().putExtra("DEVICE_BEAN", camera("SN1"))).setup().get();
        assertTrue(HomeUser.texts(guest.getWindow().getDecorView()).contains(HomeUser.EMAIL));
    }

    // The camera as the signed-in user's camera list gives it to the settings screens
    private static DeviceBean camera(String sn) throws InterruptedException {
        // The callback may run off the test thread, so the result is handed over through an
        // AtomicReference that the waitFor lambda reads.
        AtomicReference<DeviceBean> found = new AtomicReference<>();
        DeviceManageCore.getInstance().queryDeviceList(new ResultCallback3<List<DeviceBean>>() {
            @Override
            public void onSuccess(int code, String msg, List<DeviceBean> list) {
                // Every device is scanned; if two had this serial number, the last would win.
                for (DeviceBean bean : list) {
                    if (bean.serialNumber.equals(sn)) {
                        found.set(bean);
                    }
                }
            }

            // An error leaves found empty, so it shows up only as the assertion below failing.
            @Override
            public void onError(int code, String msg) {
            }
        });
        assertTrue(HomeUser.waitFor(() -> found.get() != null));
        return found.get();
    }
}
