package androidx.camera.core.processing;

/**
 * Holds no state, so every run makes the same static call.
 */
public final class dzees_1765941990_0O0o implements Runnable {
    @Override // java.lang.Runnable
    public final void run() {
        DefaultSurfaceProcessor.dzees_1765941990_0o00OOoOo();
    }
}
