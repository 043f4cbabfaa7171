package com.ai.addxbase.util;

import android.os.Handler;
import android.os.Looper;

/**
 * The app-wide handler of the main thread.
 */
public final class MainHandlerUtils {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private MainHandlerUtils() {
    }
}
