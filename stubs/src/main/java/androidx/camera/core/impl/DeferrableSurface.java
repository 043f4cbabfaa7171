// Stand-in for CameraX (androidx.camera, which no registry here serves at a usable version): a plain camera stack that lets the app's code run.
package androidx.camera.core.impl;

/** A surface that may arrive later; counted uses keep it open. */
public class DeferrableSurface {
    private int useCount;
    private boolean closed;

    /** No new uses; the surface is released once unused. */
    public synchronized void close() {
        closed = true;
    }

    /** One user is done with the surface. */
    public synchronized void decrementUseCount() {
        if (useCount == 0) {
            throw new IllegalStateException("Decrementing use count occurs more times than incrementing");
        }
        useCount--;
    }
}
