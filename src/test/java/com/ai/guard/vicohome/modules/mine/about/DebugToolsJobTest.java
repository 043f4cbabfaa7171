/*
 * Two tests check the debug tools. The first signs in, builds AboutActivity and waits until
 * AppConfigViewModel's testUserData has a value. It checks that the test-program switch starts
 * hidden and becomes visible after five taps on the version name, with the live-debug preference
 * turned on. Toggling the switch must show the enabled text and leave the cloud's test-user status
 * true. The second test clears the account and long-presses the login screen's forgot-password
 * text: the press must not be consumed and the account field must stay as it was.
 */
package com.ai.guard.vicohome.modules.mine.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ai.addx.model.request.TestUserEntry;
import com.ai.addxbase.AccountManager;
import com.ai.addxbase.view.CommonSettingItemView;
import com.ai.addxnet.ApiClient;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.SignedIn;
import com.ai.guard.vicohome.modules.mine.account.AppConfigViewModel;
import com.ai.guard.vicohome.modules.mine.account.LoginActivity;
import com.ai.guard.vicohome.modules.mine.account.UserSteps;
import com.base.resmodule.view.CommonEditText;
import com.belvovia.common.utils.ViewModelUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.settings.AppPreferences;
import cloudstub.CloudStub;

// The debug tools: About's five taps show the test-program switch, which the cloud keeps; this build isn't
// debuggable, so the login screen's test accounts stay closed
@RunWith(RobolectricTestRunner.class)
public class DebugToolsJobTest {

    @Test
    public void fiveTapsOnTheVersionOfferTheTestProgram() throws Exception {
        SignedIn.user("ann@example.com", "Tulip-4242");
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        // The taps come only after testUserData has a value.
        AppConfigViewModel config = ViewModelUtils.get(AppConfigViewModel.class, about);
        assertTrue(SignedIn.waitFor(() -> config.testUserData.getValue() != null));
        CommonSettingItemView testProgram = about.findViewById(R.id.test_user_switch);
        assertEquals(View.GONE, testProgram.getVisibility());

        // Exactly five taps on the version name.
        for (int i = 0; i < 5; i++) {
            about.findViewById(R.id.tv_app_version_name).performClick();
        }
        assertEquals(View.VISIBLE, testProgram.getVisibility());
        // The taps also turn on the live-debug preference.
        assertTrue(AppPreferences.getInstance(about).getLiveDebugStatus());
        testProgram.toggle();
        assertTrue(SignedIn.waitFor(() -> UserSteps.shows(about, about.getString(R.string.enabled))));
        // The cloud, read back directly, keeps the switch's new state.
        assertTrue(ApiClient.getInstance().getTestUserStatus(new TestUserEntry()).toBlocking().first().getData());
    }

    @Test
    public void theLoginScreensTestAccountsStayClosed() {
        CloudStub.reset();
        AccountManager.getInstance().clearInfo();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        CommonEditText account = login.findViewById(R.id.text_login_account);
        // The account text before the long press, compared after it to show nothing was filled in.
        String before = account.getText();
        // performLongClick returns false when no listener consumes the press, so no test-account
        // shortcut is wired on this build.
        assertFalse(login.findViewById(R.id.tv_forgot_password).performLongClick());
        assertEquals(before, account.getText());
    }
}
