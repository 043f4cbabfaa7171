// Stand-in for CLogger (com.kit.clogger, a private SDK no registry serves): writes log lines to hourly files under the app's files dir.
package com.kit.clogger;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Each line is "time level/tag [module] message", appended to a file named after its hour
 * (storage policy 1: yyyy-MM-dd-HH_log.log) or day (otherwise: yyyy-MM-dd_log.log); a new file starts
 * with the JSON header. Levels: 0 verbose, 1 debug, 2 info, 3 warn, 4 error; lines below the set level
 * are dropped. Old files go when the disk age or size limits are passed.
 */
public class CLogger {
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARN = 3;
    public static final int LEVEL_ERROR = 4;

    private static final Map<String, CLogger> LOGGERS = new ConcurrentHashMap<>();
    private static final Executor ASYNC = Executors.newSingleThreadExecutor();

    private final String loggerKey = UUID.randomUUID().toString();
    private final File dir;
    private final String jsonHeader;
    private final int storagePolicy;
    private final List<BeforeLogHookCallback> beforeHooks = new CopyOnWriteArrayList<>();
    private final List<AfterHook> afterHooks = new CopyOnWriteArrayList<>();
    private long maxDiskAge = 7 * 24 * 3600L;
    private long maxDiskSize = 50L * 1024 * 1024;
    private long maxSingleFileSize = 5L * 1024 * 1024;
    private boolean consoleEnable;
    private int level = LEVEL_DEBUG;
    private boolean sanitizationEnabled;
    private String errorDesc = "";

    /**
     * cachePath: where the files go, or null for files/clogger/&lt;namespace&gt;; publicKey, privateKey and
     * extra are unused: lines are kept plain.
     */
    public CLogger(Context context, String namespace, String cachePath, String publicKey, String jsonHeader,
                   String privateKey, String extra, int storagePolicy) {
        this.dir = cachePath != null ? new File(cachePath)
                : new File(new File(context.getFilesDir(), "clogger"), namespace);
        this.jsonHeader = jsonHeader;
        this.storagePolicy = storagePolicy;
        LOGGERS.put(loggerKey, this);
    }

    public static void destroy(String loggerKey) {
        CLogger logger = LOGGERS.remove(loggerKey);
        if (logger != null) logger.clearAllHooks();
    }

    public int debug(String tag, String module, String message) {
        return write(LEVEL_DEBUG, tag, module, message);
    }

    public int info(String tag, String module, String message) {
        return write(LEVEL_INFO, tag, module, message);
    }

    public int warn(String tag, String module, String message) {
        return write(LEVEL_WARN, tag, module, message);
    }

    public int error(String tag, String module, String message) {
        return write(LEVEL_ERROR, tag, module, message);
    }

    /** 0 when the line was written or dropped by level or hook, -1 on a write error (see getErrorDesc). */
    private synchronized int write(int lineLevel, String tag, String module, String message) {
        if (lineLevel < level) return 0;
        for (BeforeLogHookCallback hook : beforeHooks) {
            message = hook.beforeLog(lineLevel, tag, module, message);
            if (message == null) return 0;
        }
        if (sanitizationEnabled) message = sanitize(message);
        Date now = new Date();
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH).format(now) + " "
                + "VDIWE".charAt(Math.max(0, Math.min(4, lineLevel))) + "/" + tag + " [" + module + "] " + message;
        if (consoleEnable) Log.println(Log.DEBUG + lineLevel - LEVEL_DEBUG, tag, message);
        String pattern = storagePolicy == 1 ? "yyyy-MM-dd-HH" : "yyyy-MM-dd";
        File file = new File(dir, new SimpleDateFormat(pattern, Locale.ENGLISH).format(now) + "_log.log");
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
            if (file.length() >= maxSingleFileSize) {
                errorDesc = "file full: " + file.getName();
                return -1;
            }
            boolean fresh = !file.exists();
            if (fresh) trim();
            try (Writer w = new FileWriter(file, true)) {
                if (fresh && jsonHeader != null) w.write(jsonHeader + "\n");
                w.write(line + "\n");
            }
        } catch (IOException e) {
            errorDesc = String.valueOf(e.getMessage());
            return -1;
        }
        for (AfterHook hook : afterHooks) {
            if (hook.async) ASYNC.execute(() -> hook.callback.afterLog(lineLevel, tag, module, line));
            else hook.callback.afterLog(lineLevel, tag, module, line);
        }
        return 0;
    }

    /** Masks e-mail addresses and long digit runs. */
    private static String sanitize(String message) {
        return message.replaceAll("[\\w.+-]+@[\\w-]+\\.[\\w.]+", "***@***")
                .replaceAll("\\d{11,}", "***");
    }

    /** Deletes files past the disk age, then the oldest ones while the total is over the disk size. */
    private void trim() {
        File[] files = dir.listFiles((d, name) -> name.endsWith(".log"));
        if (files == null) return;
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long total = 0;
        List<File> kept = new ArrayList<>();
        for (File f : files) {
            if (System.currentTimeMillis() - f.lastModified() > maxDiskAge * 1000) f.delete();
            else {
                kept.add(f);
                total += f.length();
            }
        }
        for (File f : kept) {
            if (total <= maxDiskSize) break;
            total -= f.length();
            f.delete();
        }
    }

    /** Deletes every log file except the one being written now. */
    public synchronized void removeBeforeAllData() {
        String pattern = storagePolicy == 1 ? "yyyy-MM-dd-HH" : "yyyy-MM-dd";
        String current = new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date()) + "_log.log";
        File[] files = dir.listFiles((d, name) -> name.endsWith(".log") && !name.equals(current));
        if (files != null) for (File f : files) f.delete();
    }

    public void addBeforeLogHook(BeforeLogHookCallback callback) {
        beforeHooks.add(callback);
    }

    public void addAfterLogHook(AfterLogHookCallback callback, boolean async) {
        afterHooks.add(new AfterHook(callback, async));
    }

    public void clearAllHooks() {
        beforeHooks.clear();
        afterHooks.clear();
    }

    public String getLoggerKey() {
        return loggerKey;
    }

    public String getDiskCachePath() {
        return dir.getAbsolutePath();
    }

    /** Bytes in the log files. */
    public long getLogSize() {
        long size = 0;
        File[] files = dir.listFiles((d, name) -> name.endsWith(".log"));
        if (files != null) for (File f : files) size += f.length();
        return size;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isConsoleEnable() {
        return consoleEnable;
    }

    public void setConsoleEnable(boolean consoleEnable) {
        this.consoleEnable = consoleEnable;
    }

    public void setMaxDiskAge(long seconds) {
        this.maxDiskAge = seconds;
    }

    public void setMaxDiskSize(long bytes) {
        this.maxDiskSize = bytes;
    }

    public void setMaxSingleFileSize(long bytes) {
        this.maxSingleFileSize = bytes;
    }

    public void setSanitizationEnabled(boolean enabled) {
        this.sanitizationEnabled = enabled;
    }

    private static final class AfterHook {
        final AfterLogHookCallback callback;
        final boolean async;

        AfterHook(AfterLogHookCallback callback, boolean async) {
            this.callback = callback;
            this.async = async;
        }
    }
}
