package com.ai.addxbase.util;

import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public final class ThreadUtils {
    private ThreadUtils() {
    }

    /**
     * Runs the task at once when called on the main thread, otherwise posts it there.
     */
    public static void post(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MainHandlerUtils.mainHandler.post(task);
        }
    }
}
