/*
 * Covers what the messaging service does with an incoming data message, built by push, which the
 * other notification tests also use. Each test signs in and sets up the service first. In the
 * background test, every pushed type must become a notification titled with device and body, and
 * be reported to the stubbed cloud in arrival order. The foreground tests open the home screen and
 * expect popups instead: a banner fragment for motion and an alert dialog for a warning, with no
 * notification. A share dialog appears on whichever activity is current.
 */
package com.ai.guard.vicohome.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Process;

import com.ai.guard.vicohome.HomeScreen;
import com.ai.guard.vicohome.SignedIn;
import com.ai.guard.vicohome.modules.HomeActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cloudstub.AppAnswers;

// Receiving a push: Firebase hands the app's messaging service a message; the app reports it and shows it
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {
    private static final String ACCOUNT = "ann@example.com";
    /**
     * Messages are handed to this instance directly; no real Firebase delivery takes part.
     */
    private FcmMessageReceiver service;

    @Before
    public void signedIn() {
        SignedIn.user(ACCOUNT, "tulip-42");
        // setupService creates the service before any test hands it a message.
        service = Robolectric.setupService(FcmMessageReceiver.class);
    }

    /** A data message as the cloud sends it through Firebase. */
    static RemoteMessage push(int type, String traceId, String title, String body) {
        // Seconds since the epoch, used both as the top-level timestamp and inside extras.
        long now = System.currentTimeMillis() / 1000;
        Map<String, String> data = new HashMap<>();
        data.put("type", String.valueOf(type));
        // msgId repeats the type, so two pushes of one type differ only by trace id, title and
        // body.
        data.put("msgId", String.valueOf(type));
        data.put("traceId", traceId);
        data.put("title", title);
        data.put("body", body);
        data.put("timestamp", String.valueOf(now));
        // extras is a JSON string with a fixed serial and device name, so every push names the
        // same camera whatever its title says.
        data.put("extras", "{\"serialNumber\":\"SN-PORCH\",\"deviceName\":\"Porch\",\"timestamp\":" + now + "}");
        return new RemoteMessage.Builder("cloud@fcm.example").setData(data).build();
    }

    /**
     * A single process entry for this package at IMPORTANCE_CACHED makes the app read as not in
     * front.
     */
    private static void appInBackground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), Process.myPid(), null);
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class))
                .setProcesses(Collections.singletonList(info));
    }

    /** The activity that a dialog was built for (a dialog wraps it in its theme). */
    private static android.content.Context dialogActivity(android.app.Dialog dialog) {
        // Casts the context to ContextWrapper; the share test compares the unwrapped result to
        // activities by identity.
        return ((android.content.ContextWrapper) dialog.getContext()).getBaseContext();
    }

    /**
     * Joins each titled notification as "title: text" so the asserts match whole lines;
     * notifications without a title are skipped.
     */
    private static List<String> notificationTitles() {
        List<String> titles = new ArrayList<>();
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            CharSequence title = n.extras.getCharSequence(Notification.EXTRA_TITLE);
            if (title != null) {
                titles.add(title + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
        return titles;
    }

    @Test
    public void inTheBackgroundPushesBecomeNotificationsAndAreReported() throws Exception {
        appInBackground();
        service.onMessageReceived(push(1, "t-motion", "Porch", "Motion detected"));
        service.onMessageReceived(push(301, "t-warn", "Porch", "The camera's SD card is full"));
        service.onMessageReceived(push(401, "t-batt", "Porch", "Battery low"));
        service.onMessageReceived(push(102, "t-share", "Porch", "Bob accepted your camera"));
        service.onMessageReceived(push(501, "t-alarm", "Porch", "The siren is on"));
        // Waits for at least five notifications and five reports. The wait's result is not
        // checked, so a timeout shows as the asserts below failing, with the titles listed in the
        // message.
        SignedIn.waitFor(() -> notificationTitles().size() >= 5 && AppAnswers.pushesReceived(ACCOUNT).size() >= 5);

        List<String> titles = notificationTitles();
        assertTrue(titles.toString(), titles.contains("Porch: Motion detected"));
        assertTrue(titles.toString(), titles.contains("Porch: The camera's SD card is full"));
        assertTrue(titles.toString(), titles.contains("Porch: Battery low"));
        assertTrue(titles.toString(), titles.contains("Porch: Bob accepted your camera"));
        assertTrue(titles.toString(), titles.contains("Porch: The siren is on"));
        List<JsonObject> reported = AppAnswers.pushesReceived(ACCOUNT);
        // Reports keep arrival order: the first is the motion push, with its type sent as msgType.
        assertEquals("t-motion", reported.get(0).get("traceId").getAsString());
        assertEquals(1, reported.get(0).get("msgType").getAsInt());
    }

    @Test
    public void inTheForegroundAMotionShowsTheBannerAndAWarningItsDialog() throws Exception {
        HomeActivity home = HomeScreen.open().get();
        service.onMessageReceived(push(1, "t-motion", "Porch", "Motion detected"));
        // A motion push in front adds the PirDialogFragment banner.
        SignedIn.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("PirDialogFragment") != null);
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("PirDialogFragment"));

        service.onMessageReceived(push(301, "t-warn", "Porch", "The camera's SD card is full"));
        // A warning in front shows an appcompat AlertDialog, which becomes the latest dialog.
        SignedIn.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        androidx.appcompat.app.AlertDialog warning =
                (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        // Neither push in front posted a titled notification.
        assertEquals(0, notificationTitles().size());
    }

    @Test
    public void aShareAcceptedOnAnotherScreenShowsItsDialogThere() throws Exception {
        HomeActivity home = HomeScreen.open().get();
        service.onMessageReceived(push(102, "t-share", "Porch", "Bob accepted your camera"));
        // A share-accepted push in front shows ShareSuccessDialog on the home screen first.
        SignedIn.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof app.share.dialog.ShareSuccessDialog);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());

        // A plain activity set up after home becomes the current one for the second share push.
        android.app.Activity next = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        service.onMessageReceived(push(102, "t-share-2", "Porch", "Bob accepted your camera"));
        // Waits until the latest dialog belongs to an activity other than home, then requires it
        // to be the new one.
        SignedIn.waitFor(() -> dialogActivity(org.robolectric.shadows.ShadowDialog.getLatestDialog()) != home);
        android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals(next, dialogActivity(shown));
    }
}
