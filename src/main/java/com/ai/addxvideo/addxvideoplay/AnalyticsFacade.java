/*
 * Keeps no state of its own: every member is a constant or hands out a shared object, so callers
 * reach the connection reporter, the backend tracker and the live event keys through static paths.
 * The private constructors leave the holder classes with no instances.
 */
package com.ai.addxvideo.addxvideoplay;

import android.util.Pair;

import analytics.EventReporter;

import com.ai.addxvideo.addxvideoplay.addxplayer.LiveReporter;

/**
 * The live view's tracking: its server events (clicks, mute, preset positions) and, as
 * backEndTrackManager, the reports of the live connection's steps.
 */
public final class AnalyticsFacade {
    private AnalyticsFacade() {
    }

    public static final class BackEndTracking {
        /**
         * Points to the same LiveReporter.INSTANCE object, so every report goes to that one shared
         * reporter.
         */
        public static final LiveReporter backEndTrackManager = LiveReporter.INSTANCE;

        private BackEndTracking() {
        }

        /**
         * The fully qualified name is needed because this nested class has the same simple name;
         * each call is simply delegated to the other class's get.
         */
        public static tracking.BackEndTracking get() {
            return tracking.BackEndTracking.get();
        }

        public static final class ReportEventType {
            /**
             * Each key is built once, when this class is first used, by EventReporter.event from
             * an event name and the shared "live" argument.
             */
            public static final Pair<String, String> LIVE_CLICK = EventReporter.event("live_click", "live");
            public static final Pair<String, String> LIVE_RECONNECT_CLICK = EventReporter.event("live_reconnect_click", "live");
            public static final Pair<String, String> LIVE_MUTE_SWITCH_CLICK = EventReporter.event("live_mute_switch_click", "live");
            public static final Pair<String, String> PRE_LOCATION_CLICK = EventReporter.event("pre_location_click", "live");
            public static final Pair<String, String> LOCATION_RESULT = EventReporter.event("pre_location_result", "live");
            public static final Pair<String, String> PRE_LOCATION_EVENT = EventReporter.event("pre_location_event", "live");
        }
    }
}
