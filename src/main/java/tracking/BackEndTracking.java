/*
 * One shared reporter, reached through get(); its nested type holds event descriptors, each a pair
 * of strings from the inherited event helper.
 */
package tracking;

import android.util.Pair;

import analytics.EventReporter;

/**
 * Server events of the live player.
 */
public final class BackEndTracking extends EventReporter {
    private static final BackEndTracking INSTANCE = new BackEndTracking();

    private BackEndTracking() {
    }

    public static BackEndTracking get() {
        return INSTANCE;
    }

    public static final class ReportEventType {
        public static final Pair<String, String> LIVE_SCREENSHOT = event("live_screenshot", "live");
    }
}
