package settingsflow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system settings pages that the permission flows send the user to.
 */
public final class SettingsNavigator {
    private SettingsNavigator() {
    }

    /** The app's own page in system settings, where its permissions are switched. */
    public static void goToSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
