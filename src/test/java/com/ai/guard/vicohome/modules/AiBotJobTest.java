/*
 * Checks that when the stubbed service turns on the assistant feature, the camera tab shows its
 * floating icon, and that a tap on the icon starts the Flutter page for the assistant's route. The
 * cameras and the feature are staged before sign-in, because features are read when the user signs
 * in. The home screen is then opened with its two rows, and the tap is sent as raw touch events.
 */
package com.ai.guard.vicohome.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ai.addxbase.FlutterAcitity;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.HomeScreen;
import com.ai.guard.vicohome.SignedIn;
import com.ai.guard.vicohome.modules.mine.account.UserSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cloudstub.SupportAnswers;

// Where the service turns the AI assistant on, the camera tab shows its icon; a tap opens the assistant's page
@RunWith(RobolectricTestRunner.class)
public class AiBotJobTest {

    @Test
    public void theBotIconOpensTheAssistant() throws Exception {
        UserSteps.online();
        HomeUser.withTwoCameras();
        SupportAnswers.turnOnFeature("home_ai_chatbot");
        // The features are fetched at sign-in
        SignedIn.signIn(HomeUser.EMAIL, HomeUser.PASSWORD);
        HomeScreen.settle(2000);
        HomeActivity home = HomeUser.open(2);
        View icon = HomeUser.camera(home).requireView().findViewById(R.id.sliding_icon_view);
        assertTrue(HomeUser.waitFor(() -> icon.getVisibility() == View.VISIBLE));
        // Drains the activities started so far, so the first intent read after the tap is the one
        // the tap caused.
        HomeUser.startedActivities();

        long now = SystemClock.uptimeMillis();
        // The tap is a down event and an up event at the same point, 50 ms apart, as a finger
        // would send them, rather than a click.
        icon.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(HomeUser.waitFor(() -> org.robolectric.Shadows.shadowOf(home.getApplication()).peekNextStartedActivity() != null));
        Intent page = HomeUser.startedActivities().get(0);
        assertEquals(FlutterAcitity.class.getName(), page.getComponent().getClassName());
        // Builds the started activity from its intent so that its url, the assistant's route, can
        // be read.
        assertEquals("flutter_ai_bot", Robolectric.buildActivity(FlutterAcitity.class, page).setup().get().getUrl());
    }
}
