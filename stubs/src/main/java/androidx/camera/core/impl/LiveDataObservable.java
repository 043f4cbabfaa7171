// Stand-in for CameraX (androidx.camera, which no registry here serves at a usable version): a plain camera stack that lets the app's code run.
package androidx.camera.core.impl;

import androidx.concurrent.futures.CallbackToFutureAdapter;

/** An observable value; fetchData answers its current value or error (none is set in this stand-in). */
public final class LiveDataObservable<T> {
    private volatile boolean mHasValue;
    private volatile T mValue;
    private volatile Throwable mError;

    // fetchData's resolver: completes with the current value or error
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object dzees_1765941990_0o00OOoOo(LiveDataObservable observable, CallbackToFutureAdapter.Completer completer) {
        if (!observable.mHasValue) {
            completer.setException(new IllegalStateException("Observable has not yet been initialized with a value."));
        } else if (observable.mError == null) {
            completer.set(observable.mValue);
        } else {
            completer.setException(observable.mError);
        }
        return observable + " [fetch@" + android.os.SystemClock.uptimeMillis() + "]";
    }
}
