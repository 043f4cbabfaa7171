/*
 * Runs a single parameterless static routine of DefaultSurfaceProcessor whenever it is executed as
 * a Runnable.
 */
package androidx.camera.core.processing;

public final class DefaultFailureRunnable implements Runnable {
    @Override // java.lang.Runnable
    public final void run() {
        DefaultSurfaceProcessor.dzees_1765941990_0o00OOoOo();
    }
}
