/*
 * Opens the change-password screen from account settings and submits it twice: once with a wrong
 * old password and once with the right one. The first submit must raise pwd_error. The second must
 * raise change_password_success and close the screen. Two direct cloud logins then confirm that
 * the new password works and the old one is refused.
 */
package com.ai.guard.vicohome.modules.mine.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.ai.addx.model.request.AccountEntry;
import com.ai.addxnet.ApiClient;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cloudstub.CloudStub;

// Change password: the old password is checked, then the new one signs in
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordJobTest {

    @Test
    public void theOldPasswordIsCheckedAndTheNewOneSignsIn() throws Exception {
        SignedIn.user("ann@example.com", "Tulip-4242");
        AccountSettingActivity account = Robolectric.setupActivity(AccountSettingActivity.class);
        account.findViewById(R.id.rl_change_password).performClick();
        ChangePasswordActivity change = UserSteps.open(ChangePasswordActivity.class);

        // Wrong old password first, so the pwd_error toast comes before any change is made.
        fill(change, "Daisy-0000", "Lilac-7777");
        assertTrue(UserSteps.toastShows(R.string.pwd_error));
        fill(change, "Tulip-4242", "Lilac-7777");
        assertTrue(UserSteps.toastShows(R.string.change_password_success));
        // A successful change finishes the screen.
        assertTrue(change.isFinishing());

        AccountEntry signIn = new AccountEntry();
        signIn.setEmail("ann@example.com");
        signIn.setPassword("Lilac-7777");
        // A result of 0 means the login succeeded. The old password now has to give
        // CloudStub.WRONG_PASSWORD.
        assertEquals(0, ApiClient.getInstance().login(signIn).toBlocking().first().getResult());
        signIn.setPassword("Tulip-4242");
        assertEquals(CloudStub.WRONG_PASSWORD, ApiClient.getInstance().login(signIn).toBlocking().first().getResult());
    }

    /**
     * Types the old password and the chosen one into both new fields, so the confirmation always
     * matches, then taps the toolbar's right text to submit.
     */
    private static void fill(ChangePasswordActivity change, String old, String chosen) {
        ((EditText) change.findViewById(R.id.et_old_password)).setText(old);
        ((EditText) change.findViewById(R.id.et_new_password)).setText(chosen);
        ((EditText) change.findViewById(R.id.et_new_password_confirm)).setText(chosen);
        change.findViewById(R.id.tool_bar_right_text).performClick();
    }
}
