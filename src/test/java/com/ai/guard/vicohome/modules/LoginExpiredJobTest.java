/*
 * Checks the forced sign-out path. Once the cloud rejects the stored token, the next refresh of
 * the home screen shows the session-expired dialog and clears the account info. The dialog's
 * button then starts the sign-in screen and finishes the home screen. The token is expired only
 * after the screen has opened, so the first load succeeds and the failure comes from the resume.
 */
package com.ai.guard.vicohome.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.ai.addxbase.AccountManager;
import com.ai.guard.vicohome.HomeScreen;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.SignedIn;
import com.ai.guard.vicohome.modules.mine.account.LoginAndRegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cloudstub.CloudStub;

// Forced logout: the session runs out while the user is on the home screen
@RunWith(RobolectricTestRunner.class)
public class LoginExpiredJobTest {

    @Test
    public void expiredSessionSignsTheUserOutWithTheAppsDialog() throws Exception {
        SignedIn.user("ann@example.com", "tulip-42");
        ActivityController<HomeActivity> home = HomeScreen.open();
        // The token string is read from the signed-in account, so the cloud rejects exactly this
        // session.
        CloudStub.expireToken(AccountManager.getInstance().getUser().getToken().getToken());

        // The user leaves the app and comes back: the home screen asks the cloud again
        home.pause().stop().restart().start().resume();
        // The dialog appears only after an asynchronous request fails, so the test waits for a
        // showing dialog instead of asserting straight away.
        SignedIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Your session has expired. Please sign in again.",
                ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        // The account info is already null while the dialog is up, before the user taps anything.
        assertNull(AccountManager.getInstance().getInfo());

        TextView signIn = dialog.findViewById(R.id.tv_confirm);
        assertEquals("Sign in again", signIn.getText().toString());
        signIn.performClick();
        // Idling the main looper lets the click's dismissal and activity start run before the
        // checks.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals(LoginAndRegisterActivity.class.getName(),
                shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
        // isFinishing confirms the home screen closed itself as the sign-in screen started.
        assertTrue(home.get().isFinishing());
    }
}
