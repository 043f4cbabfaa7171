// Stand-in for the Zendesk SDK (com.zendesk:support, chat, messaging; no registry serves it): string checks.
package com.zendesk.util;

public final class StringUtils {
    private StringUtils() {
    }

    /** Whether the text has at least one character. */
    public static boolean hasLength(String text) {
        return text != null && !text.isEmpty();
    }
}
