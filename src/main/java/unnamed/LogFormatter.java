package unnamed;

import android.content.SharedPreferences;

import java.util.List;

/**
 * Small string and list helpers shared by log lines, keys and paths. Helpers that take a value
 * and a label put the label first, e.g. format(3, "state=") gives "state=3".
 */
public final class LogFormatter {
    private LogFormatter() {
    }

    public static String join(Object first, Object second, Object third) {
        return String.valueOf(first) + second + third;
    }

    public static String wrap(String before, Object value, String after) {
        return before + value + after;
    }

    public static String concat(Object first, Object second, Object third) {
        return join(first, second, third);
    }

    public static String format(Object value, String label) {
        return label + value;
    }

    public static String format(Object first, Object second, Object third, Object fourth) {
        return String.valueOf(first) + second + third + fourth;
    }

    public static String formatUserLog(Object userId, String message) {
        return message + userId;
    }

    public static String formatMotionAction(int pointerCount, String action) {
        return action + ", pointerCount=" + pointerCount;
    }

    /** A builder holding text followed by label, to append the labelled value to. */
    public static StringBuilder appendLabeled(String text, String label) {
        return new StringBuilder(text).append(label);
    }

    /** A builder holding label, value and next, to append the next value to. */
    public static StringBuilder wrapInt(int value, String label, String next) {
        return new StringBuilder(label).append(value).append(next);
    }

    /** The start of an id for [type], e.g. "live_" for "live", to append a time to. */
    public static StringBuilder buildPrefix(String type) {
        return new StringBuilder(type).append('_');
    }

    public static String appendSegment(StringBuilder builder, String segment, String separator) {
        return builder.append(segment).append(separator).toString();
    }

    public static String buildPath(StringBuilder builder, String separator, String name) {
        return builder.append(separator).append(name).toString();
    }

    /**
     * [path] ending in [trailing]: "/a/b" with "/" gives "/a/b/", and "/a/b/" stays as it is. Runs
     * of [separator] become one.
     */
    public static String normalizeSeparators(String path, String separator, String trailing) {
        String doubled = separator + separator;
        String result = path;
        while (result.contains(doubled)) {
            result = result.replace(doubled, separator);
        }
        return result.endsWith(trailing) ? result : result + trailing;
    }

    /** The element [fromEnd] places from the end: 1 is the last one. */
    public static Object getElement(int fromEnd, List<?> list) {
        return list.get(list.size() - fromEnd);
    }

    public static Object getLastGroup(int fromEnd, List<?> groups) {
        return getElement(fromEnd, groups);
    }

    public static Object getLastSlice(int fromEnd, List<?> slices) {
        return getElement(fromEnd, slices);
    }

    public static void putBoolean(SharedPreferences preferences, String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
