package com.belvovia.common.utils;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * Static logging front end over Logcat and the app's daily log file. Most calls pass a tag and one message; any further
 * arguments are appended after a space, and a Throwable among them is written with its stack
 * trace. A call with the tag alone logs it as the message under the default tag.
 */
public final class LogUtils {
    private static final String DEFAULT_TAG = "LogUtils";
    private static volatile File logDir;

    private LogUtils() {
    }

    public static void v(String tag, Object... msgs) {
        print(Log.VERBOSE, tag, msgs);
    }

    public static void d(String tag, Object... msgs) {
        print(Log.DEBUG, tag, msgs);
    }

    public static void i(String tag, Object... msgs) {
        print(Log.INFO, tag, msgs);
    }

    public static void w(String tag, Object... msgs) {
        print(Log.WARN, tag, msgs);
    }

    public static void e(String tag, Object... msgs) {
        print(Log.ERROR, tag, msgs);
    }

    /**
     * Debug line built with String.format. Without arguments the format is logged as it is, so a
     * plain message holding "%" is not mangled; a format that does not fit its arguments is
     * logged raw followed by the arguments.
     */
    public static void df(String tag, String format, Object... args) {
        String message;
        if (args == null || args.length == 0) {
            message = format;
        } else {
            try {
                message = String.format(Locale.US, format, args);
            } catch (IllegalFormatException e) {
                message = format + " " + join(args);
            }
        }
        log(Log.DEBUG, tag, message);
    }

    /**
     * The directory of the app's daily log files (addxlog_yyyy-MM-dd.txt, which the log upload
     * sends), set when the log SDK starts; null writes to Logcat only.
     */
    public static void setLogDir(String dir) {
        logDir = dir == null ? null : new File(dir);
    }

    /**
     * Writes one line at the given android.util.Log priority (2 verbose to 7 assert), and to the
     * day's log file.
     */
    public static void log(int priority, String tag, String message) {
        Log.println(priority, tag == null ? DEFAULT_TAG : tag, message == null ? "null" : message);
        File dir = logDir;
        if (dir != null) {
            append(dir, priority, tag == null ? DEFAULT_TAG : tag, message);
        }
    }

    private static synchronized void append(File dir, int priority, String tag, String message) {
        Date now = new Date();
        File file = new File(dir, "addxlog_" + new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(now) + ".txt");
        try (Writer out = new FileWriter(file, true)) {
            out.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH).format(now) + " "
                    + "??VDIWEA".charAt(Math.max(0, Math.min(7, priority))) + "/" + tag + ": " + message + "\n");
        } catch (IOException ignored) {
            // Logcat still has the line
        }
    }

    /**
     * Logs the caller's stack, for tracing who reached a code path.
     */
    public static void stackTrace() {
        log(Log.DEBUG, DEFAULT_TAG, Log.getStackTraceString(new Throwable("stack trace")));
    }

    private static void print(int priority, String tag, Object[] msgs) {
        if (msgs == null || msgs.length == 0) {
            log(priority, DEFAULT_TAG, tag);
        } else {
            log(priority, tag, join(msgs));
        }
    }

    private static String join(Object[] msgs) {
        StringBuilder builder = new StringBuilder();
        for (Object msg : msgs) {
            if (builder.length() > 0) builder.append(' ');
            if (msg instanceof Throwable) {
                builder.append(Log.getStackTraceString((Throwable) msg));
            } else {
                builder.append(msg);
            }
        }
        return builder.toString();
    }
}
