package com.belvovia.common.utils;

import android.content.Context;

/**
 * The app's private storage folders.
 */
public final class PathUtils {
    private PathUtils() {
    }

    /**
     * /data/data/&lt;package&gt; (no trailing separator).
     */
    public static String getInternalAppDataPath(Context context) {
        return context.getApplicationInfo().dataDir;
    }

    /**
     * /data/data/&lt;package&gt;/cache (no trailing separator).
     */
    public static String getInternalAppCachePath(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }
}
