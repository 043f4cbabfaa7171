package androidx.camera.core.processing;

import androidx.camera.core.impl.DeferrableSurface;

public final class dzees_1765941990_0O0oO0O implements Runnable {
    public final int kind;
    public final DeferrableSurface surface;

    @Override // java.lang.Runnable
    public final void run() {
        // Kind 0 closes the surface. Every other value only decrements its use count.
        switch (this.kind) {
            case 0:
                this.surface.close();
                return;
            default:
                this.surface.decrementUseCount();
                return;
        }
    }

    /**
     * Parameter order is (surface, kind).
     */
    public dzees_1765941990_0O0oO0O(DeferrableSurface deferrableSurface, int i) {
        this.kind = i;
        this.surface = deferrableSurface;
    }
}
