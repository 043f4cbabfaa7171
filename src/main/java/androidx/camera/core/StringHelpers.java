package androidx.camera.core;

/**
 * Small helpers that many classes share (outlined code).
 */
public final class StringHelpers {

    private StringHelpers() {
    }

    // Joins two strings
    public static String dzees_1765941990_0o00OOoOo(String a, String b) {
        return a + b;
    }
}
