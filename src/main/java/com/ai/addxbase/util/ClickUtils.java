package com.ai.addxbase.util;

import android.os.SystemClock;

/**
 * Guards buttons against double taps.
 */
public final class ClickUtils {
    private static long lastClickTime;

    private ClickUtils() {
    }

    /**
     * True when the previous click was less than intervalMs ago; such a click should be ignored.
     * A click that passes is remembered as the last one.
     */
    public static synchronized boolean isFastClick(long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < intervalMs) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
