package androidx.camera.core;

/**
 * Small helpers that many classes share (outlined code).
 */
public final class StringHelpers {

    private StringHelpers() {
    }

    // Joins two strings
    public static String concat(String a, String b) {
        return a + b;
    }
}
