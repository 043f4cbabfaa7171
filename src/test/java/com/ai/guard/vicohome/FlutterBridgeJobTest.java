/*
 * Robolectric tests that drive the app's Flutter bridge from a signed-in home screen. The first
 * test opens Flutter pages through the app's own entry points. It checks which container activity
 * each started intent names and which url and params that container receives. It also checks that
 * a page's close result reaches the caller's listener and that a native route forwards its
 * arguments as extras. The second test calls the pages' method channels through callFromDart and
 * reads FlutterBoost's recorded list of events sent to Flutter. Both tests sign a user in and open
 * the home screen before doing anything else.
 */
package com.ai.guard.vicohome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ai.addxbase.FlutterAcitity;
import com.ai.addxbase.GlobalSwap;
import com.ai.addxbind.devicebind.ui.ConnResultActivity;
import com.ai.guard.vicohome.modules.HomeActivity;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import kotlin.Pair;

// The Flutter bridge: pages open in their containers, and the app answers the pages' channels and events
@RunWith(RobolectricTestRunner.class)
public class FlutterBridgeJobTest {

    /** What the Dart side gets back from a call on a channel. */
    private static Object callFromDart(String channel, String method, Object arguments) throws InterruptedException {
        // Holds whichever Result callback fires first. Null means no answer yet, and that is what
        // the wait below polls on.
        AtomicReference<Object> answer = new AtomicReference<>();
        // The call is dispatched as if it came from Dart on the named channel, so it reaches the
        // same handler a page would use.
        FlutterBoost.instance().getEngine().getDartExecutor().callFromDart(channel, new MethodCall(method, arguments),
                new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        answer.set(result);
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        // Errors and unhandled methods become plain strings, so a test can compare
                        // them with assertEquals like any success value. A success carrying null
                        // leaves the reference empty, so the wait runs its full ten seconds and
                        // null is returned.
                        answer.set("error " + errorCode);
                    }

                    @Override
                    public void notImplemented() {
                        answer.set("not implemented");
                    }
                });
        // Handlers may answer after work on other threads, so the main looper is spun until some
        // callback has stored a value.
        SignedIn.waitFor(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void routesOpenTheirContainersAndAPageResultReachesTheCaller() throws Exception {
        SignedIn.user("ann@example.com", "tulip-42");
        HomeActivity home = HomeScreen.open().get();

        // A page that the app opens: its container names it and gets the arguments and the app's language
        AtomicReference<Integer> closed = new AtomicReference<>();
        // The caller passes only homeId; the listener keeps the result code it gets when the page
        // closes.
        GlobalSwap.INSTANCE.openFlutterPage("flutter_mode_set", new Pair<>("homeId", 7))
                .addPageCloseListener(result -> closed.set(result.getResultCode()));
        // getNextStartedActivity removes the intent from the home screen's queue, so a later read
        // sees the next start.
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(FlutterAcitity.class.getName(), page.getComponent().getClassName());
        // The container is built from that very intent, so its url and params are exactly what the
        // app's open call put into it.
        FlutterAcitity container = Robolectric.buildActivity(FlutterAcitity.class, page).setup().get();
        assertEquals("flutter_mode_set", container.getUrl());
        assertEquals(7, container.getUrlParams().get("homeId"));
        // languageCode is present even though the caller never passed it, so it is added on the
        // way to the container.
        assertEquals("en", container.getUrlParams().get("languageCode"));
        // The recorded events read as the event name followed by its argument map.
        assertTrue(FlutterBoost.instance().getEventsSentToFlutter().contains("changeLanguage {languageCode=en}"));
        // The page closes with its result
        shadowOf(home).receiveResult(page, Activity.RESULT_OK, new Intent());
        assertEquals(Integer.valueOf(Activity.RESULT_OK), closed.get());

        // Routes that Dart opens: an opaque one in FlutterAcitity, another in the transparent container
        Map<String, Object> args = new HashMap<>();
        args.put("sn", "SN-1");
        // opaque(false) is what selects the transparent container rather than FlutterAcitity.
        FlutterBoost.instance().open(new FlutterBoostRouteOptions.Builder().pageName("flutter_record_page")
                .arguments(args).opaque(false).build());
        Intent transparent = shadowOf(home).getNextStartedActivity();
        assertEquals(TransparencyPageActivity.class.getName(), transparent.getComponent().getClassName());
        TransparencyPageActivity overlay = Robolectric.buildActivity(TransparencyPageActivity.class, transparent).setup().get();
        assertEquals("flutter_record_page", overlay.getUrl());
        assertEquals("SN-1", overlay.getUrlParams().get("sn"));

        // The native route: the bind page's Wi-Fi goes on to the connection screen
        Map<String, Object> wifi = new HashMap<>();
        wifi.put("ssid", "Home-WiFi");
        wifi.put("password", "s3cret-pass");
        // The start is read from the overlay's shadow because the overlay is the activity most
        // recently built.
        FlutterBoost.instance().pushNativeRoute(new FlutterBoostRouteOptions.Builder().pageName("BindCameraActivity")
                .arguments(wifi).build());
        Intent connect = shadowOf(overlay).getNextStartedActivity();
        assertEquals(ConnResultActivity.class.getName(), connect.getComponent().getClassName());
        // The route's lowercase ssid and password arguments arrive as the uppercase extras SSID
        // and PASSWORD.
        assertEquals("Home-WiFi", connect.getStringExtra("SSID"));
        assertEquals("s3cret-pass", connect.getStringExtra("PASSWORD"));
    }

    @Test
    public void channelsAndEventsAnswerThePages() throws Exception {
        SignedIn.user("ann@example.com", "tulip-42");
        HomeScreen.open();

        // flutter_boost_channel_plugin
        Map<String, Object> date = new HashMap<>();
        date.put("timestamp", 0L);
        // Only a non-empty string is required; the formatted date's exact text is not checked.
        assertFalse(((String) callFromDart("flutter_boost_channel_plugin", "getLocalDate", date)).isEmpty());
        Map<String, Object> flag = new HashMap<>();
        flag.put("id", "log_full");
        // A fresh account answers false for this switch.
        assertEquals(Boolean.FALSE, callFromDart("flutter_boost_channel_plugin", "isOn", flag));
        // An unknown method name reaches notImplemented, which the helper maps to this string.
        assertEquals("not implemented", callFromDart("flutter_boost_channel_plugin", "nothing", null));

        // flutter_network_plugin: the page's call goes to the cloud and its answer comes back
        Map<String, Object> post = new HashMap<>();
        post.put("uri", "/user/getNotDisturbStatue");
        post.put("body", new HashMap<String, Object>());
        String answer = (String) callFromDart("flutter_network_plugin", "iotServicePost", post);
        assertTrue(answer, answer.contains("\"isShield\":false"));
        // The missing-field message arrives through success; an error would read "error …"
        // instead.
        assertEquals("body or uri is empty", callFromDart("flutter_network_plugin", "iotServicePost", new HashMap<>()));
        Map<String, Object> get = new HashMap<>();
        get.put("uri", "/user/getNotDisturbStatue");
        // A uri without a query is rejected, just as a post without a body is.
        assertEquals("query or uri is empty", callFromDart("flutter_network_plugin", "iotServiceGet", get));

        // The app tells the pages when the user picks another appearance
        com.ai.guard.vicohome.modules.mine.AppearanceActivity appearance =
                Robolectric.buildActivity(com.ai.guard.vicohome.modules.mine.AppearanceActivity.class).setup().get();
        // Picking the light appearance should send changeTheme with model 1.
        appearance.findViewById(R.id.appearance_light).performClick();
        assertTrue(FlutterBoost.instance().getEventsSentToFlutter().contains("changeTheme {model=1}"));

        // An event from a page: the app answers with its device id
        FlutterBoost.instance().sendEventToNative("getDeviceUuid", new HashMap<>());
        String uuid = MyApp.getMyAppInstance().getDeviceUuid();
        // The reply event must carry the same id that the application reports.
        assertTrue(FlutterBoost.instance().getEventsSentToFlutter().contains("deviceUuidResult {deviceUuid=" + uuid + "}"));
    }
}
