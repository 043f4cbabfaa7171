/*
 * Gives one shared reporter through get and holds the payment event pairs built by the inherited
 * event helper.
 */
package eventanalytics;

import android.util.Pair;

import eventreport.EventReporter;

/**
 * Server events of the payment screens.
 */
public final class AnalyticsEvents extends EventReporter {
    private static final AnalyticsEvents INSTANCE = new AnalyticsEvents();

    private AnalyticsEvents() {
    }

    public static AnalyticsEvents get() {
        return INSTANCE;
    }

    public static final class EVENTS {
        /**
         * Built once, when EVENTS is first loaded.
         */
        public static final Pair<String, String> REDEEM_RESULT = event("redeem_result", "vip");
    }
}
