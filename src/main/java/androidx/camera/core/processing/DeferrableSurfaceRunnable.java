/*
 * Wraps one of two actions on a DeferrableSurface as a Runnable, so that closing the surface, or
 * releasing one use of it, can be queued on an executor.
 */
package androidx.camera.core.processing;

import androidx.camera.core.impl.DeferrableSurface;

public final class DeferrableSurfaceRunnable implements Runnable {
    public final int kind;
    public final DeferrableSurface surface;

    @Override // java.lang.Runnable
    public final void run() {
        // Kind 0 closes the surface, and every other kind value, not just 1, decrements its use
        // count.
        switch (this.kind) {
            case 0:
                this.surface.close();
                return;
            default:
                this.surface.decrementUseCount();
                return;
        }
    }

    public DeferrableSurfaceRunnable(DeferrableSurface surface, int kind) {
        this.kind = kind;
        this.surface = surface;
    }
}
