/*
 * The test checks About's permission center. It goes from the Mine tab through About to
 * PermissionManagerActivity, keeping the ActivityController so the page can be paused and resumed
 * later. The camera row starts as not allowed and the storage row is hidden. Tapping the camera
 * row must start the system's app-details settings for this package. After the camera permission
 * is granted on the shadow application, pausing and resuming the page must show it as allowed. The
 * notification row must start the notification settings for a result.
 */
package com.ai.guard.vicohome.modules.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.ai.a4xstandarddesign.SettingItemView;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.modules.HomeActivity;
import com.ai.guard.vicohome.modules.mine.about.AboutActivity;
import com.ai.guard.vicohome.modules.mine.account.UserSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

// About's permission center says for each permission whether the app has it, follows a change made in the
// system's settings, and each row opens those settings
@RunWith(RobolectricTestRunner.class)
public class PermissionCenterJobTest {

    @Test
    public void eachPermissionShowsItsStateAndOpensItsSettings() throws Exception {
        HomeActivity home = MineTab.open();
        // The About row's text is the about string formatted with the app name.
        MineTab.row(home, home.getString(R.string.about, "Acme Cam")).performClick();
        AboutActivity about = UserSteps.open(AboutActivity.class);
        about.findViewById(R.id.rl_permission).performClick();

        // The controller is kept, not just the activity, so the test can drive the page's
        // lifecycle after the grant.
        ActivityController<PermissionManagerActivity> controller = org.robolectric.Robolectric.buildActivity(
                PermissionManagerActivity.class, UserSteps.started(PermissionManagerActivity.class)).setup();
        PermissionManagerActivity center = controller.get();
        SettingItemView camera = center.findViewById(R.id.ll_camera);
        assertTrue(UserSteps.shows(center, center.getString(R.string.permission_camera)));
        assertTrue(says(camera, center.getString(R.string.system_permission_center_not_allow)));
        // The storage row is GONE on this setup.
        assertEquals(View.GONE, center.findViewById(R.id.ll_storage).getVisibility());

        // The camera row opens the app's page of the system settings, where the user allows the camera
        camera.performClick();
        Intent settings = shadowOf(center).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data URI names this app's package, as in "package:" plus getPackageName().
        assertEquals("package:" + center.getPackageName(), settings.getDataString());
        // The grant is made on the shadow application, as if the user allowed the camera in the
        // settings.
        shadowOf(center.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The page is paused and resumed as if the user came back from the settings, and the state
        // it then shows must reflect the grant.
        controller.pause().resume();
        assertTrue(says(camera, center.getString(R.string.system_permission_center_allow)));

        // Notifications have a settings page of their own
        center.findViewById(R.id.ll_notification).performClick();
        // Unlike the camera row, this row starts its settings page for a result.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(center).getNextStartedActivityForResult().intent.getAction());
    }

    /**
     * findViewsWithText matches on containment and ignores case, so every hit is checked for an
     * exact, case-sensitive match; otherwise a label whose text contains the wanted one would also
     * count. Each hit is cast to TextView.
     */
    private static boolean says(View row, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        row.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (text.equals(((android.widget.TextView) view).getText().toString())) {
                return true;
            }
        }
        return false;
    }
}
