/*
 * Four tests of the sign-in rules, each starting from signedOut. That setup resets the cloud,
 * drops the local login, registers ann with Tulip-4242, marks the phone online and builds a fresh
 * login screen. signIn types an account and password and taps login on that screen. register
 * creates an account by email or by phone. The tests cover these cases: error toasts, a code
 * required after three wrong passwords, a second step handled by a Flutter page, and a phone
 * sign-in with a code only.
 */
package com.ai.guard.vicohome.modules.mine.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.ai.addx.model.request.RegisterEntry;
import com.ai.addxbase.AccountManager;
import com.ai.addxbase.FlutterAcitity;
import com.ai.addxnet.ApiClient;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.SignedIn;
import com.ai.guard.vicohome.modules.HomeActivity;
import com.ai.guard.vicohome.viewmodel.AccountViewModel;
import com.base.resmodule.view.CommonEditText;
import com.idlefish.flutterboost.FlutterBoost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import cloudstub.AccountAnswers;
import cloudstub.CloudStub;

// Sign-in's rules: wrong password and unknown account, the code after repeated wrong passwords, the second step,
// and a sign-in with a code alone
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {
    /**
     * A login screen built fresh before every test. signIn and the assertions all act on it.
     */
    private LoginActivity login;

    @Before
    public void signedOut() {
        CloudStub.reset();
        AccountManager.getInstance().clearInfo();
        register("ann@example.com", null);
        UserSteps.online();
        login = Robolectric.setupActivity(LoginActivity.class);
    }

    /**
     * Either email or phone may be null. The password is always Tulip-4242, and the cloud must
     * answer 0.
     */
    private static void register(String email, String phone) {
        RegisterEntry entry = new RegisterEntry();
        entry.setEmail(email);
        entry.setPhone(phone);
        entry.setPassword("Tulip-4242");
        assertEquals(0, ApiClient.getInstance().register(entry).toBlocking().first().getResult());
    }

    private void signIn(String account, String password) {
        ((CommonEditText) login.findViewById(R.id.text_login_account)).setText(account);
        ((CommonEditText) login.findViewById(R.id.text_login_password)).setText(password);
        login.findViewById(R.id.tv_login_btn).performClick();
    }

    @Test
    public void wrongPasswordAndUnknownAccountShowWhy() throws Exception {
        signIn("ann@example.com", "Daisy-0000");
        assertTrue(UserSteps.toastShows(R.string.pwd_error));
        // bob was never registered, so this attempt has to raise email_unregister_tips instead of
        // pwd_error.
        signIn("bob@example.com", "Tulip-4242");
        assertTrue(UserSteps.toastShows(R.string.email_unregister_tips));
        // Neither attempt may leave any local login behind.
        assertNull(AccountManager.getInstance().getInfo());
    }

    @Test
    public void afterThreeWrongPasswordsTheCodeSentToTheAccountSignsIn() throws Exception {
        // Three distinct wrong passwords (Daisy-0000, Daisy-0001, Daisy-0002). Toasts are cleared
        // after each one, so each check sees only its own attempt's toast.
        for (int i = 0; i < 3; i++) {
            signIn("ann@example.com", "Daisy-000" + i);
            assertTrue(UserSteps.toastShows(R.string.pwd_error));
            UserSteps.clearToasts();
        }
        // After three failures even the right password is not enough: a code is demanded and the
        // code-entry row becomes visible.
        signIn("ann@example.com", "Tulip-4242");
        assertTrue(UserSteps.toastShows(R.string.verificatio_code_require));
        assertEquals(View.VISIBLE, login.findViewById(R.id.password_error_root).getVisibility());
        String code = AccountAnswers.codeSentTo("ann@example.com");
        assertNotNull(code);

        ((CommonEditText) login.findViewById(R.id.error_input_code_text)).setText("000000".equals(code) ? "111111" : "000000");
        login.findViewById(R.id.tv_login_btn).performClick();
        assertTrue(UserSteps.toastShows(R.string.password_code_error));
        ((CommonEditText) login.findViewById(R.id.error_input_code_text)).setText(code);
        login.findViewById(R.id.tv_login_btn).performClick();
        // Only the real code completes the sign-in, after which Home is expected to start.
        assertTrue(SignedIn.waitFor(() -> AccountManager.getInstance().getInfo() != null));
        UserSteps.started(HomeActivity.class);
    }

    @Test
    public void aSecondStepOpensTheVerifyPageWhoseEventSignsIn() throws Exception {
        // With a second step asked for ann, the right password has to open the Flutter verify page
        // instead of signing in.
        AccountAnswers.askSecondStep("ann@example.com");
        signIn("ann@example.com", "Tulip-4242");
        Intent page = UserSteps.started(FlutterAcitity.class);
        assertEquals("flutter_verify_code_page", page.getStringExtra("url"));
        Map<?, ?> args = (Map<?, ?>) page.getSerializableExtra("url_param");
        assertEquals("ann@example.com", args.get("targetNumber"));
        // The page gets ann's address as its target and needAuthType 1. No login exists yet.
        assertEquals(1, args.get("needAuthType"));
        assertNull(AccountManager.getInstance().getInfo());

        // The page has checked the code and says so
        Map<String, Object> event = new HashMap<>();
        event.put("eventType", "loginVerifySuccess");
        // Sends the success event on the TwoFaAction channel. Only after this is the login
        // expected to appear.
        FlutterBoost.instance().sendEventToNative("TwoFaAction", event);
        assertTrue(SignedIn.waitFor(() -> AccountManager.getInstance().getInfo() != null));
        assertEquals("ann@example.com", AccountManager.getInstance().getUser().getEmail());
    }

    @Test
    public void theCodePageSignsInWithTheCodeThatThePhoneGot() throws Exception {
        // Registers a phone-only account, asks for a login code and waits until the cloud has
        // recorded one for that number.
        register(null, "5550100");
        new AccountViewModel(login.getApplication()).getLoginCode("5550100", login);
        assertTrue(SignedIn.waitFor(() -> AccountAnswers.codeSentTo("5550100") != null));
        // Opens the code page with verify type 6 for the phone. Typing the received code has to
        // sign in with that phone.
        VerificationCodeActivity.toVerificationCodeActivity(login, 6, "5550100");
        VerificationCodeActivity codePage = UserSteps.open(VerificationCodeActivity.class);

        UserSteps.typeCode(codePage, AccountAnswers.codeSentTo("5550100"));
        assertTrue(SignedIn.waitFor(() -> AccountManager.getInstance().getInfo() != null));
        assertEquals("5550100", AccountManager.getInstance().getUser().getPhone());
        UserSteps.started(HomeActivity.class);
    }
}
