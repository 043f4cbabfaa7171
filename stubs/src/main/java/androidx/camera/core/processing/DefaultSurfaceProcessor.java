// Stand-in for CameraX (androidx.camera, which no registry here serves at a usable version): a plain camera stack that lets the app's code run.
package androidx.camera.core.processing;

import androidx.camera.core.DynamicRange;
import androidx.concurrent.futures.CallbackToFutureAdapter;

/** The default GL surface processor; this stand-in renders nothing. */
public class DefaultSurfaceProcessor {
    private DynamicRange mDynamicRange;
    private ShaderProvider mShaderProvider;
    private volatile boolean mIsReleased;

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
