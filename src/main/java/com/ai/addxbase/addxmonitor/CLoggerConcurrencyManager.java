package com.ai.addxbase.addxmonitor;

import com.a4x.log.clogger.CLoggerWrapper;
import com.belvovia.common.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Lets the log upload read CLogger's files while the logger may still be writing them: the
 * logger is flushed and marked paused for the read, and a file is read only up to the length it
 * had when the read started.
 */
final class CLoggerConcurrencyManager {
    private static final String TAG = "CLoggerConcurrency";
    /** A file changed within this many milliseconds counts as still being written. */
    private static final long WRITE_WINDOW_MS = 2000L;
    private static boolean paused;

    private CLoggerConcurrencyManager() {
    }

    /**
     * Flushes the logger and marks it paused. Returns true only when this call did the pausing, so
     * only that caller resumes it.
     */
    static synchronized boolean pauseCLoggerIfPossible() {
        CLoggerWrapper wrapper = CLoggerWrapper.getInstance();
        if (wrapper == null || paused) {
            return false;
        }
        wrapper.flush();
        paused = true;
        return true;
    }

    /** Clears the pause; returns false when the logger was not paused. */
    static synchronized boolean resumeCLoggerIfPossible() {
        if (!paused) {
            return false;
        }
        paused = false;
        return true;
    }

    static boolean isFileBeingWritten(File file) {
        boolean writing = System.currentTimeMillis() - file.lastModified() < WRITE_WINDOW_MS;
        if (writing) {
            LogUtils.w(TAG, "file is being written: " + file.getName());
        }
        return writing;
    }

    /** A short note for the log on how the file will be read. */
    static String getFileReadingSuggestion(File file) {
        String suggestion = isFileBeingWritten(file)
                ? "read a snapshot of " + file.length() + " bytes while the logger is paused"
                : "read the whole file";
        LogUtils.d(TAG, file.getName() + ": " + suggestion);
        return suggestion;
    }

    /**
     * Reads the file up to the length it has now; bytes appended meanwhile are left for the next
     * upload. Returns null when the file can't be read.
     */
    static byte[] safeReadCFile(File file) {
        long length = file.length();
        if (!file.canRead() || length > Integer.MAX_VALUE) {
            return null;
        }
        byte[] content = new byte[(int) length];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < content.length) {
                int n = in.read(content, read, content.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            if (read < content.length) {
                byte[] shorter = new byte[read];
                System.arraycopy(content, 0, shorter, 0, read);
                return shorter;
            }
            return content;
        } catch (IOException e) {
            LogUtils.e(TAG, "read failed: " + file.getName() + ", " + e.getMessage());
            return null;
        }
    }
}
