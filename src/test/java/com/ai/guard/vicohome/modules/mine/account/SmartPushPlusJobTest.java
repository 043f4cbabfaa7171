/*
 * Follows the Smart Push Plus card on the Mine tab. The stubbed support service offers the
 * extension, and the card and its new badge appear. View more starts the Flutter page with its
 * route and jump source. The test then plays the Flutter side: it posts the click status mark
 * through the network plugin channel and, once answered, sends the batch-requested and red-dot
 * events to native. After that, card and badge must both be gone.
 */
package com.ai.guard.vicohome.modules.mine.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.ai.addxbase.FlutterAcitity;
import com.ai.guard.vicohome.HomeScreen;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.SignedIn;
import com.ai.guard.vicohome.modules.HomeActivity;
import com.ai.guard.vicohome.modules.mine.MineTab;
import com.idlefish.flutterboost.FlutterBoost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import cloudstub.SupportAnswers;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

// Where the service offers Smart Push Plus the Mine tab shows its card with a new badge; "View more" opens
// its Flutter page, which marks it seen; the tab then asks for the mark again and hides the card and the badge
@RunWith(RobolectricTestRunner.class)
public class SmartPushPlusJobTest {

    @Test
    public void theCardOpensItsPageAndGoesOnceSeen() throws Exception {
        SignedIn.user(MineTab.EMAIL, MineTab.PASSWORD);
        // This extension key matches the click mark reported later under statusKeys.
        SupportAnswers.offerExtension("smartAlertsPro");
        HomeActivity home = MineTab.show(HomeScreen.open().get());
        // The page and card views are looked up once; later waits read their visibility as the tab
        // updates them.
        View page = home.getCurrentFragment().requireView();
        View card = page.findViewById(R.id.smart_push_plus_card);
        assertTrue(SignedIn.waitFor(() -> card.getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, page.findViewById(R.id.new_badge).getVisibility());

        page.findViewById(R.id.tv_view_more).performClick();
        // started only returns the intent; the Flutter activity is built from it to read the route
        // and parameters it would open with.
        Intent info = UserSteps.started(FlutterAcitity.class);
        FlutterAcitity flutter = Robolectric.buildActivity(FlutterAcitity.class, info).setup().get();
        assertEquals("flutter_smart_push_plus_info_page", flutter.getUrl());
        assertEquals("my_page", flutter.getUrlParams().get("jumpSource"));

        // The page reports the click through the app's network channel and tells the tab
        Map<String, Object> report = new HashMap<>();
        report.put("uri", "/user/reportStatusMark");
        report.put("body", new HashMap<>(Map.of("statusKeys", Arrays.asList("smartAlertsProClick"))));
        // A one-element array lets the anonymous callback hand back a value. success stores the
        // result, error its code and notImplemented a marker, so any reply ends the wait.
        Object[] answer = new Object[1];
        // Invokes the native handler the way Dart would, on the channel the page uses for network
        // calls.
        FlutterBoost.instance().getEngine().getDartExecutor().callFromDart("flutter_network_plugin",
                new MethodCall("iotServicePost", report), new MethodChannel.Result() {
                    public void success(Object result) { answer[0] = result; }
                    public void error(String code, String message, Object details) { answer[0] = code; }
                    public void notImplemented() { answer[0] = "not implemented"; }
                });
        assertTrue(SignedIn.waitFor(() -> answer[0] != null));
        // Sent only after the report has been answered, so the refresh these flags trigger finds
        // the click mark already stored.
        Map<String, Object> events = new HashMap<>();
        events.put("smartPushPlusBatchRequested", true);
        events.put("updateRedDotMark", true);
        FlutterBoost.instance().sendEventToNative("smartPushPlusEvents", events);

        // Card and badge are polled because they hide only after the tab's new request returns.
        assertTrue(SignedIn.waitFor(() -> card.getVisibility() == View.GONE));
        assertEquals(View.GONE, page.findViewById(R.id.new_badge).getVisibility());
    }
}
