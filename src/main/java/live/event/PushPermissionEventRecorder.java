/*
 * Recorder that ignores the scoring call and, on recordNotificationPermissionNotOpen, sends a
 * "push_permissions" event to the server with null as the second argument.
 */
package live.event;

import analytics.PushEventRecorder;
import analytics.Analytics;

public final class PushPermissionEventRecorder extends PushEventRecorder implements EventRecorder {
    @Override
    public void recordGiveAmark(String requestId, String claimId, int score, String feedback) {
        //ignored
    }

    @Override
    public void recordNotificationPermissionNotOpen() {
        Analytics.reportEventToServer("push_permissions", null);
    }
}
