package com.google.android.gms.internal.mlkit_vision_barcode;

/**
 * Small helpers that many classes share (outlined code).
 */
public final class StringHelpers {

    private StringHelpers() {
    }

    // A text followed by a value, as in a log line
    public static String concat(String prefix, Object value) {
        return prefix + value;
    }

    // Appends the exception to the message begun in the builder, as in an error report
    public static String appendException(Exception e, StringBuilder builder) {
        return builder.append(e).toString();
    }
}
