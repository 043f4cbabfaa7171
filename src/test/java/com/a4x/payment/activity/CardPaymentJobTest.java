package com.a4x.payment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.a4x.payment.Phone;
import com.a4x.payment.PayJsBridge;
import com.a4x.payment.viewmodel.PayViewModel;
import com.ai.guard.vicohome.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import app.settings.AppPreferences;
import cloudstub.PaymentAnswers;

// Card payment and saved cards: the card page opens at the address the code builds and is handed its data; the
// page's bridge (payResult, updateResult, closePayPopup, back, accountError, openExternalLink) does what the code says
@RunWith(RobolectricTestRunner.class)
public class CardPaymentJobTest {

    private static Map<String, Object> event(String type, Object args) {
        Map<String, Object> event = new HashMap<>();
        event.put("eventType", type);
        event.put("args", args);
        return event;
    }

    @Test
    public void changeCardPageLoadsItsDataAndReturnsThePagesResult() throws Exception {
        SignedIn.user("olga@example.com", "pw-card-1");
        PaymentAnswers.payByCard("olga@example.com");
        Phone.online();
        // The cloud's pay type is kept as the reminder query keeps it
        new PayViewModel(RuntimeEnvironment.getApplication()).checkVipTierReminder();
        assertTrue(SignedIn.waitFor(() -> AppPreferences.getInstance(RuntimeEnvironment.getApplication()).getPayTypeInfo() == 1));

        // The subscription page builds the card page ahead; the page loads
        VipManagerAcitity subscription = Robolectric.buildActivity(VipManagerAcitity.class).setup().get();
        assertTrue(SignedIn.waitFor(() -> "payment/#/cards".equals(shadowOf(PayCardWebViewActivity.Companion.getPreBuildWebView()).getLastLoadedUrl())));
        WebView page = PayCardWebViewActivity.Companion.getPreBuildWebView();
        shadowOf(page).getWebViewClient().onPageFinished(page, "payment/#/cards");

        // Flutter's "change card" opens it with the subscription's data
        HashMap<String, Object> args = new HashMap<>();
        args.put("orderId", 7);
        subscription.onEvent("VipPageEvent", event("showChangeCardWebView", args));
        Intent intent = shadowOf(subscription).getNextStartedActivity();
        PayCardWebViewActivity card = Robolectric.buildActivity(PayCardWebViewActivity.class, intent).setup().get();
        assertTrue(SignedIn.waitFor(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith("javascript:updatePayMethod(")));
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("\"orderId\":7"));

        // The page reports the new card
        PayJsBridge bridge = PayCardWebViewActivity.Companion.getPayJsBridge();
        bridge.updateResult("{\\\"code\\\":0,\\\"message\\\":\\\"ok\\\"}");
        assertTrue(card.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());
        assertEquals(0, shadowOf(card).getResultIntent().getIntExtra("code", -1));
    }

    @Test
    public void bridgeMethodsDoWhatThePageAsks() throws Exception {
        SignedIn.user("pia@example.com", "pw-card-2");
        PayJsBridge bridge = new PayJsBridge(null, null);

        // A declined card: the code and the card network's codes go back to the caller
        PayCardWebViewActivity card = Robolectric.buildActivity(PayCardWebViewActivity.class,
                new Intent().putExtra("WEB_PAY_PARAMS", "{}")).setup().get();
        bridge.payResult("{\"code\":-9120,\"message\":\"declined\",\"airwallexError\":{\"code\":\"issuer_declined\","
                + "\"provider_original_response_code\":\"51\",\"trace_id\":\"t1\",\"message\":\"m\",\"details\":{}}}");
        assertTrue(card.isFinishing());
        assertEquals(-9120, shadowOf(card).getResultIntent().getIntExtra("code", 0));
        assertEquals("51", shadowOf(card).getResultIntent().getStringExtra("airwallex_provider_code"));

        // The pop-up closes
        PayCardWebViewActivity popup = Robolectric.buildActivity(PayCardWebViewActivity.class,
                new Intent().putExtra("WEB_PAY_PARAMS", "{}")).setup().get();
        bridge.closePayPopup();
        assertTrue(popup.isFinishing());

        // Saved cards: the page opens at its address; its back leaves
        Activity about = Robolectric.buildActivity(Activity.class).setup().get();
        RemovePayCardWebViewActivity.Companion.start(about);
        RemovePayCardWebViewActivity cards = Robolectric.buildActivity(RemovePayCardWebViewActivity.class,
                shadowOf(about).getNextStartedActivity()).setup().get();
        assertEquals("payment/#/card-management",
                shadowOf((WebView) cards.findViewById(com.a4x.payment.R.id.webview)).getLastLoadedUrl());
        bridge.back(null);
        assertTrue(cards.isFinishing());

        // A link opens outside the app
        bridge.openExternalLink("https:\\/\\/help.example\\/cards");
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, link.getAction());
        assertEquals("https://help.example/cards", ((Intent) link.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());

        // The page finds the login gone: the app hears that the login expired
        bridge.accountError(-1023);
        Intent expired = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1);
        assertTrue(expired.getAction().endsWith(".action.global.SDK_USER_LOGIN_EXPIRED"));
        assertEquals(-1023, expired.getIntExtra("data", 0));
    }
}
