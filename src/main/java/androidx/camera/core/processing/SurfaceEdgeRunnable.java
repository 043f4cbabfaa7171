/*
 * Defers one of three static SurfaceEdge routines on a captured edge, so the call can be posted to
 * an executor instead of running at once.
 */
package androidx.camera.core.processing;

public final class SurfaceEdgeRunnable implements Runnable {
    public final int kind;
    public final SurfaceEdge edge;

    public SurfaceEdgeRunnable(SurfaceEdge edge, int kind) {
        this.kind = kind;
        this.edge = edge;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kinds 0 and 1 pick their own routines, and every other value runs the third.
        switch (this.kind) {
            case 0:
                SurfaceEdge.dzees_1765941990_0o00OOoo0(this.edge);
                return;
            case 1:
                SurfaceEdge.dzees_1765941990_o00OOooo(this.edge);
                return;
            default:
                SurfaceEdge.dzees_1765941990_o00OOoo(this.edge);
                return;
        }
    }
}
