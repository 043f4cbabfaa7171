package com.belvovia.common.utils;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Guards against double taps.
 */
public final class ClickUtils {
    private static final long MIN_INTERVAL_MS = 500L;
    private static final Map<View, Long> LAST_CLICKS = new WeakHashMap<>();

    private ClickUtils() {
    }

    /**
     * True when the same view was clicked less than half a second ago, so this click should be
     * ignored.
     */
    public static synchronized boolean isInvalidClick(View view) {
        long now = SystemClock.elapsedRealtime();
        Long last = LAST_CLICKS.get(view);
        if (last != null && now - last < MIN_INTERVAL_MS) return true;
        LAST_CLICKS.put(view, now);
        return false;
    }
}
