// Stand-in for CameraX (androidx.camera, which no registry here serves at a usable version): a plain camera stack that lets the app's code run.
package androidx.camera.core.impl;

import androidx.concurrent.futures.CallbackToFutureAdapter;

/** Keeps the cameras; deinit completes when they are released. */
public final class CameraRepository {
    private final Object mCamerasLock = new Object();
    private CallbackToFutureAdapter.Completer<Void> mDeinitCompleter;

    // deinit's resolver: keeps the completer that the cameras' release completes
    @SuppressWarnings("unchecked")
    public static Object dzees_1765941990_0o00OOoo0(CameraRepository repository, CallbackToFutureAdapter.Completer<?> completer) {
        synchronized (repository.mCamerasLock) {
            repository.mDeinitCompleter = (CallbackToFutureAdapter.Completer<Void>) completer;
            // No cameras are open in this stand-in, so deinit is done at once
            repository.mDeinitCompleter.set(null);
        }
        return "CameraRepository-deinit";
    }
}
