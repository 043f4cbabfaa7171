/*
 * Checks the landing screen's two buttons. "Sign in" must open the login screen prefilled with the
 * account stored in NodePreferences, and "Sign up" must open the sign-up screen. It starts from a
 * reset cloud with no local login.
 */
package com.ai.guard.vicohome.modules.mine.account;

import static org.junit.Assert.assertEquals;

import com.ai.addxbase.AccountManager;
import com.ai.addxnet.NodePreferences;
import com.ai.guard.vicohome.R;
import com.base.resmodule.view.CommonEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cloudstub.CloudStub;

// The landing: "Sign in" opens the login screen with the saved account, "Sign up" the sign-up screen
@RunWith(RobolectricTestRunner.class)
public class LoginAndRegisterJobTest {

    @Test
    public void landingOpensSignInWithTheSavedAccountAndSignUp() throws Exception {
        CloudStub.reset();
        AccountManager.getInstance().clearInfo();
        // The address saved here is what the login screen is expected to show.
        NodePreferences.getInstance(UserSteps.app()).setAccount("ann@example.com");

        LoginAndRegisterActivity landing = Robolectric.setupActivity(LoginAndRegisterActivity.class);
        landing.findViewById(R.id.tv_to_sign_in).performClick();
        LoginActivity login = UserSteps.open(LoginActivity.class);
        assertEquals("ann@example.com", ((CommonEditText) login.findViewById(R.id.text_login_account)).getText());

        // The same landing instance is reused after opening login, so its sign-up button is
        // clicked next.
        landing.findViewById(R.id.tv_to_sign_up).performClick();
        UserSteps.open(RegisterActivity.class);
    }
}
