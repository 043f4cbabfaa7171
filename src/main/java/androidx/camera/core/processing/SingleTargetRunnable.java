/*
 * Turns an action on a single object into a Runnable, with kind choosing the action: releasing a
 * surface use, closing a surface output, declining a surface request, or passing the object to a
 * static routine of DefaultSurfaceProcessor or SurfaceProcessorNode. Each case casts target only
 * when run executes, so the target's type must match kind.
 */
package androidx.camera.core.processing;

import androidx.camera.core.SurfaceOutput;
import androidx.camera.core.SurfaceRequest;
import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class SingleTargetRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public SingleTargetRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kinds 0 to 4 are matched exactly; any other value, negatives included, reaches the
        // SurfaceProcessorNode call.
        switch (this.kind) {
            case 0:
                ((SurfaceEdge.SettableSurface) this.target).decrementUseCount();
                return;
            case 1:
                DefaultSurfaceProcessor.dzees_1765941990_o00OOooo((CallbackToFutureAdapter.Completer) this.target);
                return;
            case 2:
                ((SurfaceOutput) this.target).close();
                return;
            case 3:
                ((SurfaceRequest) this.target).willNotProvideSurface();
                return;
            case 4:
                DefaultSurfaceProcessor.dzees_1765941990_o00Oo00((DefaultSurfaceProcessor) this.target);
                return;
            default:
                SurfaceProcessorNode.dzees_1765941990_o00OOoo((SurfaceProcessorNode) this.target);
                return;
        }
    }
}
