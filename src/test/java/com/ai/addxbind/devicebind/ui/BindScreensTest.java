/*
 * Opens each bind screen listed in BindSteps.SCREENS, with a plain intent, for one signed-in user.
 * Each screen is then taken through pause, stop and destroy. Failures are collected rather than
 * thrown, so one run names every screen that breaks.
 */
package com.ai.addxbind.devicebind.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ai.guard.vicohome.SignedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Every screen of adding a camera opens for a signed-in user, with the data that its callers hand it. */
@RunWith(RobolectricTestRunner.class)
public class BindScreensTest {

    @After
    public void endFlow() {
        BindSteps.endFlow();
    }

    @Test
    public void everyBindScreenOpens() {
        SignedIn.user("eve@mail.example", "secret12");
        // Sign-in and Bluetooth are set once, before the loop, and every screen shares them.
        BindSteps.allowBluetooth();
        List<String> failed = new ArrayList<>();
        for (Class<? extends Activity> screen : BindSteps.SCREENS) {
            try {
                // Opened, then left as the user leaves it
                Robolectric.buildActivity(screen, BindSteps.intentOf(screen)).setup().pause().stop().destroy();
            } catch (Throwable e) {
                Throwable cause = e;
                while (cause.getCause() != null) cause = cause.getCause();
                // Uses the first frame, or null when the trace is empty.
                StackTraceElement at = cause.getStackTrace().length > 0 ? cause.getStackTrace()[0] : null;
                failed.add(screen.getSimpleName() + ": " + cause + " at " + at);
            }
        }
        // The message holds one line for each failed screen and is empty when all of them open.
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }
}
