/*
 * Recorder whose two event methods do nothing, so calls routed to it have no effect.
 */
package live.event;

import analytics.EventReporter;

public final class EmptyEventRecorder extends EventReporter implements EventRecorder {

    @Override
    public void recordGiveAmark(String requestId, String claimId, int score, String feedback) {

    }

    @Override
    public void recordNotificationPermissionNotOpen() {

    }
}
