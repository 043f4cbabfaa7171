/*
 * Follows a first run with no account. The guide screen first shows the consent dialog; its policy
 * link opens the web page while the dialog stays up, and Agree stores the consent and starts crash
 * reporting. The four intro pages then go to the last, whose Done button marks the guide as shown,
 * starts the sign-in screen and finishes the guide.
 */
package com.ai.guard.vicohome.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ai.addxbase.AccountManager;
import com.ai.addxbase.mvvm.WebViewActivity;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.modules.mine.account.LoginAndRegisterActivity;
import com.belvovia.common.utils.PreferenceStore;
import com.bugsnag.android.Bugsnag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.settings.AppPreferences;

// Intro and consent: a new user reads the policy, agrees, swipes through the pages and goes on to sign in
@RunWith(RobolectricTestRunner.class)
public class GuideJobTest {

    @Test
    public void newUserAgreesSwipesTheGuideAndGoesToSignIn() {
        // Clears the account, the guide flag and the stored consent so the guide starts as on a
        // fresh install; the preference store otherwise keeps values from earlier tests.
        AccountManager.getInstance().clearInfo();
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setShowGuide(false);
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).put("PRIVACY_POLICY_AGREE", false);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();

        // The consent dialog asks first; its documents open in the app's web page
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        assertEquals("Welcome to Acme Cam", ((TextView) consent.findViewById(R.id.title)).getText().toString());
        TextView agree = consent.findViewById(R.id.tv_right);
        assertEquals("Agree", agree.getText().toString());
        assertEquals("Exit", ((TextView) consent.findViewById(R.id.tv_left)).getText().toString());
        consent.findViewById(R.id.tv_privacy_policy).performClick();
        assertEquals(WebViewActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // Opening a document must not close the dialog, so the user can come back and still
        // decide.
        assertTrue(consent.isShowing());

        agree.performClick();
        assertFalse(consent.isShowing());
        // Agreeing must both close the dialog and persist the consent under PRIVACY_POLICY_AGREE.
        assertTrue(PreferenceStore.getInstance(guide).getBoolean("PRIVACY_POLICY_AGREE"));
        // Crash reporting runs once the user agreed
        assertNotNull(Bugsnag.getClient());

        // The pages swipe; the last one offers "Done" in place of "Skip"
        ViewPager pager = guide.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        // Jumps to the last of the four pages, index 3, without animation; idling the looper lets
        // the pager lay it out.
        pager.setCurrentItem(3, false);
        ShadowLooper.idleMainLooper();
        // Takes the pager's last child as the page just shown, the last one, whose button reads
        // Done.
        TextView done = pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.complete);
        assertEquals("Done", done.getText().toString());
        done.performClick();
        ShadowLooper.idleMainLooper();

        // Done must record the guide as shown before leaving, start the sign-in screen and finish
        // the guide.
        assertTrue(AppPreferences.getInstance(guide).isGuideShown());
        assertEquals(LoginAndRegisterActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
