package app.logging;

import com.belvovia.common.utils.LogUtils;

/**
 * Writes to the app log (LogUtils).
 */
public final class LogWriter {
    private LogWriter() {
    }

    public static void e(String tag, String message) {
        LogUtils.e(tag, message);
    }
}
