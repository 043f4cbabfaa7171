/*
 * Two recording hooks, implemented by EmptyEventRecorder and PushPermissionEventRecorder.
 */
package live.event;

public interface EventRecorder {
    void recordGiveAmark(String requestId, String claimId, int score, String feedback);

    void recordNotificationPermissionNotOpen();
}
