// Stand-in for CameraX (androidx.camera, which no registry here serves at a usable version): a plain camera stack that lets the app's code run.
package androidx.camera.camera2.internal.compat.workaround;

import androidx.concurrent.futures.CallbackToFutureAdapter;

/** Waits until the capture session's repeating request has started streaming. */
public final class WaitForRepeatingRequestStart {
    private CallbackToFutureAdapter.Completer<Void> mStartStreamingCompleter;

    // The start-streaming future's resolver: keeps its completer until streaming starts
    public static Object dzees_1765941990_0o00OOoo0(WaitForRepeatingRequestStart wait, CallbackToFutureAdapter.Completer<Void> completer) {
        wait.mStartStreamingCompleter = completer;
        return "WaitForRepeatingRequestStart[" + wait + "]";
    }

}
