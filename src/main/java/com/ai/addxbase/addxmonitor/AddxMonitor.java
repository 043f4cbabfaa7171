/*
 * Sends app logs to the server through one FileLogUpload built for the report endpoint and the log
 * directory, kept in a singleton tied to the current application. The combined uploads start the
 * traditional upload and then the CLogger upload without waiting for the first. Each upload gets a
 * callback object that shares counters and result slots with the other. The callback whose result
 * completes the pair works out one code and one message or path for the caller's callback.
 * uploadLogByPriority picks a single or combined upload path based on the enum value.
 */
package com.ai.addxbase.addxmonitor;

import android.content.Context;

import com.belvovia.common.utils.LogUtils;
import com.ai.addxbase.AccountManager;
import com.ai.addxbase.DirManager;
import com.ai.addxnet.ApiClient;

import java.util.concurrent.atomic.AtomicInteger;

import unnamed.LogFormatter;

public class AddxMonitor {
    private static final String TAG = "AddxMonitor";
    /**
     * Does all the actual uploading; every public upload method here delegates to it.
     */
    private final FileLogUpload mFileLogUpload;
    // The application whose log directory this uploads
    private final Context app;

    /**
     * volatile so a thread that reads the field outside the lock sees a fully built instance.
     */
    private static volatile AddxMonitor addxMonitor = null;

    private AddxMonitor(Context context) {
        app = context.getApplicationContext();
        // The endpoint is the ApiClient base URL with the upload path appended, and the files come
        // from the DirManager log directory.
        mFileLogUpload = new FileLogUpload(context, ApiClient.getInstance().getmBaseUrl() + "/appreport/live/uploadLog", DirManager.getInstance().getLogPath());
    }

    /**
     * The context is used only by the first call that builds the instance, and again by a new
     * application (the process started again). Other calls ignore their argument.
     */
    public static AddxMonitor getInstance(Context context){
        // The unlocked check keeps the common path lock-free; the instance is rebuilt when the
        // application context differs from the one stored.
        if(addxMonitor == null || addxMonitor.app != context.getApplicationContext()) {
            synchronized (AddxMonitor.class) {
                // Rechecked under the lock so two racing threads do not both build an instance.
                if(addxMonitor == null || addxMonitor.app != context.getApplicationContext()) {
                    addxMonitor = new AddxMonitor(context);
                }
            }
        }
        return addxMonitor;
    }

    // 同时上传传统日志和C日志
    public void uploadAllLogIncludingC(FileLogUpload.Callback callback) {
        LogUtils.i(TAG, LogFormatter.formatUserLog(AccountManager.getInstance().getUserId(), "uploadAllLogIncludingC========开始并行上传传统日志和 CLogger 日志，用户ID: "));

        // 使用原子变量来跟踪两个任务的结果码
        AtomicInteger resultCode = new AtomicInteger(0); // 0-进行中, 1-成功
        // Code slot for the CLogger task; 0 until that task reports.
        AtomicInteger otherCode = new AtomicInteger(0);

        // 使用原子计数器来跟踪完成的任务数量
        AtomicInteger doneCount = new AtomicInteger(0);
        // 用于存储两个任务的结果文件路径
        final String[] paths = new String[2]; // 0-传统日志路径, 1-CLogger路径
        // The completion check runs under this lock, so the final step happens in one critical
        // section.
        final Object lock = new Object();


        // 上传传统日志
        uploadAllLog(new AllLogUploadCallback(this, resultCode, paths, lock, doneCount, otherCode, callback, 0));

        // 同时上传 CLogger 日志
        mFileLogUpload.uploadCLoggerFiles(new AllLogUploadCallback(this, otherCode, paths, lock, doneCount, resultCode, callback, 1));
    }

    /**
     * Static entry points that let the callback classes reach the private handlers; all arguments
     * pass through unchanged.
     */
    public static void handleTraditionalUploadResult(AddxMonitor monitor, AtomicInteger resultCode, String[] paths, Object lock, AtomicInteger doneCount, AtomicInteger otherCode, FileLogUpload.Callback callback, String path, int code) {
        monitor.onTraditionalUploadDone(resultCode, paths, lock, doneCount, otherCode, callback, path, code);
    }

    public static void handleCLoggerUploadResult(AddxMonitor monitor, AtomicInteger resultCode, String[] paths, Object lock, AtomicInteger doneCount, AtomicInteger otherCode, FileLogUpload.Callback callback, String path, int code) {
        monitor.onCLoggerUploadDone(resultCode, paths, lock, doneCount, otherCode, callback, path, code);
    }

    private void onTraditionalUploadDone(AtomicInteger resultCode, String[] paths, Object lock, AtomicInteger doneCount, AtomicInteger otherCode, FileLogUpload.Callback callback, String path, int code) {
        LogUtils.i(TAG, LogFormatter.format("uploadAllLogIncludingC----传统日志上传结果: ", code, ", 文件: ", path));
        // Here resultCode is this task's own code and otherCode is the sibling's, because the two
        // callbacks were built with that pair swapped.
        resultCode.set(code);
        paths[0] = path;
        synchronized (lock) {
            // Whichever handler brings the count to 2 runs the final step; the first one to finish
            // only stores its code and path.
            if (doneCount.incrementAndGet() == 2) {
                processUploadResults(resultCode.get(), otherCode.get(), paths[0], paths[1], callback);
            }
        }
    }

    private void onCLoggerUploadDone(AtomicInteger resultCode, String[] paths, Object lock, AtomicInteger doneCount, AtomicInteger otherCode, FileLogUpload.Callback callback, String path, int code) {
        LogUtils.i(TAG, LogFormatter.format("uploadAllLogIncludingC----CLogger 日志上传结果: ", code, ", 文件: ", path));
        resultCode.set(code);
        paths[1] = path;
        synchronized (lock) {
            if (doneCount.incrementAndGet() == 2) {
                // The codes are swapped back, so the traditional code is always passed first.
                processUploadResults(otherCode.get(), resultCode.get(), paths[0], paths[1], callback);
            }
        }
    }

    private void processUploadResults(int traditionalResultCode, int cloggerResultCode, String traditionalLogFile, String cloggerLogFile, FileLogUpload.Callback finalCallback) {
        // Only 1 counts as success; the starting value 0 and any other code count as failure.
        boolean traditionalSuccess = (traditionalResultCode == 1);
        boolean cloggerSuccess = (cloggerResultCode == 1);

        // 只要有一个成功就算整体成功
        boolean overallSuccess = traditionalSuccess || cloggerSuccess;
        int finalResultCode = overallSuccess ? 1 : -1;

        LogUtils.i(TAG, "uploadAllLogIncludingC ==== 最终上传结果: " + (overallSuccess ? "成功" : "失败") +
                ", 传统日志: " + traditionalResultCode +
                ", CLogger: " + cloggerResultCode);

        // 返回成功的文件路径，如果都成功则优先返回 CLogger 的路径
        String resultFile = cloggerSuccess ? cloggerLogFile :
                (traditionalSuccess ? traditionalLogFile : "日志上传失败");

        // Example: traditional 1 with path A and CLogger -1 give invoke(A, 1). When both are 1,
        // the CLogger path wins. When neither is 1, the caller gets the failure text and -1.
        finalCallback.invoke(resultFile, finalResultCode);
    }

    public void uploadAllLog(FileLogUpload.Callback callback) {
        mFileLogUpload.uploadAllLog(callback);
    }

    public void uploadBindingLog() {
        mFileLogUpload.uploadBindingLog();
    }

    /**
     * 并行上传传统日志和C日志文件
     * 同时开始上传传统日志和 CLogger 日志，两个都成功才算整体成功
     * @param callback 上传完成回调
     */
    public void uploadBothLogsInParallel(FileLogUpload.Callback callback) {
        LogUtils.i(TAG, "uploadBothLogsInParallel========开始并行上传传统日志和 CLogger 日志");

        // 计数器，用于跟踪完成的任务数量
        AtomicInteger doneCount = new AtomicInteger(0);
        // Unlike uploadAllLogIncludingC, a final 1 needs both tasks to report 1.
        AtomicInteger successCount = new AtomicInteger(0);

        // 同时开始上传传统日志
        uploadAllLog(new ParallelUploadCallback(successCount, doneCount, callback, 0));

        // 同时开始上传 CLogger 日志
        mFileLogUpload.uploadCLoggerFiles(new ParallelUploadCallback(successCount, doneCount, callback, 1));
    }

    public static void handleParallelTraditionalResult(AtomicInteger successCount, AtomicInteger doneCount, FileLogUpload.Callback callback, String path, int code) {
        onParallelTraditionalDone(successCount, doneCount, callback, path, code);
    }

    public static void handleParallelCLoggerResult(AtomicInteger successCount, AtomicInteger doneCount, FileLogUpload.Callback callback, String path, int code) {
        onParallelCLoggerDone(successCount, doneCount, callback, path, code);
    }

    private static void onParallelTraditionalDone(AtomicInteger successCount, AtomicInteger doneCount, FileLogUpload.Callback callback, String path, int code) {
        LogUtils.i(TAG, LogFormatter.format("uploadBothLogsInParallel----传统日志上传完成: ", code, ", 文件: ", path));
        if (code == 1) successCount.incrementAndGet();
        // No lock is taken: the atomic increment returns 2 to only one caller, and each handler
        // bumps successCount before doneCount, so both success increments are visible by then.
        if (doneCount.incrementAndGet() == 2) {
            // Example: traditional 1 and CLogger 0 leave successCount at 1, so the result is -1;
            // the caller gets fixed text, not file paths.
            int finalResultCode = (successCount.get() == 2) ? 1 : -1;
            LogUtils.i(TAG, "uploadBothLogsInParallel====并行上传完成, 成功任务数: " + successCount.get() + "/2, 最终结果: " + finalResultCode);
            callback.invoke("并行上传完成", finalResultCode);
        }
    }

    /**
     * Same steps as the traditional handler; only the log label differs.
     */
    private static void onParallelCLoggerDone(AtomicInteger successCount, AtomicInteger doneCount, FileLogUpload.Callback callback, String path, int code) {
        LogUtils.i(TAG, LogFormatter.format("uploadBothLogsInParallel----CLogger 日志上传完成: ", code, ", 文件: ", path));
        if (code == 1) successCount.incrementAndGet();
        if (doneCount.incrementAndGet() == 2) {
            int finalResultCode = (successCount.get() == 2) ? 1 : -1;
            LogUtils.i(TAG, "uploadBothLogsInParallel====并行上传完成, 成功任务数: " + successCount.get() + "/2, 最终结果: " + finalResultCode);
            callback.invoke("并行上传完成", finalResultCode);
        }
    }

    /**
     * 仅上传 CLogger 日志文件
     * @param callback 上传完成回调
     */
    public void uploadOnlyCLoggerFiles(FileLogUpload.Callback callback) {
        LogUtils.i(TAG, "uploadOnlyCLoggerFiles========开始仅上传 CLogger 日志文件");
        mFileLogUpload.uploadCLoggerFiles(callback);
    }

    /**
     * 按优先级上传日志
     * @param uploadPriority 上传优先级枚举
     * @param callback 上传完成回调
     */
    public void uploadLogByPriority(LogUploadPriority uploadPriority, FileLogUpload.Callback callback) {
        // A null uploadPriority throws NullPointerException here, before the switch runs.
        LogUtils.i(TAG, "uploadLogByPriority========开始按优先级上传日志: " + uploadPriority.name());

        // BOTH_SEQUENTIAL maps to uploadAllLogIncludingC, which succeeds if either upload
        // succeeds. BOTH_PARALLEL maps to uploadBothLogsInParallel, which needs both to succeed.
        switch (uploadPriority) {
            case TRADITIONAL_ONLY:
                LogUtils.d(TAG, "uploadLogByPriority----仅上传传统日志");
                uploadAllLog(callback);
                break;

            case CLOGGER_ONLY:
                LogUtils.d(TAG, "uploadLogByPriority----仅上传 CLogger 日志");
                uploadOnlyCLoggerFiles(callback);
                break;

            case BOTH_SEQUENTIAL:
                LogUtils.d(TAG, "uploadLogByPriority----顺序上传两种日志");
                uploadAllLogIncludingC(callback);
                break;

            case BOTH_PARALLEL:
                LogUtils.d(TAG, "uploadLogByPriority----并行上传两种日志");
                uploadBothLogsInParallel(callback);
                break;

            // None of the four current constants reach this branch; a constant added later falls
            // back to the traditional upload.
            default:
                LogUtils.w(TAG, "uploadLogByPriority----未知的上传优先级: " + uploadPriority);
                uploadAllLog(callback);
                break;
        }
    }

    /**
     * 日志上传优先级枚举
     */
    public enum LogUploadPriority {
        TRADITIONAL_ONLY,    // 仅传统日志
        CLOGGER_ONLY,        // 仅 CLogger 日志
        BOTH_PARALLEL,       // 并行上传两种日志
        BOTH_SEQUENTIAL      // 顺序上传两种日志
    }

    public void uploadOnlyLiveLog(){
        mFileLogUpload.uploadOnlyLiveLog();
    }

    public void uploadLastLiveContent(){
        mFileLogUpload.uploadLastLiveContent();
    }
}
