package com.belvovia.common.utils;

/**
 * Null-safe emptiness checks.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isTrimEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
