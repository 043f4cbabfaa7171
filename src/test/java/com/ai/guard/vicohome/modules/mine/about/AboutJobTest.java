/*
 * The test covers the About page for a signed-in user. The user is signed in through MineTab, the
 * payment stubs are given a card and a redeem code, and a 1 MiB file is written into the internal
 * cache. About is then opened from the Mine tab, and the test checks the title, the version and
 * the cache size. It runs the update check before and after a newer release is published, clears
 * the cache through its confirmation dialog, and checks the URL and title extras of the terms and
 * privacy pages. Last, it waits for the payment and redeem rows and opens each.
 */
package com.ai.guard.vicohome.modules.mine.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.a4x.payment.activity.ExchangeActivity;
import com.a4x.payment.activity.RemovePayCardWebViewActivity;
import com.ai.addxbase.DirManager;
import com.ai.addxbase.mvvm.WebViewActivity;
import com.ai.addxbase.util.AppUrlManager;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.SignedIn;
import com.ai.guard.vicohome.modules.HomeActivity;
import com.ai.guard.vicohome.modules.mine.MineTab;
import com.ai.guard.vicohome.modules.mine.account.UserSteps;
import com.ai.guard.vicohome.utils.AppUtils;
import com.ai.guard.vicohome.weiget.dialog.AppUpdateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import cloudstub.AppAnswers;
import cloudstub.PaymentAnswers;

// About shows the version, checks for a newer app, clears the cache and opens the terms and the privacy policy,
// and the saved cards and the redeem page where the service offers them
@RunWith(RobolectricTestRunner.class)
public class AboutJobTest {

    @Test
    public void versionUpdateCheckCacheAndTerms() throws Exception {
        HomeActivity home = MineTab.open();
        // The user pays by card, and the service has handed out codes
        PaymentAnswers.payByCard(MineTab.EMAIL);
        PaymentAnswers.addCode("ABCD1234EFGH5678", 202);
        File cached = new File(DirManager.getInstance().getInternalCachePath(true), "cover.png");
        // 1024 * 1024 zero bytes is 1 MiB, which the cache size label shows as "1.0M".
        Files.write(cached.toPath(), new byte[1024 * 1024]);
        MineTab.row(home, home.getString(R.string.about, "Acme Cam")).performClick();
        AboutActivity about = UserSteps.open(AboutActivity.class);
        assertTrue(UserSteps.shows(about, "About Acme Cam"));
        assertTrue(UserSteps.shows(about, "V 1.0.0(ef02d0)"));
        TextView cacheSize = about.findViewById(R.id.tv_cache_size);
        assertTrue(SignedIn.waitFor(() -> "1.0M".equals(cacheSize.getText().toString())));

        // Nothing newer yet, then a release
        about.findViewById(R.id.rl_check_update).performClick();
        assertTrue(UserSteps.toastShows(R.string.app_is_update_to_date));
        // The published version code is one above the installed one, so the next check finds a
        // newer app.
        AppAnswers.publishApp(AppUtils.getAppVersionCode() + 1, "2.1.0", "", 52_428_800L, 0, true, "Faster live view");
        about.findViewById(R.id.rl_check_update).performClick();
        // The newer release is offered through AppUpdateDialog.
        assertTrue(SignedIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AppUpdateDialog));

        // Clears the recorded dialogs so that getLatestDialog returns the clear-cache confirmation
        // and not the update dialog.
        ShadowDialog.reset();
        about.findViewById(R.id.rl_clear_cache).performClick();
        // The corner dialog's right button confirms clearing.
        ShadowDialog.getLatestDialog().findViewById(com.ai.addxbase.R.id.corner_dialog_right).performClick();
        assertTrue(SignedIn.waitFor(() -> "0.0M".equals(cacheSize.getText().toString())));
        // Clearing deletes the file itself, not just the label's count.
        assertFalse(cached.exists());

        about.findViewById(R.id.rl_term_of_us).performClick();
        Intent terms = UserSteps.started(WebViewActivity.class);
        assertEquals(AppUrlManager.getInstance().getTermsOfUse(), terms.getStringExtra("WEBVIEW_URL"));
        // The terms page is titled with the user agreement string.
        assertEquals(about.getString(R.string.user_agreement), terms.getStringExtra("EXTRA_ACTIVITY_TITLE"));
        about.findViewById(R.id.rl_privacy).performClick();
        assertEquals(AppUrlManager.getInstance().getPrivacyPolicy(), UserSteps.started(WebViewActivity.class).getStringExtra("WEBVIEW_URL"));

        // The saved cards and the redeem page
        assertTrue(SignedIn.waitFor(() -> about.findViewById(R.id.rl_payment_methods).getVisibility() == View.VISIBLE
                && about.findViewById(R.id.cs_exchange_code).getVisibility() == View.VISIBLE));
        // The returned intents are not inspected; these rows are checked through UserSteps.started
        // alone.
        about.findViewById(R.id.rl_payment_methods).performClick();
        UserSteps.started(RemovePayCardWebViewActivity.class);
        about.findViewById(R.id.cs_exchange_code).performClick();
        UserSteps.started(ExchangeActivity.class);
    }
}
