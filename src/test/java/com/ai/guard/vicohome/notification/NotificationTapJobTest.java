/*
 * Checks where a tapped notification leads. notificationTapped makes the app process look cached
 * so the service posts a notification. It waits for one whose content intent targets
 * NotifyClickActivity and returns that saved intent. Each test builds NotifyClickActivity from the
 * intent and reads the activities it starts. A push with a videoEvent starts the event player and
 * under it the home screen with one tab index. A warning push or a bare notification link starts
 * the home screen with another index. In all three cases the click screen finishes.
 */
package com.ai.guard.vicohome.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;

import com.a4x.a4xlibrary.ui.LibraryEventPlayActivity;
import com.ai.guard.vicohome.SignedIn;
import com.ai.guard.vicohome.modules.HomeActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

// Tapping a push's notification: a recorded event opens its player, anything else the home screen's camera tab
@RunWith(RobolectricTestRunner.class)
public class NotificationTapJobTest {

    private static Intent notificationTapped(RemoteMessage message) throws InterruptedException {
        // A single process entry for this package at IMPORTANCE_CACHED makes the app look
        // backgrounded, as in PushJobTest's background case, so the push becomes a notification.
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), Process.myPid(), null);
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class))
                .setProcesses(Collections.singletonList(background));
        // A new service instance per call; it posts to the shared NotificationManager shadow.
        Robolectric.setupService(FcmMessageReceiver.class).onMessageReceived(message);
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Waits for a notification whose tap target is NotifyClickActivity; notifications without
        // a content intent are ignored.
        SignedIn.waitFor(() -> shadowOf(manager).getAllNotifications().stream().anyMatch(n -> n.contentIntent != null
                && NotifyClickActivity.class.getName().equals(shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName())));
        // The first notification with a content intent is taken as the one tapped.
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if (n.contentIntent != null) {
                return shadowOf(n.contentIntent).getSavedIntent();
            }
        }
        // Reached only if no posted notification has a content intent.
        throw new AssertionError("no notification to tap");
    }

    @Test
    public void aRecordedEventOpensItsPlayer() throws Exception {
        SignedIn.user("ann@example.com", "tulip-42");
        RemoteMessage motion = PushJobTest.push(1, "t-1", "Porch", "Motion detected");
        // Copied into a mutable map so videoEvent can be added to an otherwise ordinary motion
        // push.
        Map<String, String> data = new HashMap<>(motion.getData());
        data.put("videoEvent", "ev-42");
        Intent tap = notificationTapped(new RemoteMessage.Builder("cloud@fcm.example").setData(data).build());

        NotifyClickActivity click = Robolectric.buildActivity(NotifyClickActivity.class, tap).setup().get();
        // The library tab under the player, the player on top
        Intent player = shadowOf(click).getNextStartedActivity();
        assertEquals(LibraryEventPlayActivity.class.getName(), player.getComponent().getClassName());
        // The event id travels inside the parcelable NotifyBean under KEY_NOTIFY_BEAN.
        assertEquals("ev-42", ((NotifyBean) player.getParcelableExtra("KEY_NOTIFY_BEAN")).getVideoEvent());
        Intent library = shadowOf(click).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), library.getComponent().getClassName());
        // The index here differs from the one the camera-tab cases expect, 11111001.
        assertEquals(11111002, library.getIntExtra("STATE_CHECK_INDEX", -1));
        // No blank screen stays behind
        assertTrue(click.isFinishing());
    }

    @Test
    public void aWarningOpensTheCameraTab() throws Exception {
        SignedIn.user("ann@example.com", "tulip-42");
        Intent tap = notificationTapped(PushJobTest.push(301, "t-2", "Porch", "The camera's SD card is full"));

        NotifyClickActivity click = Robolectric.buildActivity(NotifyClickActivity.class, tap).setup().get();
        Intent home = shadowOf(click).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(11111001, home.getIntExtra("STATE_CHECK_INDEX", -1));
        assertTrue(click.isFinishing());
    }

    @Test
    public void aLinkWithoutContentOpensTheCameraTab() throws Exception {
        SignedIn.user("ann@example.com", "tulip-42");
        // No push at all: the intent carries only a notification URI with a message id, and must
        // still fall back to the camera tab.
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), NotifyClickActivity.class)
                .setData(Uri.parse("vicoo://notification?msgId=7"));

        NotifyClickActivity click = Robolectric.buildActivity(NotifyClickActivity.class, tap).setup().get();
        Intent home = shadowOf(click).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(11111001, home.getIntExtra("STATE_CHECK_INDEX", -1));
        assertTrue(click.isFinishing());
    }
}
