/*
 * Renames the signed-in user from the account settings screen. A whitespace-only name leaves the
 * save button disabled. A real name is saved, the rename screen closes, and both the refreshed
 * account screen and the cloud report the new name.
 */
package com.ai.guard.vicohome.modules.mine.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.ai.addxnet.ApiClient;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.ai.addx.model.request.BaseEntry;

// Nickname: a new name is kept by the cloud and shown by the account screen; a blank one can't be saved
@RunWith(RobolectricTestRunner.class)
public class RenameNickNameJobTest {

    @Test
    public void theNewNameShowsInTheAccountScreen() throws Exception {
        SignedIn.user("ann@example.com", "Tulip-4242");
        // Built through a controller rather than setupActivity, so it can be paused and resumed
        // later.
        ActivityController<AccountSettingActivity> hub = Robolectric.buildActivity(AccountSettingActivity.class).setup();
        hub.get().findViewById(R.id.rl_nick_name).performClick();
        RenameNickNameActivity rename = UserSteps.open(RenameNickNameActivity.class);

        ((EditText) rename.findViewById(R.id.et_rename)).setText("   ");
        assertFalse(rename.findViewById(R.id.tool_bar_right_text).isEnabled());
        ((EditText) rename.findViewById(R.id.et_rename)).setText("Ann Lee");
        rename.findViewById(R.id.tool_bar_right_text).performClick();
        // Finishing is the sign that saving went through; it is awaited because it does not happen
        // synchronously with the click.
        assertTrue(SignedIn.waitFor(rename::isFinishing));

        // Pause then resume makes the account screen read the name again. The cloud is also
        // queried directly, so both sides are checked.
        hub.pause().resume();
        assertTrue(UserSteps.shows(hub.get(), "Ann Lee"));
        assertEquals("Ann Lee", ApiClient.getInstance().getAccountInfo(new BaseEntry()).toBlocking().first().getData().getName());
    }
}
