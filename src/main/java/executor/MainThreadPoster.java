package executor;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts tasks to the main thread.
 */
public class MainThreadPoster {

    private final Handler handler = new Handler(Looper.getMainLooper());

    // Runs runnable on the main thread, after what is already queued there
    public static void post(MainThreadPoster poster, Runnable runnable) {
        poster.handler.post(runnable);
    }
}
