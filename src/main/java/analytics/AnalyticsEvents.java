/*
 * Gives one shared reporter through get() and groups the event name and module pairs by screen in
 * nested holders. Some constants are aliases of others, so one pair can be reached under several
 * holder names.
 */
package analytics;

import android.util.Pair;

/**
 * Server events of the home, settings, library and VIP screens.
 */
public final class AnalyticsEvents extends EventReporter {
    /**
     * Created when the class loads, and the private constructor keeps it the only instance.
     */
    private static final AnalyticsEvents INSTANCE = new AnalyticsEvents();

    private AnalyticsEvents() {
    }

    public static AnalyticsEvents get() {
        return INSTANCE;
    }

    public static final class HomeEvents {
        public static final Pair<String, String> HOME_ADDCAMERA_CLICK = event("home_addcamera_click", "home");
    }

    public static final class Events {
        /**
         * The same Pair object as the home constant, so both report the same name and module.
         */
        public static final Pair<String, String> HOME_ADDCAMERA_CLICK = HomeEvents.HOME_ADDCAMERA_CLICK;
    }

    public static final class Event {
        public static final Pair<String, String> downloadEvent = event("library_download_result", "library");
        /**
         * AnalyticsManager.Events reuses this pair.
         */
        public static final Pair<String, String> LIVE_CAMERA_SETTING_CLICK = event("live_camera_setting_click", "live");
    }

    public static final class EventKeys {
        /**
         * Shares the library module with downloadEvent and differs only in its name.
         */
        public static final Pair<String, String> DOWNLOAD_VIDEO = event("download_video", "library");
        public static final Pair<String, String> VIPSERVER_INTRODUCTION_SHOW = event("vipserver_introduction_show", "vip");
        public static final Pair<String, String> VIPSERVER_INTRODUCTION_SHOW_FREE_CLICK = event("vipserver_introduction_show_free_click", "vip");
        public static final Pair<String, String> VIPSERVER_INTRODUCTION_TOPAY_CLICK = event("vipserver_introduction_topay_click", "vip");
    }

    public static final class SettingEvents {
        public static final Pair<String, String> SETTING_WIFI_CHANGE_CLICK = event("setting_wifi_change_click", "setting");
    }
}
