/*
 * Logs out from account settings by confirming the dialog. The test expects the landing screen, no
 * local account, a "userLogOut" event sent to Flutter, and a cloud that rejects the old session's
 * token. A splash started afterwards must also lead to the landing.
 */
package com.ai.guard.vicohome.modules.mine.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ai.addx.model.request.BaseEntry;
import com.ai.addxbase.AccountManager;
import com.ai.addxnet.ApiClient;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.SignedIn;
import com.ai.guard.vicohome.SplashActivity;
import com.idlefish.flutterboost.FlutterBoost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.settings.AppPreferences;
import cloudstub.CloudStub;

// Log out: the cloud ends the session, the app forgets the account and opens the landing, also at the next start
@RunWith(RobolectricTestRunner.class)
public class LogoutJobTest {

    @Test
    public void logOutEndsTheSessionAndOpensTheLanding() throws Exception {
        SignedIn.user("ann@example.com", "Tulip-4242");
        // With the guide flag set to true, the landing is still expected, both right after logout
        // and at the next splash start.
        AppPreferences.getInstance(UserSteps.app()).setShowGuide(true);
        AccountSettingActivity account = Robolectric.setupActivity(AccountSettingActivity.class);
        account.findViewById(R.id.tv_log_out).performClick();
        // The dialog's right button confirms the logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.corner_dialog_right).performClick();

        UserSteps.started(LoginAndRegisterActivity.class);
        assertNull(AccountManager.getInstance().getInfo());
        // Any event sent to Flutter whose text starts with "userLogOut" satisfies this check.
        assertTrue(FlutterBoost.instance().getEventsSentToFlutter().stream().anyMatch(e -> e.startsWith("userLogOut")));
        // The token of that session no longer works
        assertEquals(CloudStub.NOT_LOGGED_IN, ApiClient.getInstance().getAccountInfo(new BaseEntry()).toBlocking().first().getResult());

        // Simulates the next start of the app: with no account kept, the splash has to open the
        // landing again.
        Robolectric.setupActivity(SplashActivity.class);
        UserSteps.started(LoginAndRegisterActivity.class);
    }
}
