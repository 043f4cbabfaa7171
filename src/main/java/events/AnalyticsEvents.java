/*
 * Gives one shared reporter through get and holds the binding event pairs built by the inherited
 * event helper.
 */
package events;

import android.util.Pair;

import analytics.EventReporter;

/**
 * Server events of the binding flow.
 */
public final class AnalyticsEvents extends EventReporter {
    private static final AnalyticsEvents INSTANCE = new AnalyticsEvents();

    private AnalyticsEvents() {
    }

    public static AnalyticsEvents get() {
        return INSTANCE;
    }

    public static final class BINDREPORT {
        /**
         * Built once, when BINDREPORT is first loaded.
         */
        public static final Pair<String, String> BINDREPORT_BIND_FAILED_ERROR_LOG = event("bindreport_bind_failed_error_log", "bind");
    }
}
