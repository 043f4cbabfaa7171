/*
 * Drives the sign-up screens against the stubbed cloud. Each test starts signed out and online on
 * a freshly built register screen, and its country field must be filled before anything else is
 * done. continueWith types an address and gets past the data-location dialog. The new-address test
 * then follows each started screen through UserSteps.open: the code page refuses a wrong code and
 * accepts the sent one, then the password, name and guide screens follow. A real login through
 * ApiClient then proves the account exists. The second test registers the address first and
 * expects the already-registered dialog instead.
 */
package com.ai.guard.vicohome.modules.mine.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.ai.addx.model.request.AccountEntry;
import com.ai.addxbase.AccountManager;
import com.ai.addxnet.ApiClient;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.SignedIn;
import com.ai.guard.vicohome.modules.GuideRegisterActivity;
import com.ai.guard.vicohome.modules.HomeActivity;
import com.base.resmodule.view.CommonEditText;
import com.google.android.material.checkbox.MaterialCheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cloudstub.AccountAnswers;
import cloudstub.CloudStub;

// Sign up: address, the code it got, a password, a name, then home signed in
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {
    /**
     * Built anew by signedOut for each test; continueWith and the finishing check read it.
     */
    private RegisterActivity register;

    @Before
    public void signedOut() throws Exception {
        // CloudStub and the AccountManager singleton keep state between tests, so both are cleared
        // before the screen is built.
        CloudStub.reset();
        AccountManager.getInstance().clearInfo();
        // Connectivity is set before the activity is created, so the screen starts with internet.
        UserSteps.online();
        register = Robolectric.setupActivity(RegisterActivity.class);
        // The country of the app's locale is filled in
        TextView country = register.findViewById(R.id.text_input_edit_text_node);
        // The wait ends once the field no longer shows the placeholder string. If SignedIn.waitFor
        // gives up, the assert fails before any step runs.
        assertTrue(SignedIn.waitFor(() -> !country.getText().toString().equals(register.getString(R.string.country_region))));
    }

    /**
     * Needs the register screen set up. After the first click, getLatestDialog must be the
     * data-location dialog, because dismiss acts on whatever dialog came last.
     */
    private void continueWith(String email) {
        ((CommonEditText) register.findViewById(R.id.text_input_edit_text_register_account)).setText(email);
        ((MaterialCheckBox) register.findViewById(R.id.cb_agreement)).setChecked(true);
        register.findViewById(R.id.tv_continue).performClick();
        // The first Continue shows where the data is kept; the second goes on
        ShadowDialog.getLatestDialog().dismiss();
        register.findViewById(R.id.tv_continue).performClick();
    }

    @Test
    public void aNewAddressSignsUpWithTheCodeItGot() throws Exception {
        continueWith("carl@example.com");
        // open waits for the started intent of the code screen and builds it, so it fails if
        // Continue did not lead there.
        VerificationCodeActivity codePage = UserSteps.open(VerificationCodeActivity.class);
        String code = AccountAnswers.codeSentTo("carl@example.com");
        // The wrong code is any six digits except the sent one. If the stub sent 000000 the test
        // types 111111, otherwise 000000, so the refusal toast is certain.
        UserSteps.typeCode(codePage, code.equals("000000") ? "111111" : "000000");
        assertTrue(UserSteps.toastShows(R.string.verification_code_not_right));
        // Empties the boxes the wrong code filled before the right digits go in.
        UserSteps.clearCode(codePage);
        UserSteps.typeCode(codePage, code);

        // Both fields get the same value so the password screen moves on to the name screen.
        PwdSettingActivity password = UserSteps.open(PwdSettingActivity.class);
        ((CommonEditText) password.findViewById(R.id.text_input_edit_text_password)).setText("Tulip-4242");
        ((CommonEditText) password.findViewById(R.id.text_input_edit_text_password_confirm)).setText("Tulip-4242");
        password.findViewById(R.id.tv_continue).performClick();

        RegisterSetNickNameActivity name = UserSteps.open(RegisterSetNickNameActivity.class);
        ((CommonEditText) name.findViewById(R.id.text_input_edit_text_register_name)).setText(" Carl ");
        name.findViewById(R.id.tv_continue).performClick();

        GuideRegisterActivity done = UserSteps.open(GuideRegisterActivity.class);
        assertEquals("Carl", AccountManager.getInstance().getUser().getName());
        done.findViewById(R.id.jump).performClick();
        // started consumes intents until it finds HomeActivity, so it fails if skipping the guide
        // leads elsewhere.
        UserSteps.started(HomeActivity.class);
        // REGISTER_COMPLETED closes the sign-up screens
        assertTrue(register.isFinishing() && codePage.isFinishing() && password.isFinishing() && name.isFinishing());

        AccountEntry signIn = new AccountEntry();
        signIn.setEmail("carl@example.com");
        signIn.setPassword("Tulip-4242");
        // A result of 0 from a fresh login with the chosen password shows the cloud kept the
        // account.
        assertEquals(0, ApiClient.getInstance().login(signIn).toBlocking().first().getResult());
    }

    @Test
    public void anAddressAlreadyRegisteredIsOfferedSignIn() throws Exception {
        // SignedIn.user creates and signs in the account. Clearing AccountManager right after
        // leaves it registered in the cloud but signed out in the app.
        SignedIn.user("ann@example.com", "Tulip-4242");
        AccountManager.getInstance().clearInfo();
        continueWith("ann@example.com");
        // Polled because the dialog comes after the cloud answers. A missing dialog or message
        // view counts as not yet.
        assertTrue(SignedIn.waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView message = dialog == null ? null : dialog.findViewById(R.id.corner_dialog_message);
            return message != null && message.getText().toString().equals(register.getString(R.string.already_register));
        }));
    }
}
