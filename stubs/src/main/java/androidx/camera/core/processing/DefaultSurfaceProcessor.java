// Stand-in for CameraX (androidx.camera, which no registry here serves at a usable version): a plain camera stack that lets the app's code run.
package androidx.camera.core.processing;

import androidx.camera.core.DynamicRange;
import androidx.concurrent.futures.CallbackToFutureAdapter;

/** The default GL surface processor; this stand-in renders nothing. */
public class DefaultSurfaceProcessor {
    private DynamicRange mDynamicRange;
    private ShaderProvider mShaderProvider;
    private volatile boolean mIsReleased;
    private final java.util.List<Object> mPendingSnapshots = new java.util.ArrayList<>();
    private final java.util.List<androidx.camera.core.SurfaceOutput> mOutputs = new java.util.ArrayList<>();

    public DefaultSurfaceProcessor(DynamicRange dynamicRange) {
        mDynamicRange = dynamicRange;
    }

    // executeSafely's default failure path: nothing to do
    public static void dzees_1765941990_0o00OOoOo() {
    }

    // snapshot's resolver: queues the snapshot on the GL thread
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object dzees_1765941990_0o00OOoo0(DefaultSurfaceProcessor processor, int jpegQuality, int rotationDegrees,
            CallbackToFutureAdapter.Completer completer) {
        dzees_1765941990_0o00Oo0OO(processor, () -> {
            synchronized (processor.mPendingSnapshots) {
                processor.mPendingSnapshots.add(completer);
            }
        }, () -> dzees_1765941990_o00OOooo(completer));
        return "DefaultSurfaceProcessor#snapshot";
    }

    // snapshot's failure path: the renderer is gone
    @SuppressWarnings("rawtypes")
    public static void dzees_1765941990_o00OOooo(CallbackToFutureAdapter.Completer completer) {
        completer.setException(new Exception("Failed to snapshot: OpenGLRenderer not ready."));
    }

    // release's task on the GL thread
    public static void dzees_1765941990_o00Oo00(DefaultSurfaceProcessor processor) {
        processor.mIsReleased = true;
        synchronized (processor.mOutputs) {
            for (androidx.camera.core.SurfaceOutput output : processor.mOutputs) {
                output.close();
            }
            processor.mOutputs.clear();
        }
    }

    // A snapshot asked for on the GL thread joins the queue
    public static void dzees_1765941990_o00OoOoO(DefaultSurfaceProcessor processor, AutoValue_DefaultSurfaceProcessor_PendingSnapshot snapshot) {
        synchronized (processor.mPendingSnapshots) {
            processor.mPendingSnapshots.add(snapshot);
        }
    }

    // onOutputSurface's task: the output is drawn to until it closes
    public static void dzees_1765941990_o00Oo0O(DefaultSurfaceProcessor processor, androidx.camera.core.SurfaceOutput output) {
        synchronized (processor.mOutputs) {
            processor.mOutputs.add(output);
        }
    }

    // onInputSurface's task: this stand-in has no GL input surface to give
    public static void dzees_1765941990_o00OOooO(DefaultSurfaceProcessor processor, androidx.camera.core.SurfaceRequest request) {
        request.willNotProvideSurface();
    }

    // initGlRenderer's task on the GL thread: sets the renderer up, then completes
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void dzees_1765941990_o00Oo00o(DefaultSurfaceProcessor processor, DynamicRange dynamicRange,
            ShaderProvider shaderProvider, CallbackToFutureAdapter.Completer completer) {
        dzees_1765941990_o00Oo000(processor, dynamicRange, shaderProvider, completer);
    }

    // executeSafely's task on the GL thread: the task, or its failure path once released
    public static void dzees_1765941990_0o00Oo0OO(DefaultSurfaceProcessor processor, Runnable task, Runnable onFailure) {
        if (processor.mIsReleased) {
            onFailure.run();
        } else {
            task.run();
        }
    }

    // initGlRenderer's resolver: sets the renderer up and completes
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object dzees_1765941990_o00Oo000(DefaultSurfaceProcessor processor, DynamicRange dynamicRange,
            ShaderProvider shaderProvider, CallbackToFutureAdapter.Completer completer) {
        processor.mDynamicRange = dynamicRange;
        processor.mShaderProvider = shaderProvider;
        completer.set(null);
        return "Init GlRenderer";
    }
}
