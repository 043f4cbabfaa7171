package eventreport;

/**
 * The server event reporter as the payment screens name it.
 */
public class EventReporter extends analytics.EventReporter {
}
