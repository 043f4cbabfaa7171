/*
 * Uploads app log files to a configured URL, either the addxlog text files in mDirPath or the .log
 * files of the CLogger disk cache. Text files go through uploadFile, which reads them in 2 MiB
 * chunks via FileAccessI and hands each chunk to uploadLogInternal and LogUploader. Per-chunk
 * answers are counted in maps keyed by file name until every chunk has answered. uploadAllLog
 * counts whole files the same way with shared counters, guarded by mAllFileUploading. CLogger
 * files are read whole through CLoggerConcurrencyManager, which may pause the logger until the
 * upload answers, and results reach callers through Callback.
 */
package com.ai.addxbase.addxmonitor;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.a4x.log.clogger.CLoggerWrapper;
import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.DateUtils;
import com.ai.addxbase.LogUploader;
import com.ai.addxbase.AccountManager;
import com.ai.addxbase.database.UploadLogDbHelper;
import com.ai.addxbase.database.daoEntity.UploadLogBean;
import com.kit.clogger.CLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Holds one upload URL and one log directory for its whole lifetime; the counters below are
 * instance state, so batches started on the same instance share them.
 */
public class FileLogUpload {

    private static final String TAG = "FileLogUpload";
    /**
     * Base URL; each upload appends a fileName query parameter to it through Uri.buildUpon.
     */
    private String mUploadUrl;
    /**
     * Directory of the plain text logs; when it is empty the constructor stops after loading
     * records, and the upload entry points return early.
     */
    private String mDirPath;

    /**
     * Pending upload records loaded from the database and grouped by file name; only names
     * matching a file present in mDirPath at construction are kept, and addOrUpdateUploadLog adds
     * to it later.
     */
    private ConcurrentHashMap<String, List<UploadLogBean>> needUploadRecordHashmap = new ConcurrentHashMap<>();
    /**
     * Records from getUploadLogMaxPostionUndoList keyed by file name; a later record with the same
     * name replaces an earlier one.
     */
    private ConcurrentHashMap<String, UploadLogBean> uploadMaxRecordHashmap = new ConcurrentHashMap<>();


    /**
     * Whole-file counts for uploadAllLog: files that answered 1, files expected (a plain int
     * counted on the caller's thread) and files that answered at all. The batch ends when the
     * answered count equals the expected count.
     */
    AtomicInteger mUploadAllFileSuccessedCount = new AtomicInteger(0);
    int mUploadAllFileCount = 0;
    AtomicInteger mUploadAllFileRetCount = new AtomicInteger(0);

    /**
     * Per-file chunk counts keyed by the local file name, filled by uploadFile's chunk callback; a
     * file is finished when its answered count reaches its chunk count. Both maps are cleared when
     * an all-file batch ends.
     */
    ConcurrentHashMap<String, AtomicInteger> mUploadCutFileSuccessedCountMap = new ConcurrentHashMap<>();
    ConcurrentHashMap<String, AtomicInteger> mUploadCutFileRetCountMap = new ConcurrentHashMap<>();
    /**
     * True while an uploadAllLog batch is in flight; a second call during that time answers 0 at
     * once.
     */
    AtomicBoolean mAllFileUploading = new AtomicBoolean(false);

    /**
     * Chunk size, 2 * 1024 * 1024 = 2,097,152 bytes, used for uploadFile's pieces and for the tail
     * read in uploadLastLiveContent.
     */
    private static final int CUTSIZE = 2 * 1024 * 1024;

    /**
     * ret is 1 for success and -1 for failure; uploadAllLog also passes 0 when a batch is already
     * running. fileName may be null, empty or a message text on the early paths.
     */
    public interface Callback {
        void invoke(String fileName, int ret);
    }

    public FileLogUpload(Context context, String uploadUrl, String dirPath) {
        mUploadUrl = uploadUrl;
        mDirPath = dirPath;
        LogUtils.d(TAG, "FileLogUpload" + "======mUploadUrl:" + mUploadUrl + "======mDirPath:" + mDirPath);
        // Expired records are dropped before the pending lists are loaded, so they never reach the
        // maps.
        UploadLogDbHelper.clearExpiresLog();
        List<UploadLogBean> uploadLogBeanList = UploadLogDbHelper.getUploadLogUndoList();
        List<UploadLogBean> maxuploadLogBeanList = UploadLogDbHelper.getUploadLogMaxPostionUndoList();
        if (maxuploadLogBeanList != null && maxuploadLogBeanList.size() > 0) {
            LogUtils.d(TAG, "FileLogUpload" + "======maxuploadLogBeanList:" + maxuploadLogBeanList.size());

            for (UploadLogBean uploadLogBean : maxuploadLogBeanList) {
                uploadMaxRecordHashmap.put(uploadLogBean.getFileName(), uploadLogBean);

            }
        } else {

            LogUtils.d(TAG, "FileLogUpload" + "======maxuploadLogBeanList:" + 0);
        }
        // Both lists are loaded before this check, so uploadMaxRecordHashmap is filled even when
        // there is no directory.
        if (TextUtils.isEmpty(mDirPath))
            return;

        File dir = new File(mDirPath);
        File[] files = dir.listFiles();
        // Each pending record is compared with every file name in the directory, so a record whose
        // file no longer exists is left out of needUploadRecordHashmap.
        for (UploadLogBean uploadLogBean : uploadLogBeanList) {
            for (final File file : files) {
                if (uploadLogBean.getFileName().equals(file.getName())) {
                    // Several records of one file, one per chunk index, end up in the same list.
                    if (needUploadRecordHashmap.containsKey(uploadLogBean.getFileName())) {
                        List<UploadLogBean> mUploadLogBeanList = needUploadRecordHashmap.get(uploadLogBean.getFileName());
                        mUploadLogBeanList.add(uploadLogBean);
                    } else {
                        List<UploadLogBean> mUploadLogBeanList = new ArrayList<>();
                        mUploadLogBeanList.add(uploadLogBean);
                        needUploadRecordHashmap.put(uploadLogBean.getFileName(), mUploadLogBeanList);
                    }
                }
            }
        }
    }

    /**
     * Looks up the record for (fileName, cutIndex). For an unseen file it first creates an empty
     * list, and when nothing matches it builds a new record with id -1L, size CUTSIZE and
     * createTime as both start times. It then sets ret and writes the record with
     * addOrUpdateUploadLogToDatabase. Synchronized, so two callers of this method cannot both
     * create a record for the same chunk.
     */
    private synchronized UploadLogBean addOrUpdateUploadLog(int cutIndex, String fileName, long bytePosition, short ret, long createTime) {

        LogUtils.e(TAG, "addOrUpdateUploadLog=====" + "cutIndex:" + cutIndex + "====fileName:" + fileName + "===position:" + bytePosition + "===ret:" + ret + "===startTime:" + createTime);

        UploadLogBean uploadLogBean = null;
        List<UploadLogBean> mUploadLogBeanList = needUploadRecordHashmap.get(fileName);
        if (mUploadLogBeanList != null) {
            for (UploadLogBean mUploadLogBean : mUploadLogBeanList) {
                if (mUploadLogBean.getCutIndex() == cutIndex && mUploadLogBean.getFileName().equals(fileName)) {
                    uploadLogBean = mUploadLogBean;
                    break;
                }
            }
        } else {
            needUploadRecordHashmap.put(fileName, new ArrayList<>());
        }
        if (uploadLogBean == null) {

            long currentTime = System.currentTimeMillis();
            uploadLogBean = new UploadLogBean(-1L, currentTime, cutIndex, ret, fileName, bytePosition, CUTSIZE, createTime, createTime, System.currentTimeMillis());
            needUploadRecordHashmap.get(fileName).add(uploadLogBean);
        }
        // An existing record keeps its position and times; only ret changes before it is saved.
        uploadLogBean.setRet(ret);

        UploadLogDbHelper.addOrUpdateUploadLogToDatabase(uploadLogBean);
        return uploadLogBean;
    }

    /**
     * Asks CLogger to drop its stored data by reflection through
     * CLoggerWrapper.getInstance().getCLogger().removeBeforeAllData(). A null instance or logger
     * does nothing, and any exception is only logged, so a failed cleanup never reaches the
     * caller. Runs only after every CLogger file of a batch answered 1.
     */
    private void deleteCLoggerFilesAfterUpload() {
        try {
            LogUtils.i(TAG, "deleteCLoggerFilesAfterUpload====开始清理已上传的 CLogger 文件");
            Object instance = null;
            Method getInstanceMethod = CLoggerWrapper.class.getMethod("getInstance");
            instance = getInstanceMethod.invoke(null);
            if (instance != null) {
                Method getCLoggerMethod = CLoggerWrapper.class.getMethod("getCLogger");
                Object logger = getCLoggerMethod.invoke(instance);
                if (logger != null) {
                    // 通过反射调用CLogger的removeBeforeAllData()方法
                    Method removeMethod = CLogger.class.getMethod("removeBeforeAllData");
                    removeMethod.invoke(logger);
                    LogUtils.i(TAG, "deleteCLoggerFilesAfterUpload==== CLogger 文件清理完成");
                }
            }

        } catch (Exception e) {
            LogUtils.w(TAG, "deleteCLoggerFilesAfterUpload====清理 CLogger 文件失败: " + e.getMessage());
        }
    }

    /**
     * Uploads every addxlog*.txt file of mDirPath in two passes: the first counts them, the second
     * starts uploadFile for each with a callback that counts answers. When the last file answers,
     * the caller gets 1 and the logs are deleted only if all files answered 1, otherwise -1. In
     * both cases every counter is reset and the flag cleared. Example: three files answering 1,
     * -1, 1 give an answered count of 3 and a success count of 2, so the caller gets -1 and
     * nothing is deleted.
     */
    public synchronized void uploadAllLog(Callback callback) {
        if (TextUtils.isEmpty(mDirPath)){
            LogUtils.w(TAG, "uploadAllLog----mDirPath is null");
            callback.invoke(null, -1);
            return;
        }
        // A batch still running answers 0 and leaves its counters alone.
        if (mAllFileUploading.get()) {
            LogUtils.w(TAG, "uploadAllLog----is Uploading");
            callback.invoke(null, 0);
            return;
        }
        mAllFileUploading.getAndSet(true);
        File dir = new File(mDirPath);
        File[] files = dir.listFiles();
        // The flag was already set above, so it is cleared here before reporting -1.
        if (files == null) {
            LogUtils.w(TAG, "uploadAllLog----listFiles returned null");
            mAllFileUploading.getAndSet(false);
            callback.invoke(null, -1);
            return;
        }
        // Counting finishes before any upload starts because uploadFile can answer synchronously
        // (an empty file answers 1 at once), and every answer is compared against this total.
        for (final File file : files) {
            if (file.getName().endsWith(".txt") && file.getName().startsWith("addxlog")) {
                mUploadAllFileCount++;
            }
        }
        LogUtils.i(TAG, "uploadAllLog" + "========begin===mUploadAllFileCount:" + mUploadAllFileCount);

        // With no matching file the caller gets 1 and the state is reset; the second loop then
        // finds nothing to start.
        if (mUploadAllFileCount == 0) {
            callback.invoke("", 1);
            mUploadAllFileCount = 0;
            mUploadAllFileRetCount.getAndSet(0);
            mUploadAllFileSuccessedCount.getAndSet(0);
            mUploadCutFileRetCountMap.clear();
            mUploadCutFileSuccessedCountMap.clear();
            mAllFileUploading.getAndSet(false);
        }
        for (final File file : files) {

            if (file.getName().endsWith(".txt") && file.getName().startsWith("addxlog")) {
                uploadFile((fileName, ret) -> {

                    if (ret == 1) {
                        mUploadAllFileSuccessedCount.incrementAndGet();
                    }
                    mUploadAllFileRetCount.incrementAndGet();
                    LogUtils.i(TAG, "uploadFile====all " + "ret:" + ret + "==mUploadAllFileCount:" + mUploadAllFileCount + "====mUploadAllFileRetCount:" + mUploadAllFileRetCount.get() + "===" + "mUploadAllFileSuccessedCount:" + mUploadAllFileSuccessedCount.get());
                    // The file that answers last closes the batch, and its name is the one passed
                    // to the caller.
                    if (mUploadAllFileCount == mUploadAllFileRetCount.get()) {
                        if (mUploadAllFileCount == mUploadAllFileSuccessedCount.get()) {
                            callback.invoke(fileName, 1);
                            deleteLogUploadCompleted();
                        } else {
                            callback.invoke(fileName, -1);
                        }
                        mUploadAllFileCount = 0;
                        mUploadAllFileRetCount.getAndSet(0);
                        mUploadAllFileSuccessedCount.getAndSet(0);
                        mUploadCutFileRetCountMap.clear();
                        mUploadCutFileSuccessedCountMap.clear();
                        mAllFileUploading.getAndSet(false);
                    }
                }, file.getName(), true);
            }
        }
    }

    /**
     * Deletes every file in mDirPath whose name starts with addxlog, whatever its extension; the
     * results of delete are not checked.
     */
    private void deleteLogUploadCompleted() {
        File dir = new File(mDirPath);
        File[] files = dir.listFiles();
        for (final File file : files) {
            if (file.getName().startsWith("addxlog")) {
                file.delete();
            }
        }
    }

    /**
     * Uploads each file ending in binding.txt on its own and deletes a file once all its chunks
     * answered 1; no result reaches the caller, and failed files stay for a later call.
     */
    public void uploadBindingLog() {
        if (TextUtils.isEmpty(mDirPath)){
            LogUtils.w(TAG, "uploadBindingLog----mDirPath is null");
            return;
        }

        File dir = new File(mDirPath);
        File[] files = dir.listFiles();
        if (files == null || files.length == 0) {
            LogUtils.w(TAG, "uploadBindingLog----no files found in directory");
            return;
        }
        // This resets the shared all-file counters and the in-progress flag before uploading
        // binding files, unless an all-file run is still in flight.
        if (!mAllFileUploading.get()) {
            mUploadAllFileCount = 0;
            mUploadAllFileRetCount.getAndSet(0);
            mUploadAllFileSuccessedCount.getAndSet(0);
            mUploadCutFileRetCountMap.clear();
            mUploadCutFileSuccessedCountMap.clear();
            mAllFileUploading.getAndSet(false);
        }
        List<File> bindingFiles = new ArrayList<>();
        for (final File file : files) {
            // Any name ending in binding.txt matches, with or without the addxlog prefix;
            // uploadFile rewrites the upload name only for addxlog names.
            if (file.getName().endsWith("binding.txt")) {
                bindingFiles.add(file);
            }
        }
        if (!bindingFiles.isEmpty()) {
            for (File file : bindingFiles) {
                // The lambda captures each File, so the delete hits that exact file instead of
                // resolving the name again.
                uploadFile((fileName, ret) -> removeFileOnSuccess(file, fileName, ret), file.getName(), true);
            }
        }
    }

    /**
     * Deletes the file only for ret 1; any other result leaves it in place.
     */
    private static void removeFileOnSuccess(File file, String fileName, int ret) {
        if (ret == 1) {
            file.delete();
        }
    }

    /** The upload callback of one binding file: deletes it once its upload succeeded. */
    public static void onUploadResult(File file, String fileName, int ret) {
        // Public static forwarder with exactly the behaviour of removeFileOnSuccess.
        removeFileOnSuccess(file, fileName, ret);
    }

    /**
     * Uploads the .log files of the CLogger disk cache rather than mDirPath, although an empty
     * mDirPath still fails the call with -1. A missing CLogger path counts as success (1), since
     * there is nothing to send.
     */
    public void uploadCLoggerFiles(Callback callback) {
        LogUtils.i(TAG, "开始上传CLogger日志文件");
        if (TextUtils.isEmpty(mDirPath)) {
            LogUtils.w(TAG, "上传失败: mDirPath为空");
            callback.invoke(null, -1);
            return;
        }
        // 动态获取CLogger路径
        String cloggerPath = getCLoggerDirectory();
        if (TextUtils.isEmpty(cloggerPath)) {
            LogUtils.w(TAG, "CLogger路径为空，可能未集成CLogger");
            // 即使没有CLogger文件，也返回成功
            callback.invoke("CLogger路径为空", 1);
            return;
        }
        LogUtils.i(TAG, "CLogger路径: " + cloggerPath);
        // 直接上传CLogger目录，不依赖FileAccessI
        uploadCLoggerFilesInternal(cloggerPath, callback);
    }

    /**
     * Reads the CLogger disk cache path by reflection through
     * CLoggerWrapper.getInstance().getCLogger().getDiskCachePath(). Returns null when the instance
     * or logger is null or any reflective step throws, and uploadCLoggerFiles treats that as
     * nothing to upload.
     */
    public static String getCLoggerDirectory() {
        try {
            Object instance = null;
            Method getInstanceMethod = CLoggerWrapper.class.getMethod("getInstance");
            instance = getInstanceMethod.invoke(null);
            if (instance != null) {
                Method getCLoggerMethod = CLoggerWrapper.class.getMethod("getCLogger");
                Object logger = getCLoggerMethod.invoke(instance);
                if (logger != null) {
                    Method getDiskCachePathMethod = CLogger.class.getMethod("getDiskCachePath");
                    String diskCachePath = (String) getDiskCachePathMethod.invoke(logger);
                    LogUtils.d(TAG, "getCLoggerDirectory----获取到CLogger路径: " + diskCachePath);
                    return diskCachePath;
                }
            }
            LogUtils.w(TAG, "getCLoggerDirectory----CLogger实例为null");
            return null;
        } catch (Exception e) {
            LogUtils.w(TAG, "getCLoggerDirectory----获取CLogger路径失败: " + e.getMessage());
            return null;
        }
    }

    /**
     * Resumes CLogger only when this upload is the one that paused it, then reports under the
     * local file name; the uploader's uploadName does not reach the callback.
     */
    private static void resumeAndReport(boolean pausedByUs, Callback callback, File file, boolean success, String uploadName) {
        if (pausedByUs) {
            CLoggerConcurrencyManager.resumeCLoggerIfPossible();
        }
        callback.invoke(file.getName(), success ? 1 : -1);
    }

    /** Result of one CLogger file upload (FileUploadResultCallback, type 0). */
    static void onCFileUploaded(boolean pausedByUs, Callback callback, File file, boolean success, String uploadName) {
        // Thin static entry that forwards its arguments unchanged to resumeAndReport.
        resumeAndReport(pausedByUs, callback, file, success, uploadName);
    }

    /** Result of one plain log upload (FileUploadResultCallback, type 1); 1 for success, -1 for failure. */
    static void onLogUploadInternal(Callback callback, boolean needCallback, String fileName, boolean success, String uploadName) {
        // Reports the fileName passed in, and stays silent when callback is null or needCallback
        // is false.
        if (callback != null && needCallback) {
            callback.invoke(fileName, success ? 1 : -1);
        }
    }

    /** One CLogger file of a batch answered (LogUploadResultCallback). */
    static void onCLoggerFileUploaded(FileLogUpload upload, AtomicInteger successCount, AtomicInteger retCount, int total, Callback callback, String fileName, int ret) {
        // Static forwarder that routes a per-file answer to the instance that owns the batch
        // counters.
        upload.handleCLoggerResult(successCount, retCount, total, callback, fileName, ret);
    }

    /**
     * successCount and retCount are shared by one batch from uploadCLoggerFilesInternal; each
     * answer bumps retCount, and the answer that brings it to total decides the outcome. Example
     * with total 3: answers 1, 1, -1 leave successCount at 2, so the third answer reports -1 with
     * the partial-failure message and the CLogger data is kept. Three 1s report 1 and trigger
     * deleteCLoggerFilesAfterUpload.
     */
    private void handleCLoggerResult(AtomicInteger successCount, AtomicInteger retCount, int total, Callback callback, String fileName, int ret) {
        if (ret == 1) {
            successCount.incrementAndGet();
        } else {
            LogUtils.e(TAG, "CLogger 文件上传失败: " + fileName);
        }
        // incrementAndGet returns the new count, so exactly one answer sees total, even when
        // answers arrive on different threads.
        if (retCount.incrementAndGet() == total) {
            if (successCount.get() == total) {
                LogUtils.i(TAG, "CLogger 文件上传完成");
                callback.invoke("CLogger 文件上传完成", 1);
                deleteCLoggerFilesAfterUpload();
            } else {
                if (total > 0) {
                    // Integer percentage: 2 successes of 3 give 200 / 3 = 66.
                    int v = (successCount.get() * 100) / total;

                }
                LogUtils.e(TAG, "部分 CLogger 文件上传失败, 成功:" + successCount.get() + "/" + total);
                callback.invoke("部分 CLogger 文件上传失败", -1);
            }
        }
    }

    /**
     * Lists the .log files of the CLogger directory and uploads each through uploadCFile with one
     * shared pair of counters. A missing directory or an empty listing reports 1, like the
     * missing-path case, so callers see -1 only for real upload failures.
     */
    private void uploadCLoggerFilesInternal(String cloggerPath, Callback callback) {
        File cloggerDir = new File(cloggerPath);
        if (!cloggerDir.exists() || !cloggerDir.isDirectory()) {
            LogUtils.w(TAG, "CLogger目录不存在: " + cloggerPath);
            callback.invoke("CLogger目录不存在", 1);
            return;
        }
        // 获取CLogger目录下的 .log 文件列表
        File[] files = cloggerDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".log");
            }
        });
        if (files == null || files.length == 0) {
            LogUtils.w(TAG, "没有找到 .log 文件");
            callback.invoke("没有 CLogger 文件", 1);
            return;
        }
        LogUtils.i(TAG, "找到" + files.length + "个 .log 文件");
        // 记录每个文件的元信息
        for (int i = 0; i < files.length; i++) {
            File cf = files[i];
            LogUtils.i(TAG, String.format("⚠️ CLogger 文件[%d]: 名称=%s, 大小=%d字节, 最后修改时间=%s", 
                i, cf.getName(), cf.length(), 
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date(cf.lastModified()))));
        }
        AtomicInteger successCount = new AtomicInteger(0);
        AtomicInteger retCount = new AtomicInteger(0);
        // total is fixed before the first upload starts, so an answer that arrives synchronously
        // still compares against the full batch size.
        int total = files.length;
        for (final File file : files) {
            // 文件不可读时仅记录日志，仍继续上传
            if (!file.canRead()) {
                LogUtils.e(TAG, "CLogger 文件不可读: " + file.getName());
            }
            CLoggerConcurrencyManager.isFileBeingWritten(file);
            uploadCFile(file, (fileName, ret) -> handleCLoggerResult(successCount, retCount, total, callback, fileName, ret));
        }
    }

    /**
     * Sends one CLogger file in a single request. It pauses CLogger if CLoggerConcurrencyManager
     * allows, refuses files over 5 MiB and reads the bytes with safeReadCFile. It then builds an
     * addxlog_..._c_android.log upload name and calls LogUploader.upload. Early refusals and the
     * upload answer go through resumeAndReport; an exception resumes and reports -1 directly.
     */
    private void uploadCFile(File file, Callback callback) {
        CLoggerConcurrencyManager.getFileReadingSuggestion(file);
        final boolean cloggerPaused = CLoggerConcurrencyManager.pauseCLoggerIfPossible();
        // A final copy, so the upload lambda and the early returns resume only a pause that this
        // call made.
        final boolean pausedByUs = cloggerPaused;
        try {
            long fileLength = file.length();
            // 5 * 1024 * 1024 = 5,242,880 bytes; a larger file is reported as failed (-1), which
            // makes the whole batch report -1.
            if (fileLength > 5 * 1024 * 1024) {
                LogUtils.w(TAG, "uploadCFile----CLogger 文件过大，跳过上传: " + file.getName() + ", 大小: " + fileLength + " bytes");
                resumeAndReport(pausedByUs, callback, file, false, file.getName());
                return;
            }
            // 安全读取文件内容
            byte[] content = CLoggerConcurrencyManager.safeReadCFile(file);
            if (content == null) {
                LogUtils.e(TAG, "安全读取文件失败: " + file.getName());
                resumeAndReport(pausedByUs, callback, file, false, file.getName());
                return;
            }

            // 生成CLogger文件的上传文件名 - 提取日期时间信息
            String fileName = file.getName();
            String fileStartDate = "";
            String fileStartTime = "";

            // 从CLogger文件名中提取日期时间信息，格式：yyyy-MM-dd-HH_log.log -> yyyyMMdd + HH00
            if (fileName.matches("\\d{4}-\\d{2}-\\d{2}-\\d{2}_log\\.log")) {
                // 提取日期和小时部分
                String[] parts = fileName.split("_");
                if (parts.length > 0) {
                    String datePart = parts[0];
                    String[] dateTimeParts = datePart.split("-");
                    if (dateTimeParts.length >= 4) {
                        String year = dateTimeParts[0];
                        String month = dateTimeParts[1];
                        String day = dateTimeParts[2];
                        String hour = dateTimeParts[3];

                        fileStartDate = year + month + day;
                        fileStartTime = hour + "00";
                    }
                }
            }

            // 如果没有从文件名提取到时间信息，使用文件修改时间
            if (fileStartDate.isEmpty() || fileStartTime.isEmpty()) {
                Date fileLastModifiedDate = new Date(file.lastModified());
                fileStartDate = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(fileLastModifiedDate);
                fileStartTime = new SimpleDateFormat("HHmm", Locale.ENGLISH).format(fileLastModifiedDate);
            }
            // Name layout: addxlog_<start date>_<start time>_<upload date yyyyMMdd>_<upload time
            // HHmmss>_c_android.log, with the upload date and time read from two separate new
            // Date() calls.
            String finalFileName = "addxlog_" + fileStartDate + "_" + fileStartTime + "_" + new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date()) + "_" + new SimpleDateFormat("HHmmss", Locale.ENGLISH).format(new Date()) + "_c_android.log";
            // The generated name goes both into the query parameter and into the multipart file
            // name passed to LogUploader.
            String uploadUrl = Uri.parse(mUploadUrl).buildUpon().appendQueryParameter("fileName", finalFileName).build().toString();
            LogUtils.d(TAG, "uploadCFile----上传URL: " + uploadUrl);
            // 记录上传文件信息到日志
            int userId = AccountManager.getInstance().getUserId();
            LogUtils.i(TAG, "uploadCFile----准备上传 CLogger 文件，用户ID: " + userId + ", 上传文件名: " + finalFileName);
            HashMap<String, String> uploadFileParams = new HashMap<>();
            uploadFileParams.put("serialNumber", "test_serialNumber");
            uploadFileParams.put("logType", "android");
            // Start and end time are both the moment of sending, not values taken from the file.
            uploadFileParams.put("logStartTime", String.valueOf(System.currentTimeMillis()));
            uploadFileParams.put("logEndTime", String.valueOf(System.currentTimeMillis()));
            uploadFileParams.put("userId", String.valueOf(userId));
            // isCLog and logType mark these uploads apart from the plain text logs, which send
            // neither parameter.
            uploadFileParams.put("isCLog", "true");
            LogUploader.upload(uploadUrl, "text/plain", finalFileName, content,
                    (success, uploadName) -> resumeAndReport(pausedByUs, callback, file, success, uploadName), uploadFileParams);
        } catch (Exception e) {
            LogUtils.e(TAG, "uploadCFile====上传 CLogger 文件异常: " + file.getName() + ", 错误: " + e.getMessage());
            e.printStackTrace();
            // Only a pause made by this call is undone before the failure is reported.
            if (cloggerPaused) {
                boolean resumed = CLoggerConcurrencyManager.resumeCLoggerIfPossible();
                LogUtils.w(TAG, "异常恢复CLogger状态: " + resumed);
            }
            callback.invoke(file.getName(), -1);
        }
    }

    /**
     * Sends one byte array with LogUploader.upload as text/plain, with the serial number, time
     * range and current user id as parameters. The answer becomes 1 or -1 and is passed on only
     * when callback is non-null and needCallback is true; it carries this method's fileName, not
     * the uploader's name.
     */
    private void uploadLogInternal(String uploadUrl, long startTime, long endTime, String fileName, byte[] bytes, Callback callback, boolean needCallback) {
        int userId = AccountManager.getInstance().getUserId();
        LogUtils.i(TAG, "uploadLogInternal=====" + "starttime:" + startTime + "====endtime:" + endTime + "====fileName:" + fileName + "====userId:" + userId);
        HashMap<String, String> uploadFileParams = new HashMap<>();
        uploadFileParams.put("serialNumber", "test_serialNumber");
        uploadFileParams.put("logStartTime", String.valueOf(startTime));
        uploadFileParams.put("logEndTime", String.valueOf(endTime));
        uploadFileParams.put("userId", String.valueOf(userId));
        LogUploader.upload(uploadUrl, "text/plain", fileName, bytes, (success, uploadName) -> {
            if (callback != null && needCallback) {
                callback.invoke(fileName, success ? 1 : -1);
            }
        }, uploadFileParams);
    }


    /**
     * Uploads at most the last CUTSIZE bytes of today's log, the file whose name ends with the
     * current day from DateUtils plus .txt, under the fixed name addxlog_live_info_android. The
     * result is ignored: needCallback is false, so the callback below is never invoked.
     */
    public void uploadLastLiveContent() {
        if (TextUtils.isEmpty(mDirPath))
            return;
        File dir = new File(mDirPath);
        File[] files = dir.listFiles();
        long readBeginPostion = 0;
        long needReadFileLen = 0;
        File needReadFile = null;
        String currentDate = DateUtils.getCurrentDateFormatDay();
        // If several files match, the last one in listing order wins, since each match overwrites
        // the position, length and file.
        for (final File file : files) {
            if (file.getName().endsWith(currentDate + ".txt")) {
                needReadFileLen = file.length();
                LogUtils.d(TAG, "uploadLastLiveContent====" + "needReadFileLen:" + needReadFileLen);
                // Example: a 3,145,728-byte file gives a start of 3,145,728 - 2,097,152 =
                // 1,048,576 and a length of 2,097,152, which is the newest 2 MiB.
                if (needReadFileLen > CUTSIZE) {
                    readBeginPostion = needReadFileLen - CUTSIZE;
                    needReadFileLen = CUTSIZE;
                }
                needReadFile = file;
            }
        }
        LogUtils.d(TAG, "uploadLastLiveContent====" + "invoke======" + "readBeginPostion:" + readBeginPostion + "===needReadFileLen:" + needReadFileLen);
        if (needReadFile != null) {
            try (RandomAccessFile accessFile = new RandomAccessFile(needReadFile, "r")) {

                accessFile.seek(readBeginPostion);
                // The cast stays within int range because the length is capped at CUTSIZE.
                byte[] data = new byte[(int) needReadFileLen];
                accessFile.read(data);
                long currentTime = System.currentTimeMillis();

                String uploadUrl = Uri.parse(mUploadUrl).buildUpon().appendQueryParameter("fileName", "addxlog_live_info_android").build().toString();
                uploadLogInternal(uploadUrl, currentTime, currentTime, "addx_live_log.txt", data, new Callback() {
                    @Override
                    public void invoke(String fileName, int ret) {
                        LogUtils.d(TAG, "uploadLastLiveContent====" + "invoke======" + "ret:" + ret);
                    }
                }, false);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

    }

    /**
     * Uploads addxlog_live.txt under addxlog_live_<HHmmss> with no callback. s3UploadOriginFile
     * false also stops uploadLogInternal from invoking the chunk callback, so the null callback is
     * never called.
     */
    public void uploadOnlyLiveLog() {
        uploadFile(null, "addxlog_live.txt", false);
    }

    /**
     * Derives the server-side name from fileName and delegates to the four-argument overload. The
     * .txt is removed, and an addxlog name with two parts, or three parts ending in binding, gets
     * the current HHmmss inserted. So addxlog_X.txt becomes addxlog_X_<HHmmss>, and
     * addxlog_X_binding.txt becomes addxlog_X_<HHmmss>_binding. Other names keep only the stripped
     * name.
     */
    void uploadFile(Callback callback, String fileName, boolean s3UploadOriginFile) {
        // replace removes every occurrence of .txt in the name, not only the trailing one.
        String uploadName = fileName.replace(".txt", "");
        if (fileName.startsWith("addxlog") && fileName.endsWith(".txt")) {
            String[] split = uploadName.split("_");
            // Names with more parts, or with a third part other than binding, skip the time
            // insertion.
            if (split.length == 2 || (split.length == 3 && split[2].equals("binding"))) {
                String currentTime = new SimpleDateFormat("HHmmss", Locale.ENGLISH).format(new Date());
                StringBuffer sb = new StringBuffer();
                sb.append(split[0]);
                sb.append("_");
                sb.append(split[1]);
                sb.append("_");
                sb.append(currentTime);
                if (split.length == 3) {
                    sb.append("_");
                    sb.append(split[2]);
                }
                uploadName = sb.toString();
                LogUtils.d(TAG, "uploadFile: 修改文件名 " + fileName + " -> " + uploadName);
            }
        }
        Log.e(TAG, "uploadFile======" + "s3FileName:" + uploadName + "=====fileName:" + fileName);
        uploadFile(callback, fileName, s3UploadOriginFile, uploadName);
    }

    /**
     * Splits one file of mDirPath into CUTSIZE chunks and uploads each with uploadLogInternal; the
     * callback fires once per file, after every chunk answered, with 1 only if all chunks answered
     * 1. Example: 5,242,880 bytes give fileSpanCount = ceil(2.5) = 3 chunks of 2,097,152,
     * 2,097,152 and 1,048,576 bytes, sent as <s3FileName>_1_android up to _3_android. An empty
     * file answers 1 at once and any exception answers -1; all answers need s3UploadOriginFile
     * true.
     */
    void uploadFile(Callback callback, String fileName, boolean s3UploadOriginFile, String s3FileName) {
        if (TextUtils.isEmpty(fileName)) {
            LogUtils.e(TAG, "uploadFile======TextUtils.isEmpty(fileName)");
            return;
        }
        LogUtils.d(TAG, "uploadFile" + "======fileName:" + fileName);
        String logFileName = mDirPath + File.separator + fileName;
        // Opens the file read-only; if that fails, FileAccessI keeps a null RandomAccessFile,
        // getFileLength throws, and the catch below answers -1.
        FileAccessI access = new FileAccessI(logFileName, 0);
        try {
            long mFileLength = access.getFileLength();
            long currentTime = System.currentTimeMillis();
            // A double, but the chunk counts compared with it are whole numbers, so 3.0 equals a
            // count of 3 exactly.
            double fileSpanCount = Math.ceil((double) mFileLength / (double) CUTSIZE);
            int cutFileCount = 0;
            // No chunk loop runs for an empty file, so this is its only answer.
            if (mFileLength == 0 && callback != null && s3UploadOriginFile) {
                callback.invoke(fileName, 1);
            }

            for (long fileposition = 0; fileposition < mFileLength; ) {
                long needReadFileLen = mFileLength - fileposition;
                FileAccessI.Detail data;
                if (needReadFileLen >= CUTSIZE) {
                    data = access.getContent(fileposition, CUTSIZE);
                } else {
                    data = access.getContent(fileposition, (int) needReadFileLen);
                }
                // read returns -1 at end of file, and getContent leaves 0 after an IOException;
                // either case ends the loop with an exception instead of retrying the same
                // position forever.
                if (data.length <= 0) {
                    throw new IOException("no data read at position " + fileposition);
                }
                byte[] uploadData = data.b;
                // Advances by the bytes actually read, which can be fewer than requested.
                fileposition += data.length;
                // Each chunk gets a timestamp one millisecond after the previous one, sent as both
                // logStartTime and logEndTime.
                currentTime++;
                cutFileCount++;
                Uri uri = Uri.parse(mUploadUrl);
                // Without an s3FileName the chunk goes to the base URL with no fileName parameter.
                if (!TextUtils.isEmpty(s3FileName)) {
                    uri = uri.buildUpon()
                            .appendQueryParameter("fileName", s3FileName + "_" + cutFileCount + "_" + "android")
                            .build();
                }
                LogUtils.d(TAG, "file upload uri:" + uri.toString());

                // Chunk callback: counts answers by the local fileName in the shared maps,
                // creating the counters on the first answer, and only the answer that brings the
                // answered count to fileSpanCount reports the file's result.
                uploadLogInternal(uri.toString(), currentTime, currentTime, fileName, uploadData, (f, i) -> {


                    if (!mUploadCutFileRetCountMap.containsKey(fileName)) {
                        mUploadCutFileRetCountMap.put(fileName, new AtomicInteger(0));
                    }
                    if (!mUploadCutFileSuccessedCountMap.containsKey(fileName)) {
                        mUploadCutFileSuccessedCountMap.put(fileName, new AtomicInteger(0));
                    }
                    AtomicInteger mUploadCutFileSuccessedCount = mUploadCutFileSuccessedCountMap.get(fileName);
                    if (i == 1 && mUploadCutFileSuccessedCount != null) {
                        mUploadCutFileSuccessedCount.incrementAndGet();
                    }
                    AtomicInteger mUploadCutFileRetCount = mUploadCutFileRetCountMap.get(fileName);
                    if (mUploadCutFileRetCount != null) {
                        mUploadCutFileRetCount.incrementAndGet();
                    }
                    LogUtils.i(TAG, "uploadLogInternal" + "======ret:" + i + "=====fileSpanCount:" + fileSpanCount + "====mUploadCutFileRetCount:" + mUploadCutFileRetCount + "===" + "mUploadCutFileSuccessedCount:" + mUploadCutFileSuccessedCount);
                    if (mUploadCutFileRetCount != null) {
                        if (fileSpanCount == mUploadCutFileRetCount.get()) {
                            if (mUploadCutFileSuccessedCount != null && fileSpanCount == mUploadCutFileSuccessedCount.get()) {
                                // f is the fileName that uploadLogInternal passes back, which is
                                // the same local name.
                                callback.invoke(f, 1);
                            } else {
                                callback.invoke(f, -1);
                            }
                        }
                    }
                }, s3UploadOriginFile);
            }
        } catch (Exception e) {
            if (callback != null && s3UploadOriginFile) {
                callback.invoke(fileName, -1);
            }
        } finally {
            // Closes the file whether or not the loop finished; chunks already handed to
            // LogUploader carry their own byte arrays.
            access.close();
        }
    }

    /**
     * Read-only wrapper around RandomAccessFile that reads chunks by position. It is an inner
     * class, so each instance holds a reference to its FileLogUpload. Open failures are printed
     * and leave oSavedFile null.
     */
    class FileAccessI implements Serializable {
        RandomAccessFile oSavedFile;
        long nPos;

        public FileAccessI() throws IOException {
            this("", 0);
        }


        /**
         * Skips closing when the open failed; errors while closing are only printed.
         */
        public void close() {

            try {
                if (oSavedFile != null)
                    oSavedFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * b always has the requested size; length is the count actually read, -1 at end of file,
         * or 0 after an IOException.
         */
        public class Detail {
            public byte[] b;
            public int length;
        }

        /**
         * Synchronized, so the seek and read of one call are not interleaved with another call's
         * seek on the same file.
         */
        public synchronized Detail getContent(long position, int length) {
            Detail detail = new Detail();
            detail.b = new byte[length];
            try {
                oSavedFile.seek(position);
                detail.length = oSavedFile.read(detail.b);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return detail;
        }

        /**
         * Returns 0 after an IOException; a null file throws NullPointerException, which is not
         * caught here.
         */
        public long getFileLength() {
            Long length = 0L;
            try {
                length = oSavedFile.length();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return length;
        }

        /**
         * Opens in read mode and seeks to nPos; getContent seeks again on every call, so nPos
         * affects only this first position.
         */
        public FileAccessI(String sName, long nPos) {
            try {
                oSavedFile = new RandomAccessFile(sName, "r");
                this.nPos = nPos;
                oSavedFile.seek(nPos);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
