package com.a4x.payment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.a4x.payment.Phone;
import com.a4x.payment.R;
import com.a4x.paymentcore.model.request.SubscriptionListRequest;
import com.ai.addx.model.OrderEntry;
import com.ai.addx.model.request.BaseEntry;
import com.ai.guard.vicohome.SignedIn;
import com.pay.paymentcore.PayApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Map;

import cloudstub.CloudStub;

// Cancel through the assistant: the assistant's page follows its cancel link, the app asks the cloud to cancel the
// order, and the cloud stand-in stops its renewal; the page's back closes it
@RunWith(RobolectricTestRunner.class)
public class CancelWithAssistantJobTest {

    // The page (a host) navigating to a link
    private static WebResourceRequest link(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void cancelLinkEndsTheRenewal() throws Exception {
        SignedIn.user("nora@example.com", "pw-cancel-1");
        CloudStub.addDevice("nora@example.com", "SN-N1", "Porch");
        Phone.online();
        // A store purchase that the cloud verified, as a test may hand it
        cloudstub.PaymentAnswers.storeSold("token-cancel");
        OrderEntry order = new OrderEntry();
        order.setProductId(201);
        order.setSubscriptionGroupId("cloud_unlimited");
        order.setPurchaseToken("token-cancel");
        assertEquals("true", PayApiClient.Companion.getSInstance().uploadGooglePayInfo(order).toBlocking().first().getData());
        int orderId = PayApiClient.Companion.getSInstance().getVipUserServiceInfo(new BaseEntry()).toBlocking().first()
                .getData().getUserVipId();

        // The assistant's page is loaded ahead (as the subscription page does) and finishes loading
        AiBotWebViewActivity.Companion.preBuildWebView(() -> kotlin.Unit.INSTANCE);
        WebView web = AiBotWebViewActivity.Companion.getPreBuildWebView();
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageFinished(web, shadowOf(web).getLastLoadedUrl());

        Intent intent = new Intent(Robolectric.buildActivity(android.app.Activity.class).get(), AiBotWebViewActivity.class);
        intent.putExtra("aiBotParams", new AiBotBaseWebViewActivity.Companion.AiBotParams(orderId, "All cameras", 2,
                "USD", "5.99", 0, null, "", "GOOGLE", 0));
        AiBotWebViewActivity bot = Robolectric.buildActivity(AiBotWebViewActivity.class, intent).setup().get();
        assertTrue(client.shouldOverrideUrlLoading(web, link("https://www.shop.example/cancel_subscription?from=bot")));
        assertTrue(SignedIn.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView title = d.findViewById(R.id.title_text);
                if (d.isShowing() && title != null
                        && bot.getString(R.string.popup_cancel_vip_updating).equals(title.getText().toString())) {
                    return true;
                }
            }
            return false;
        }));
        assertEquals("CANCELED", PayApiClient.Companion.getSInstance().subscriptionList(new SubscriptionListRequest(0))
                .toBlocking().first().getData().get(0).getState());

        // The page's back (its "Android" bridge) closes the assistant
        bot.getBridge().back(null);
        assertTrue(bot.isFinishing());
    }

    @Test
    public void assistantShowsThePageBuiltAnewOnResume() throws Exception {
        SignedIn.user("otto@example.com", "pw-cancel-2");
        Phone.online();
        // The page was loaded ahead, then lost: the view holds a blank page
        AiBotWebViewActivity.Companion.preBuildWebView(() -> kotlin.Unit.INSTANCE);
        WebView lost = AiBotWebViewActivity.Companion.getPreBuildWebView();
        WebViewClient client = shadowOf(lost).getWebViewClient();
        client.onPageStarted(lost, shadowOf(lost).getLastLoadedUrl(), null);
        client.onPageFinished(lost, shadowOf(lost).getLastLoadedUrl());
        lost.loadUrl("about:blank");

        Intent intent = new Intent(Robolectric.buildActivity(android.app.Activity.class).get(), AiBotWebViewActivity.class);
        intent.putExtra("aiBotParams", new AiBotBaseWebViewActivity.Companion.AiBotParams(1, "All cameras", 2,
                "USD", "5.99", 0, null, "", "GOOGLE", 0));
        AiBotWebViewActivity bot = Robolectric.buildActivity(AiBotWebViewActivity.class, intent).setup().get();
        // The page is built anew on resume, and the screen shows the new one, whose back closes it
        WebView rebuilt = AiBotWebViewActivity.Companion.getPreBuildWebView();
        assertNotSame(lost, rebuilt);
        assertSame(bot.findViewById(R.id.web_container), rebuilt.getParent());
        bot.getBridge().back(null);
        assertTrue(bot.isFinishing());
    }
}
