package statemachine;

/**
 * An event that a tracker has tracked, handed to its state listeners.
 */
public class TrackEvent {
}
