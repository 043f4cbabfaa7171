package com.ai.guard.vicohome;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvovia.common.utils.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.settings.AppPreferences;
import cloudstub.CloudStub;
import cloudstub.HomeAnswers;


/**
 * The start command: runs the app in its host, Robolectric, with the cloud stand-in up (TestApp). It opens the launcher
 * activity (or the one named by -Dstart.activity), follows the app's route to the screen that stays, prints that
 * screen (the activity and its visible texts) and saves a PNG of it (-Dstart.png, default target/screen.png).
 * -Dstart.user=<email> starts as that user, signed in, whose house holds two cameras in two locations.
 *   mvn -B test -Dtest=AppStart [-Dstart.activity=com.ai.guard.vicohome.modules.mine.login.XActivity] [-Dstart.user=ann@example.com]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        String user = System.getProperty("start.user", "");
        if (!user.isEmpty()) {
            // A user who has agreed to the privacy policy (crash reports start with the app, as they do then) and
            // been through the guide pages, signed in, whose house holds two cameras in two locations, with covers
            PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).put("PRIVACY_POLICY_AGREE", true);
            // on a phone of common size
            RuntimeEnvironment.setQualifiers("w411dp-h891dp");
            AppInstaller.initBugSnag(RuntimeEnvironment.getApplication());
            AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setShowGuide(true);
            SignedIn.user(user, "start-password-1");
            CloudStub.addDevice(user, "SN0001FRONT", "Front door");
            HomeAnswers.placeDevice("SN0001FRONT", "Porch");
            HomeAnswers.uploadCover("SN0001FRONT");
            CloudStub.addDevice(user, "SN0002GARDEN", "Garden");
            HomeAnswers.placeDevice("SN0002GARDEN", "Back yard");
            HomeAnswers.uploadCover("SN0002GARDEN");
        }
        String name = System.getProperty("start.activity", "");
        Class<?> first = name.isEmpty() ? SplashActivity.class : Class.forName(name);
        Activity activity = open(first, new Intent());
        for (int step = 0; step < 8; step++) {
            ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            activity = open(Class.forName(next.getComponent().getClassName()), next);
        }
        if (!user.isEmpty()) {
            // The signed-in screens load from the cloud on io threads: their answers land within a few seconds
            long end = System.currentTimeMillis() + 3000;
            while (System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
        }
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("SCREEN " + activity.getClass().getName());
        for (String text : texts) {
            System.out.println("  " + text);
        }
        File png = new File(System.getProperty("start.png", "target/screen.png"));
        png.getAbsoluteFile().getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG " + png.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Class<?> type, Intent intent) {
        return Robolectric.buildActivity((Class<Activity>) type, intent).setup().get();
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
