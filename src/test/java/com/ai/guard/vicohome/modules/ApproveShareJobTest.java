/*
 * Runs a share request from both sides. The stub files a request as the guest for one of the
 * owner's two cameras, and the owner answers it in the dialog the home screen shows. Accepting
 * makes the stub record the share, and the guest, signing in afterwards, sees only that camera
 * under the shared devices heading. Rejecting clears the pending request and shares nothing.
 * requestDialog looks through every dialog shown so far for the share request that is still on
 * screen.
 */
package com.ai.guard.vicohome.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.ai.deviceshareui.ui.HandlerShareRequestDialog;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.SignedIn;
import com.belvovia.common.utils.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import cloudstub.ShareAnswers;

// The owner's home screen shows the share request; accepted, the camera is on the guest's camera tab
@RunWith(RobolectricTestRunner.class)
public class ApproveShareJobTest {

    @Test
    public void theOwnerAcceptsAndTheGuestSeesTheCameraUnderSharedDevices() throws Exception {
        HomeUser.withTwoCameras();
        HomeUser.registerGuest();
        ShareAnswers.requestAs(HomeUser.GUEST, ShareAnswers.issueShareId("SN1"));

        HomeActivity owner = HomeUser.open(2);
        assertTrue(HomeUser.waitFor(() -> requestDialog() != null));
        Dialog request = requestDialog();
        List<String> texts = HomeUser.texts(request.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(HomeUser.GUEST, "Front door")));
        request.findViewById(R.id.btn_accept).performClick();
        // Both must hold: the stub has recorded the share and the dialog has closed.
        assertTrue(HomeUser.waitFor(() -> ShareAnswers.isSharedWith("SN1", HomeUser.GUEST) && !request.isShowing()));
        owner.finish();

        // The guest's phone: after the waiting page, the camera tab shows the shared cameras
        SignedIn.signIn(HomeUser.GUEST, HomeUser.GUEST_PASSWORD);
        // Overwrites the last house location left by the owner's session, because the preference
        // store outlives the switch of user; the guest's home screen starts from this value.
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).put("KEY_LAST_HOME_LOCATION", -999);
        HomeActivity guest = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Uses equality rather than containment: the guest's list must hold the one shared camera
        // and nothing else.
        assertTrue(HomeUser.waitFor(() -> HomeUser.cameraNames(guest).equals(Arrays.asList("Front door"))));
        assertTrue(HomeUser.texts(HomeUser.camera(guest).requireView().findViewById(R.id.toobar_group))
                .contains(guest.getString(R.string.shared_devices)));
    }

    @Test
    public void aRejectedRequestSharesNothing() throws Exception {
        HomeUser.withTwoCameras();
        HomeUser.registerGuest();
        ShareAnswers.requestAs(HomeUser.GUEST, ShareAnswers.issueShareId("SN2"));
        HomeUser.open(2);
        assertTrue(HomeUser.waitFor(() -> requestDialog() != null));
        requestDialog().findViewById(R.id.btn_reject).performClick();
        assertTrue(HomeUser.waitFor(() -> ShareAnswers.pendingRequests("SN2") == 0));
        assertEquals(false, ShareAnswers.isSharedWith("SN2", HomeUser.GUEST));
    }

    /**
     * Returns the first share request dialog still showing, or null; the isShowing check skips
     * requests that were shown earlier and already closed.
     */
    private static Dialog requestDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof HandlerShareRequestDialog && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }
}
