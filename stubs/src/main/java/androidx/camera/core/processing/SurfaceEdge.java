// Stand-in for CameraX (androidx.camera, which no registry here serves at a usable version): a plain camera stack that lets the app's code run.
package androidx.camera.core.processing;

/** A stream between two nodes of the processing pipeline. */
public class SurfaceEdge {
    private int mRotationDegrees;
    private int mTargetRotation;

    private boolean mClosed;

    // close's task on the main thread
    public static void dzees_1765941990_0o00OOoo0(SurfaceEdge edge) {
        edge.mClosed = true;
    }

    // invalidate's task on the main thread: the edge starts over open
    public static void dzees_1765941990_o00OOooo(SurfaceEdge edge) {
        edge.mClosed = false;
    }

    // disconnect's task on the main thread
    public static void dzees_1765941990_o00OOoo(SurfaceEdge edge) {
        edge.mClosed = true;
    }

    /** The edge's surface, which the consumer may get later. */
    public static class SettableSurface extends androidx.camera.core.impl.DeferrableSurface {
        private androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Object> mCompleter;

        // The surface future's resolver: keeps its completer until the surface is set
        @SuppressWarnings({"unchecked", "rawtypes"})
        public static Object dzees_1765941990_o00OOooO(SettableSurface surface, androidx.concurrent.futures.CallbackToFutureAdapter.Completer completer) {
            surface.mCompleter = completer;
            return "SettableFuture hashCode: " + surface.hashCode();
        }
    }

    // updateTransformation's task on the main thread: takes the new rotations
    public static void dzees_1765941990_o00OOooO(SurfaceEdge edge, int rotationDegrees, int targetRotation) {
        edge.mRotationDegrees = rotationDegrees;
        edge.mTargetRotation = targetRotation;
    }
}
