package androidx.camera.core;

/**
 * Small helpers that many classes share (outlined code).
 */
public final class dzees_1765941990_0O0o0ooO {

    private dzees_1765941990_0O0o0ooO() {
    }

    // Joins two strings
    public static String dzees_1765941990_0o00OOoOo(String a, String b) {
        return a + b;
    }
}
