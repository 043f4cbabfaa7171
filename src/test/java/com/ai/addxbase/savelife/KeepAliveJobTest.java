/*
 * Robolectric tests of the boot path: a boot-completed broadcast should start FloatViewService
 * only when drawing overlays is allowed. The started service should add one overlay view to its
 * window manager and remove it again when destroyed. Both tests use bootAndNextService, which
 * sends the broadcast, runs the main looper and returns the first recorded service start.
 */
package com.ai.addxbase.savelife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.util.concurrent.TimeUnit;

// Keep-alive after boot: the phone starts, the app's boot receiver puts up its tiny window where overlays are allowed
@RunWith(RobolectricTestRunner.class)
public class KeepAliveJobTest {

    /**
     * Advances the main looper by 1.5 s so that posted or delayed work from the broadcast can run
     * before the recorded start is read; returns null when no service was started.
     */
    private static Intent bootAndNextService() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void bootStartsTheOverlayWindowWhenOverlaysAreAllowed() {
        // The overlay answer is set before the broadcast so it is already in place when the boot
        // path runs.
        ShadowSettings.setCanDrawOverlays(true);
        Intent service = bootAndNextService();
        assertEquals(FloatViewService.class.getName(), service.getComponent().getClassName());

        // The service is built from the exact intent the receiver sent, so any extras it carries
        // reach onCreate; create() alone must be enough for the view to be attached.
        ServiceController<FloatViewService> controller = Robolectric.buildService(FloatViewService.class, service).create();
        ShadowWindowManagerImpl windowManager = Shadow.extract(controller.get().getSystemService(WindowManager.class));
        // Exactly one view is expected after create, 4 pixels wide and of the application-overlay
        // window type.
        assertEquals(1, windowManager.getViews().size());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) windowManager.getViews().get(0).getLayoutParams();
        assertEquals(4, params.width);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type);
        // Destroying the service must take the view away, leaving the window manager with none.
        controller.destroy();
        assertEquals(0, windowManager.getViews().size());
    }

    @Test
    public void withoutOverlayPermissionNothingStarts() {
        ShadowSettings.setCanDrawOverlays(false);
        assertNull(bootAndNextService());
    }
}
