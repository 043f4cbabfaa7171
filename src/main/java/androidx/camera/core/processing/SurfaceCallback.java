/*
 * Serves as either a future resolver or a transformation-info listener over one captured target.
 * As a resolver, kind decides whether the completer goes to a SurfaceEdge.SettableSurface routine
 * or a SurfaceOutputImpl routine, and that routine's return value becomes the resolver's result.
 * As a listener, kind is ignored and target must be a Map.
 */
package androidx.camera.core.processing;

import androidx.camera.core.SurfaceRequest;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.Map;

public final class SurfaceCallback implements CallbackToFutureAdapter.Resolver, SurfaceRequest.TransformationInfoListener {
    public final int kind;
    public final Object target;

    public SurfaceCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // Any kind other than 0 is treated as the SurfaceOutputImpl case.
        switch (this.kind) {
            case 0:
                return SurfaceEdge.SettableSurface.dzees_1765941990_o00OOooO((SurfaceEdge.SettableSurface) this.target, completer);
            default:
                return SurfaceOutputImpl.dzees_1765941990_0o00OOoOo((SurfaceOutputImpl) this.target, completer);
        }
    }

    @Override // androidx.camera.core.SurfaceRequest.TransformationInfoListener
    public void onTransformationInfoUpdate(SurfaceRequest.TransformationInfo transformationInfo) {
        // Only an instance whose target is a Map can serve as a listener, because this cast is
        // applied regardless of kind.
        SurfaceProcessorNode.dzees_1765941990_0o00OOoo0((Map) this.target, transformationInfo);
    }
}
