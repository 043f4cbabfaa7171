package statemachine;

/**
 * A state machine told about each event once the tracker has tracked it.
 */
public interface StateTrackListener {
    void afterTrack(TrackEvent event);
}
