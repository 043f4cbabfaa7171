/*
 * Builds and creates the app's storage paths from one base directory chosen when the singleton is
 * constructed: the external app files directory when the SD card is usable and that directory
 * exists, otherwise the internal app data directory. Each path getter appends a fixed subfolder
 * name to the root and creates the folder before returning, and the File getters wrap those
 * strings. Device cover images sit in the clearable internal cache folder under an MD5 of the
 * serial number, a folder shared by getCoverPath, getSdcardCoverPath, removeCoverPath and
 * removeCachePics.
 */
package com.ai.addxbase;

import androidx.annotation.NonNull;

import com.belvovia.common.utils.EncryptUtils;
import com.belvovia.common.utils.FileUtils;
import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.PathUtils;
import com.belvovia.common.utils.SDCardUtils;
import com.ai.addxbase.contentprovider.MyApp;

import java.io.File;

import unnamed.LogFormatter;

/**
 * file manager
 */
public final class DirManager {
    /**
     * Subfolder names are appended straight onto this string, so it has to end with a separator;
     * the internal fallback adds one explicitly.
     */
    private String basePath;
    private final String shareDirName = "share" + File.separator;
    public final String liveDirName = "live" + File.separator;
    private final String creativeDirName = "creative" + File.separator;
    private final String imageDirName = "Image" + File.separator;
    private final String videoDirName = "Video" + File.separator;
    private final String clearableDirName = "clearable" + File.separator;
    public final String logDirName = "log" + File.separator;

    /**
     * Built eagerly when the class is first initialized, so MyApp.getInstance() must already be
     * usable at that point.
     */
    private static DirManager instance = new DirManager();

    public static DirManager getInstance() {
        return instance;
    }


    private DirManager() {
        LogUtils.d("DirManager", "DirManager init start");
        File file = MyApp.getInstance().getExternalFilesDir(null);
        // Both checks are needed: a usable storage state alone does not mean getExternalFilesDir
        // returned a directory.
        if (SDCardUtils.isSDCardEnableByEnvironment() && file != null) {
            basePath = LogFormatter.normalizeSeparators(file.getAbsolutePath(), File.separator, File.separator);
        } else {
            basePath = PathUtils.getInternalAppDataPath(MyApp.getInstance()) + File.separator;
        }

        LogUtils.d("DirManager", "DirManager basePath = " + basePath);
    }


    public String getRootPath() {
        String path = basePath;
        // Checked on every call, so a folder deleted in the meantime is created again.
        FileUtils.createOrExistsDir(path);
        return path;
    }

    public String getSharePath() {
        String path = getRootPath() + shareDirName;
        FileUtils.createOrExistsDir(path);
        return path;
    }

    public String getLivePath() {
        String path = getRootPath() + liveDirName;
        FileUtils.createOrExistsDir(path);
        return path;
    }

    public String getCreativePath() {
        String path = getRootPath() + creativeDirName;
        FileUtils.createOrExistsDir(path);
        return path;
    }

    /**
     * true gives the cache path plus "clearable/", ending in a separator; false gives the data
     * path exactly as PathUtils returns it, with nothing added. Cover file names are appended only
     * to the true variant.
     */
    public String getInternalCachePath(boolean Clearable) {
        String path;
        if (Clearable) {
            path = PathUtils.getInternalAppCachePath(MyApp.getInstance()) + File.separator + clearableDirName;
        } else {
            path = PathUtils.getInternalAppDataPath(MyApp.getInstance());
        }
        FileUtils.createOrExistsDir(path);
        return path;
    }

    public String getCoverPath(@NonNull String deviceSn) {
        // The serial is hashed with MD5 into the file name, so the same serial always yields the
        // same path.
        String path = DirManager.getInstance().getInternalCachePath(true) + EncryptUtils.encryptMD5ToString(deviceSn) + ".png";
        LogUtils.df("DirManager", "getCoverPath : %s", path);
        return path;
    }

    public String getSdcardCoverPath(@NonNull String deviceSn) {
        // Hashing the serial plus "sdcard" yields a different file from getCoverPath for the same
        // device, so both covers can exist side by side.
        String path = DirManager.getInstance().getInternalCachePath(true) + EncryptUtils.encryptMD5ToString(deviceSn + "sdcard") + ".png";
        LogUtils.df("DirManager", "getCoverPath : %s", path);
        return path;
    }

    public void removeCachePics() {
        try {
            String path = DirManager.getInstance().getInternalCachePath(true);
            File file = new File(path);
            if (file.exists() && file.isDirectory()) {
                // Only .png and .jpg entries are deleted and other files stay; if listFiles()
                // returns null, the outer catch logs the error along with any delete error instead
                // of passing it on.
                for (File get : file.listFiles()) {
                    if (get.getName().endsWith(".png") || get.getName().endsWith(".jpg")) {
                        LogUtils.d("DirManager", "delete " + get.getName() + "  " + "success = " + get.delete());
                    }
                }
            }

        } catch (Exception e) {
            LogUtils.e("DirManager", "delete failed", e);
        }
    }

    public boolean removeCoverPath(@NonNull String deviceSn) {
        try {
            // Rebuilds the getCoverPath name, so both formulas must change together. Returns false
            // when the file is absent or on any exception.
            String path = DirManager.getInstance().getInternalCachePath(true) + EncryptUtils.encryptMD5ToString(deviceSn) + ".png";
            File file = new File(path);
            if (file.exists()) {
                LogUtils.d("DirManager", "delete file :" + file.getName());
                return file.delete();
            }
        } catch (Exception e) {
            LogUtils.d("DirManager", "removeCoverPath failed ", e);
        }
        return false;
    }

    public String getRecordVideoPath() {
        // Unlike the other getters, this neither goes through getRootPath nor creates the folder;
        // callers get the string only.
        return basePath + "RecordVideo" + File.separator;
    }

    public File getRoot() {
        return new File(getRootPath());
    }

    public File getShare() {
        return new File(getSharePath());
    }

    public File getLive() {
        return new File(getLivePath());
    }

    public File getCreative() {
        return new File(getCreativePath());
    }

    public String getImagePath() {
        String path = getRootPath() + imageDirName;
        FileUtils.createOrExistsDir(path);
        return path;
    }

    public String getLocalDeviceListFilePath() {
        String path = getRootPath() + "localApDevice.json";
        // Creates an empty file, not a folder, when none exists yet.
        FileUtils.createOrExistsFile(path);
        return path;
    }

    public File getImage() {
        return new File(getImagePath());
    }

    public File getVideo() {
        // The folder is created here and again inside getVideoPath, where the second call finds it
        // already in place.
        FileUtils.createOrExistsDir(getRootPath() + videoDirName);
        return new File(getVideoPath());
    }

    public String getVideoPath() {
        String path = getRootPath() + videoDirName;
        FileUtils.createOrExistsDir(path);
        return path;
    }

    public String getLogPath() {
        File LogFile = MyApp.getInstance().getExternalFilesDir(null);
        if (LogFile == null) {
            // Fallback when external storage gives no directory: the internal files path, a
            // separator and "log/", returned without creating the folder.
            return LogFormatter.buildPath(new StringBuilder().append(MyApp.getInstance().getFilesDir().getAbsolutePath()), File.separator, logDirName);
        }
        // Every "/files" is replaced with "/", putting the log folder beside files:
        // "/storage/emulated/0/Android/data/pkg/files" becomes ".../pkg/" and then ".../pkg/log/".
        String logPath = LogFile.getAbsolutePath().replace("/files", "/") + logDirName;
        LogUtils.d("DirManager", "logPath" + "----" + logPath);
        FileUtils.createOrExistsDir(logPath);
        return logPath;
    }

    public File getLog() {
        return new File(getLogPath());
    }

}
