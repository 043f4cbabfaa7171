/*
 * Signs a user in, opens the home screen and calls two bridge methods directly, with no web page:
 * one must start a view intent for the unescaped link, the other must show the session-expired
 * dialog and drop the account.
 */
package com.a4x.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.ai.addxbase.AccountManager;
import com.ai.guard.vicohome.HomeScreen;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

// The payment pages' "android" bridge where it needs no payment screen: a link opens in the browser, an account
// error signs the user out as an expired session does
@RunWith(RobolectricTestRunner.class)
public class PayJsBridgeJobTest {

    @Test
    public void externalLinkAndAccountError() throws Exception {
        SignedIn.user("ann@example.com", "tulip-42");
        HomeScreen.open();
        PayJsBridge bridge = new PayJsBridge("vip_page", "home_banner");

        // The link comes as a JSON string would carry it, with escaped slashes, and the intent
        // must hold it with plain ones.
        bridge.openExternalLink("https:\\/\\/www.shop.example\\/terms");
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The browser may be reached directly or through a chooser, whose wrapped intent is then
        // the one checked.
        Intent link = Intent.ACTION_CHOOSER.equals(browser.getAction())
                ? (Intent) browser.getParcelableExtra(Intent.EXTRA_INTENT) : browser;
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.shop.example/terms", link.getDataString());

        bridge.accountError(-1024);
        SignedIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Session expired", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        // No account info is left, as after a sign-out.
        assertNull(AccountManager.getInstance().getInfo());
    }
}
