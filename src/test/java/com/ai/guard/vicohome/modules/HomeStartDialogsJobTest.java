/*
 * Checks the chain of dialogs the home screen shows at its start, against answers staged on the
 * stubbed service. A root warning appears when the build tags look rooted, then an update offer
 * for a newer version, then a notification prompt when notifications are off. shown finds the
 * still-showing dialog of a given class among all dialogs shown so far. The static update flags on
 * AppConfigViewModel are reset before each test, since they live for the whole process and a
 * dismissed or ignored update in one test would otherwise skip the update step in the next.
 */
package com.ai.guard.vicohome.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.ai.addxbase.permission.PermissionDialog;
import com.ai.guard.vicohome.HomeScreen;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.SignedIn;
import com.ai.guard.vicohome.modules.mine.account.AppConfigViewModel;
import com.ai.guard.vicohome.utils.AppUtils;
import com.ai.guard.vicohome.weiget.dialog.AppUpdateDialog;
import com.ai.guard.vicohome.weiget.dialog.RootWarningDialog;
import com.belvovia.common.utils.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import cloudstub.AppAnswers;

// The dialogs that the home screen shows at its start, one after another: root warning, app update, notifications
@RunWith(RobolectricTestRunner.class)
public class HomeStartDialogsJobTest {

    @Before
    public void signedIn() {
        // Every test starts signed in on the same account.
        SignedIn.user("ann@example.com", "tulip-42");
        AppConfigViewModel.ignoreUpdate = false;
        AppConfigViewModel.isCancelled = false;
        AppConfigViewModel.appUpdateDialogDismissed = false;
    }

    /**
     * Returns the first dialog of the given class that is still showing, or null, so earlier
     * dialogs in the chain that were dismissed are skipped.
     */
    private static Dialog shown(Class<?> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void rootedPhoneIsWarnedThenANewerVersionOpensTheStore() throws Exception {
        // Build tags of test-keys are what make the phone look rooted here, so the root warning
        // comes before the update check.
        ShadowBuild.setTags("test-keys");
        // One version code above the installed app makes the update newer; the fifth argument, 0,
        // is below the installed code, so the update is optional and Later shows. The size is
        // 52,428,800 bytes, that is 50 × 1,048,576, which the dialog shows as 50.0M.
        AppAnswers.publishApp(AppUtils.getAppVersionCode() + 1, "2.1.0", "", 52_428_800L, 0, true,
                "Faster live view", "Fixes");
        HomeActivity home = HomeScreen.open().get();

        Dialog root = shown(RootWarningDialog.class);
        assertNotNull("no root warning", root);
        assertEquals("This phone may be rooted", ((TextView) root.findViewById(R.id.tv_title)).getText().toString());
        // The left button stores KEY_NOT_SHOW_ROOT_WARNING, which the next line checks, and lets
        // the chain go on to the update check.
        root.findViewById(R.id.tv_left).performClick();
        assertTrue(PreferenceStore.getInstance(home).getBoolean("KEY_NOT_SHOW_ROOT_WARNING"));

        // Then the update check: the newer version is offered, with "later" as it isn't forced
        SignedIn.waitFor(() -> shown(AppUpdateDialog.class) != null);
        Dialog update = shown(AppUpdateDialog.class);
        assertEquals("2.1.0", ((TextView) update.findViewById(R.id.tv_fireware_version_name)).getText().toString());
        assertEquals("50.0M", ((TextView) update.findViewById(R.id.tv_fireware_size)).getText().toString());
        // The notes passed to publishApp are numbered from 1 in their given order, each ending in
        // a newline.
        assertEquals("1. Faster live view\n2. Fixes\n",
                ((TextView) update.findViewById(R.id.tv_fireware_description)).getText().toString());
        assertEquals(View.VISIBLE, update.findViewById(R.id.btn_later).getVisibility());
        update.findViewById(R.id.btn_update).performClick();
        // The store intent is read from the application, which holds activities started from any
        // context.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.ai.guard.vicohome", store.getDataString());
    }

    @Test
    public void forcedUpdateHidesLater() throws Exception {
        int current = AppUtils.getAppVersionCode();
        // The new version is two above the installed one, and the fifth argument, current + 1, is
        // above the installed code too, which makes the update forced, so Later is hidden.
        AppAnswers.publishApp(current + 2, "3.0.0", "", 1_048_576L, current + 1, true);
        // Read without waiting: with no root warning ahead of it, the update dialog is expected to
        // show as soon as the screen is open.
        HomeScreen.open();
        Dialog update = shown(AppUpdateDialog.class);
        assertNotNull("no update dialog", update);
        assertEquals(View.GONE, update.findViewById(R.id.btn_later).getVisibility());
    }

    @Test
    public void sameVersionGoesOnToTheNotificationPrompt() throws Exception {
        // The same version code as installed means no update is offered, so the chain moves on to
        // the notification prompt.
        AppAnswers.publishApp(AppUtils.getAppVersionCode(), "2.0.10", "", 1L, 0, true);
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Notifications turned off are what make the home screen ask for them.
        shadowOf(notifications).setNotificationsEnabled(false);
        HomeActivity home = HomeScreen.open().get();

        assertNull(shown(AppUpdateDialog.class));
        PermissionDialog prompt = (PermissionDialog) shown(PermissionDialog.class);
        assertNotNull("no notification prompt", prompt);
        assertEquals("Turn on notifications", prompt.getTitleTextView().getText().toString());
        assertEquals("Allow", prompt.getConfirmTextView().getText().toString());
        assertEquals("Cancel", prompt.getCancelTextView().getText().toString());
        prompt.getConfirmTextView().performClick();
        // The settings page is started for a result, so it is read from the activity's
        // started-for-result queue; it must carry the app's package as its extra.
        Intent settings = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals("com.ai.guard.vicohome", settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        // Answering the notification prompt must leave the update flag as signedIn reset it.
        assertFalse(AppConfigViewModel.ignoreUpdate);
    }

    // The home screen asks which voice platforms the account is linked to: none, or one that the Mine tab then offers
    @Test
    public void linkedVoicePlatformIsNoted() throws Exception {
        app.settings.AppPreferences preferences = app.settings.AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        // As an earlier account on this phone left it
        preferences.setAppLinkageShow(true);
        // With no platform linked on the stub, opening the home screen replaces the true set above
        // with false.
        HomeScreen.open();
        assertTrue(SignedIn.waitFor(() -> Boolean.FALSE.equals(preferences.getAppLinkageShow())));

        // Once one platform is linked for the signed-in account, opening the home screen again
        // turns the flag to true.
        cloudstub.SupportAnswers.linkPlatform("ann@example.com", "alexa");
        HomeScreen.open();
        assertTrue(SignedIn.waitFor(() -> Boolean.TRUE.equals(preferences.getAppLinkageShow())));
    }
}
