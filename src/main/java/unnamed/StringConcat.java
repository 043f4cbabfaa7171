/*
 * Static helpers: a StringBuilder seeded with a given string, and a three-value join handed to
 * LogFormatter.join.
 */
package unnamed;

/**
 * String building helpers.
 */
public final class StringConcat {
    private StringConcat() {
    }

    public static StringBuilder builderOf(String start) {
        return new StringBuilder(start);
    }

    public static String concat(Object first, Object second, Object third) {
        return LogFormatter.join(first, second, third);
    }
}
