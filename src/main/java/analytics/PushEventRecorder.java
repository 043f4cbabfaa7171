package analytics;

/**
 * Base of the recorders that report push and notification events.
 */
public class PushEventRecorder extends EventReporter {
}
