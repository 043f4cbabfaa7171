/*
 * Gives one shared reporter for camera-list events through get(). Its one event constant reuses
 * the pair from AnalyticsEvents, so both report the same name and module.
 */
package analytics;

import android.util.Pair;

/**
 * Server events of the camera list.
 */
public final class AnalyticsManager extends EventReporter {
    private static final AnalyticsManager INSTANCE = new AnalyticsManager();

    private AnalyticsManager() {
    }

    public static AnalyticsManager get() {
        return INSTANCE;
    }

    public static final class Events {
        public static final Pair<String, String> LIVE_CAMERA_SETTING_CLICK = AnalyticsEvents.Event.LIVE_CAMERA_SETTING_CLICK;
    }
}
