/*
 * Event constants for the live view and the home screen, built on EventReporter. Each constant is
 * a Pair of an event name and the second value passed to event(), "home" or "live". Callers take
 * the single instance from get(), or the live reporter from getBackEndTrackManager().
 */
package live.event;

import android.util.Pair;

import com.ai.addxvideo.addxvideoplay.addxplayer.LiveReporter;

import analytics.EventReporter;

/**
 * Server events of the live view and the home screen's add-camera entries.
 */
public final class AnalyticsEvents extends EventReporter {
    /**
     * Created when the class loads, so get() hands out the same object without locking.
     */
    private static final AnalyticsEvents INSTANCE = new AnalyticsEvents();

    private AnalyticsEvents() {
    }

    public static AnalyticsEvents get() {
        return INSTANCE;
    }

    /**
     * The reporter of live-view stages and push receipts.
     */
    public static LiveReporter getBackEndTrackManager() {
        return LiveReporter.INSTANCE;
    }

    public static final class Event {
        /**
         * Reuses the HomeEvents constant, so both classes hand out one Pair object.
         */
        public static final Pair<String, String> HOME_ADDCAMERA_CLICK = analytics.AnalyticsEvents.HomeEvents.HOME_ADDCAMERA_CLICK;
        public static final Pair<String, String> HOME_ADDSHAREDCAMERA_CLICK = event("home_addsharedcamera_click", "home");
    }

    public static final class EventKeys {
        /**
         * Alias of Event.HOME_ADDCAMERA_CLICK, the same Pair.
         */
        public static final Pair<String, String> HOME_ADDCAMERA_CLICK = Event.HOME_ADDCAMERA_CLICK;
    }

    public static final class ReportEventType {
        public static final Pair<String, String> LIVE_REMOTECONTROL_SAVEPOINT_SHOW = event("live_remotecontrol_savepoint_show", "live");
        public static final Pair<String, String> LIVE_REMOTECONTROL_SPORTTRACK_SWITCH_CLICK = event("live_remotecontrol_sporttrack_switch_click", "live");
        public static final Pair<String, String> LIVE_REMOTECONTROL_ROTATE = event("live_remotecontrol_rotate", "live");
    }
}
