package track;

/**
 * The track-instance manager as the settings screens name it; getInstance() is the shared one.
 */
public final class TrackManager extends tracking.TrackManager {
    private TrackManager() {
    }
}
