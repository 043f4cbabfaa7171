package androidx.camera.camera2.internal;

/**
 * Small helpers that many classes share (outlined code).
 */
public final class StringBuilderHelpers {

    private StringBuilderHelpers() {
    }

    // A builder holding the five strings in order, for the caller to go on appending
    public static StringBuilder builderOf(String a, String b, String c, String d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e);
    }

    // Appends the three strings to the builder and returns the whole text
    public static String appendAll(StringBuilder builder, String a, String b, String c) {
        return builder.append(a).append(b).append(c).toString();
    }
}
