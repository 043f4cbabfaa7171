package unnamed;

/**
 * A labelled value for a log line, e.g. format(12, "top=") gives "top=12".
 */
public final class LogFormat {
    private LogFormat() {
    }

    public static String format(Object value, String label) {
        return LogFormatter.format(value, label);
    }
}
