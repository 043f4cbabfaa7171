package com.ai.guard.vicohome;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ai.guard.vicohome.modules.HomeActivity;
import com.belvovia.common.utils.PreferenceStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.settings.AppPreferences;

/**
 * The home screen of a signed-in user as the app reaches it: the guide was seen and the privacy policy agreed on an
 * earlier launch (so crash reporting runs), and the launcher screen routes to home.
 */
public final class HomeScreen {
    private HomeScreen() {
    }

    public static ActivityController<HomeActivity> open() throws InterruptedException {
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).put("PRIVACY_POLICY_AGREE", true);
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setShowGuide(true);
        AppInstaller.initBugSnag(RuntimeEnvironment.getApplication());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().get();
        SignedIn.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent home = shadowOf(splash).getNextStartedActivity();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, home).setup();
        settle(2000);
        return controller;
    }

    /** Runs the main looper for a while, so that the cloud's answers to the calls in flight arrive. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
