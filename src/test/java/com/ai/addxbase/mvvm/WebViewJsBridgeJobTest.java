package com.ai.addxbase.mvvm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.ai.addxbase.R;
import com.ai.addxbase.util.ToastUtils;
import com.ai.guard.vicohome.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

// The app's web page: it opens with what its callers pass, and the page's "android" bridge acts in the app
@RunWith(RobolectricTestRunner.class)
public class WebViewJsBridgeJobTest {

    private static WebViewActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("WEBVIEW_URL", url)
                .putExtra("EXTRA_ACTIVITY_TITLE", "Privacy policy")
                .putExtra("data", true);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void pageOpensAndItsBridgeActs() {
        SignedIn.user("ann@example.com", "tulip-42");
        WebViewActivity page = open("https://www.homecam.example/privacy");
        WebView web = page.findViewById(R.id.webview_);
        assertEquals("https://www.homecam.example/privacy", shadowOf(web).getLastLoadedUrl());
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        assertSame(page, bridge);

        // The page hides and shows the app's title bar, and asks for a toast
        page.showToolBar("false");
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, page.findViewById(R.id.my_tool_bar).getVisibility());
        page.showToolBar("true");
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, page.findViewById(R.id.my_tool_bar).getVisibility());
        page.showToast("Saved");
        ShadowLooper.idleMainLooper();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());

        // "goFAQ" opens the help article in a page of its own
        page.goFAQ(null);
        Intent faq = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), faq.getComponent().getClassName());
        assertTrue(faq.getBooleanExtra("IS_START_WITH_ZENDESK_LOADING", false));

        // "complement" ends the page with OK
        page.complement(null);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        // "back" ends it with cancel
        WebViewActivity second = open("https://www.homecam.example/terms");
        second.back(null);
        assertTrue(second.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(second).getResultCode());
    }
}
