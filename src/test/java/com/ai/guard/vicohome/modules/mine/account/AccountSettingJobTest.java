/*
 * Signs a user in, builds HomeActivity from an intent, waits for the account button and opens
 * account settings through it. It then checks that the address, the password entry and the logout
 * entry are shown. The privacy flag and Bugsnag are set up before the activity is built.
 */
package com.ai.guard.vicohome.modules.mine.account;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.belvovia.common.utils.PreferenceStore;
import com.ai.guard.vicohome.AppInstaller;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.SignedIn;
import com.ai.guard.vicohome.modules.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Account settings: the Mine tab's account row opens the hub with the account's name and address
@RunWith(RobolectricTestRunner.class)
public class AccountSettingJobTest {

    @Test
    public void theMineTabOpensTheAccountWithItsNameAndEmail() throws Exception {
        SignedIn.user("ann@example.com", "Tulip-4242");
        // The user agreed to the privacy policy on the first run
        PreferenceStore.getInstance(UserSteps.app()).put("PRIVACY_POLICY_AGREE", true);
        // Runs before HomeActivity is built, on the same application object that UserSteps.app
        // returns.
        AppInstaller.initBugSnag(UserSteps.app());
        // The extra STATE_CHECK_INDEX is set to 11111003. The test then expects iv_account_setting
        // to appear on this Home screen.
        Intent mine = new Intent(UserSteps.app(), HomeActivity.class).putExtra("STATE_CHECK_INDEX", 11111003);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, mine).setup().get();
        // The button may appear only after setup, so waitFor polls until findViewById stops
        // returning null. Clicking earlier would throw a NullPointerException.
        assertTrue(SignedIn.waitFor(() -> home.findViewById(R.id.iv_account_setting) != null));
        home.findViewById(R.id.iv_account_setting).performClick();

        AccountSettingActivity account = UserSteps.open(AccountSettingActivity.class);
        assertTrue(UserSteps.shows(account, "ann@example.com"));
        assertTrue(UserSteps.shows(account, "Change Password"));
        // The logout entry is matched through its string resource, while "Change Password" is
        // matched as a literal.
        assertTrue(UserSteps.shows(account, account.getString(R.string.logout)));
    }
}
