/*
 * Walks the email-change path: password check, then the bind screen, then the code page. Before
 * that, bob's address is registered so that it is already taken. The first try with bob's address
 * must leave account_had_been_bind as the field's error. The second try, with an unused address,
 * goes on to the code page. The new address is then checked in three places: on the account
 * screen, in AccountManager and in the cloud's account info.
 */
package com.ai.guard.vicohome.modules.mine.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.ai.addx.model.request.BaseEntry;
import com.ai.addx.model.request.RegisterEntry;
import com.ai.addxbase.AccountManager;
import com.ai.addxnet.ApiClient;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.SignedIn;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cloudstub.AccountAnswers;

// Bind an address: after the password, a new email address gets a code; the code links it to the account
@RunWith(RobolectricTestRunner.class)
public class BindAccountJobTest {

    @Test
    public void aNewEmailLinkedWithItsCodeShowsInTheAccountScreen() throws Exception {
        SignedIn.user("ann@example.com", "Tulip-4242");
        RegisterEntry bob = new RegisterEntry();
        bob.setEmail("bob@example.com");
        bob.setPassword("Tulip-4242");
        // Blocks on the first result. Only the side effect, an account that owns bob's address, is
        // needed here.
        ApiClient.getInstance().register(bob).toBlocking().first();
        UserSteps.online();
        // As the account screen opens it for a change of email
        VerificationPwdActivity.launcher.start(Robolectric.setupActivity(AccountSettingActivity.class), false, true);
        // The password page started by the launcher is taken up here and filled with ann's
        // password.
        VerificationPwdActivity verify = UserSteps.open(VerificationPwdActivity.class);
        ((EditText) verify.findViewById(R.id.password)).setText("Tulip-4242");
        verify.findViewById(R.id.tv_continue).performClick();

        BindAccountActivity bind = UserSteps.open(BindAccountActivity.class);
        ((EditText) bind.findViewById(R.id.account)).setText("bob@example.com");
        bind.findViewById(R.id.tv_continue).performClick();
        // The error is set after the cloud answers, so the test polls. getError returns a
        // CharSequence, and String.valueOf turns it into text ("null" when no error is set) before
        // comparing.
        assertTrue(SignedIn.waitFor(() -> bind.getString(R.string.account_had_been_bind).equals(String.valueOf(
                ((TextInputLayout) bind.findViewById(R.id.account_container)).getError()))));
        ((EditText) bind.findViewById(R.id.account)).setText("ann.lee@example.com");
        bind.findViewById(R.id.tv_continue).performClick();

        VerificationCodeActivity codePage = UserSteps.open(VerificationCodeActivity.class);
        // codeSentTo reads the code issued for the new address, so the test types exactly what the
        // user would receive.
        UserSteps.typeCode(codePage, AccountAnswers.codeSentTo("ann.lee@example.com"));
        AccountSettingActivity account = UserSteps.open(AccountSettingActivity.class);
        assertTrue(UserSteps.shows(account, "ann.lee@example.com"));
        assertEquals("ann.lee@example.com", AccountManager.getInstance().getUser().getEmail());
        // getAccountInfo asks the cloud directly, which shows the change was stored there and not
        // only in AccountManager.
        assertEquals("ann.lee@example.com",
                ApiClient.getInstance().getAccountInfo(new BaseEntry()).toBlocking().first().getData().getEmail());
    }
}
