/*
 * Resets a forgotten password from the login screen. The forgot screen must come prefilled with
 * ann's address. The code sent there is typed on the code page, and a new password is set twice.
 * Then the landing opens, and direct cloud logins confirm that the new password succeeds and the
 * old one gets WRONG_PASSWORD.
 */
package com.ai.guard.vicohome.modules.mine.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ai.addx.model.request.AccountEntry;
import com.ai.addxbase.AccountManager;
import com.ai.addxnet.ApiClient;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.SignedIn;
import com.base.resmodule.view.CommonEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cloudstub.AccountAnswers;
import cloudstub.CloudStub;

// Forgot password: a code to the saved account, a new password; then the new one signs in, the old not
@RunWith(RobolectricTestRunner.class)
public class ForgotPwdJobTest {

    @Test
    public void theCodeSentToTheAccountSetsANewPassword() throws Exception {
        SignedIn.user("ann@example.com", "Tulip-4242");
        // Drops the local login. The assertion at the forgot screen still expects ann's address to
        // be filled in.
        AccountManager.getInstance().clearInfo();
        UserSteps.online();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.tv_forgot_password).performClick();

        ForgotPwdActivity forgot = UserSteps.open(ForgotPwdActivity.class);
        assertEquals("ann@example.com",
                ((CommonEditText) forgot.findViewById(R.id.text_input_edit_text_forgot_password_account)).getText());
        forgot.findViewById(R.id.tv_continue).performClick();
        VerificationCodeActivity codePage = UserSteps.open(VerificationCodeActivity.class);
        // Types exactly the code that was issued to ann's address.
        UserSteps.typeCode(codePage, AccountAnswers.codeSentTo("ann@example.com"));

        PwdSettingActivity password = UserSteps.open(PwdSettingActivity.class);
        ((CommonEditText) password.findViewById(R.id.text_input_edit_text_password)).setText("Lilac-7777");
        ((CommonEditText) password.findViewById(R.id.text_input_edit_text_password_confirm)).setText("Lilac-7777");
        password.findViewById(R.id.tv_continue).performClick();
        assertTrue(UserSteps.toastShows(R.string.reset_password_success));
        // A successful reset is expected to send the user to the landing screen.
        UserSteps.started(LoginAndRegisterActivity.class);

        assertEquals(0, signIn("Lilac-7777"));
        assertEquals(CloudStub.WRONG_PASSWORD, signIn("Tulip-4242"));
    }

    /**
     * Logs in against the cloud directly and returns its result code: 0 on success,
     * CloudStub.WRONG_PASSWORD for a superseded password.
     */
    private static int signIn(String password) {
        AccountEntry entry = new AccountEntry();
        entry.setEmail("ann@example.com");
        entry.setPassword(password);
        return ApiClient.getInstance().login(entry).toBlocking().first().getResult();
    }
}
