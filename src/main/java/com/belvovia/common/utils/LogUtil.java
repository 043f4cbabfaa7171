package com.belvovia.common.utils;

/**
 * The name some callers use for LogUtils.log: one line at an android.util.Log priority.
 */
public final class LogUtil {
    private LogUtil() {
    }

    public static void log(int priority, String tag, String message) {
        LogUtils.log(priority, tag, message);
    }
}
