/*
 * Binds a target and one argument into a Runnable whose kind picks among six static routines of
 * DefaultSurfaceProcessor, SurfaceOutputImpl and SurfaceProcessorWithExecutor. Each case casts
 * both values to its routine's parameter types only when run executes. As a result, the
 * constructor accepts any pairing, and a wrong one surfaces later as a ClassCastException.
 */
package androidx.camera.core.processing;

import androidx.camera.core.SurfaceOutput;
import androidx.camera.core.SurfaceRequest;

import java.util.concurrent.atomic.AtomicReference;

public final class TargetArgumentRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    /**
     * Here kind is the first parameter, whereas the sibling runnables take it after the captured
     * values.
     */
    public TargetArgumentRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kinds 0 through 4 are matched exactly; any other value runs the
        // SurfaceProcessorWithExecutor routine that takes a SurfaceOutput.
        switch (this.kind) {
            case 0:
                DefaultSurfaceProcessor.dzees_1765941990_o00OoOoO((DefaultSurfaceProcessor) this.target, (AutoValue_DefaultSurfaceProcessor_PendingSnapshot) this.argument);
                return;
            case 1:
                // The routine receives the same AtomicReference object, so any value it stores
                // there is visible to every other holder of that reference.
                SurfaceOutputImpl.dzees_1765941990_0o00OOoo0((SurfaceOutputImpl) this.target, (AtomicReference) this.argument);
                return;
            case 2:
                DefaultSurfaceProcessor.dzees_1765941990_o00Oo0O((DefaultSurfaceProcessor) this.target, (SurfaceOutput) this.argument);
                return;
            case 3:
                DefaultSurfaceProcessor.dzees_1765941990_o00OOooO((DefaultSurfaceProcessor) this.target, (SurfaceRequest) this.argument);
                return;
            case 4:
                SurfaceProcessorWithExecutor.dzees_1765941990_0o00OOoo0((SurfaceProcessorWithExecutor) this.target, (SurfaceRequest) this.argument);
                return;
            default:
                SurfaceProcessorWithExecutor.dzees_1765941990_0o00OOoOo((SurfaceProcessorWithExecutor) this.target, (SurfaceOutput) this.argument);
                return;
        }
    }
}
