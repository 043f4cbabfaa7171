// Stand-in for Fresco 3's on-demand animation frame loader (com.facebook.fresco:animated-base 3.x; the served Fresco 2.6 has no such package): keeps the size that frames are prepared for.
package com.facebook.fresco.animation.bitmap.preparation.ondemandanimation;

public final class dzees_1765941990_0O0o0oo {
    private volatile int width;
    private volatile int height;

    // The loader's deferred task: prepares frames for the new size
    public static void dzees_1765941990_0o00OOoOo(dzees_1765941990_0O0o0oo loader, int width, int height) {
        loader.width = width;
        loader.height = height;
    }
}
