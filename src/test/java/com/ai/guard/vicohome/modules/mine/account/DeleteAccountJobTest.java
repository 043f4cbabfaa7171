/*
 * Follows account deletion from account settings: a password page that rejects a wrong password,
 * then a confirm page with an agreement box and a dialog. The test expects the landing screen, no
 * local account info, and a cloud that answers ACCOUNT_UNKNOWN for the old credentials. Each
 * step's screen is taken up only after the previous click has started it.
 */
package com.ai.guard.vicohome.modules.mine.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.ai.addx.model.request.AccountEntry;
import com.ai.addxbase.AccountManager;
import com.ai.addxnet.ApiClient;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.SignedIn;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cloudstub.CloudStub;

// Delete account: password, confirmation, then the cloud no longer knows the account and the landing opens
@RunWith(RobolectricTestRunner.class)
public class DeleteAccountJobTest {

    @Test
    public void aConfirmedDeletionRemovesTheAccount() throws Exception {
        SignedIn.user("ann@example.com", "Tulip-4242");
        AccountSettingActivity account = Robolectric.setupActivity(AccountSettingActivity.class);
        account.findViewById(R.id.rl_delete_account).performClick();
        DeleteAccountPwdActivity password = UserSteps.open(DeleteAccountPwdActivity.class);

        ((EditText) password.findViewById(R.id.text_input_edit_text_password)).setText("Daisy-0000");
        // Submitting the wrong password first has to leave pwd_error on the field's layout.
        password.findViewById(R.id.tv_continue).performClick();
        TextInputLayout field = password.findViewById(R.id.text_input_layout_password);
        // The error is set after the cloud answers, so the test polls. String.valueOf turns the
        // CharSequence (or null) into text for the comparison.
        assertTrue(SignedIn.waitFor(() -> password.getString(R.string.pwd_error).equals(String.valueOf(field.getError()))));
        ((EditText) password.findViewById(R.id.text_input_edit_text_password)).setText("Tulip-4242");
        password.findViewById(R.id.tv_continue).performClick();

        DeleteAccountConfirmActivity confirm = UserSteps.open(DeleteAccountConfirmActivity.class);
        ((MaterialCheckBox) confirm.findViewById(R.id.cb_agreement)).setChecked(true);
        confirm.findViewById(R.id.tv_continue).performClick();
        // Waits for the confirm dialog. If none ever appears, getLatestDialog returns null and the
        // next line throws.
        SignedIn.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // The dialog's right button confirms the deletion.
        ShadowDialog.getLatestDialog().findViewById(R.id.corner_dialog_right).performClick();

        UserSteps.started(LoginAndRegisterActivity.class);
        assertNull(AccountManager.getInstance().getInfo());
        AccountEntry signIn = new AccountEntry();
        signIn.setEmail("ann@example.com");
        signIn.setPassword("Tulip-4242");
        // ACCOUNT_UNKNOWN rather than WRONG_PASSWORD shows that the account itself was removed,
        // not just signed out.
        assertEquals(CloudStub.ACCOUNT_UNKNOWN, ApiClient.getInstance().login(signIn).toBlocking().first().getResult());
    }
}
