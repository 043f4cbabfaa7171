/*
 * Gives one shared reporter for device-setting events through get(). Its two event pairs share the
 * module "setting" and differ only in name: one is for the switch tap and one for the mode update.
 */
package analytics;

import android.util.Pair;

/**
 * Server events of the device settings.
 */
public final class TrackManager extends EventReporter {
    private static final TrackManager INSTANCE = new TrackManager();

    private TrackManager() {
    }

    public static TrackManager get() {
        return INSTANCE;
    }

    public static final class Events {
        public static final Pair<String, String> SETTING_SPORTTRACK_SWITCH_CLICK = event("setting_sporttrack_switch_click", "setting");
        public static final Pair<String, String> SETTING_SPORTTRACK_MODE_UPDATE = event("setting_sporttrack_mode_update", "setting");
    }
}
