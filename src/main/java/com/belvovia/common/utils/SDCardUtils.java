package com.belvovia.common.utils;

import android.os.Environment;
import android.os.StatFs;

/**
 * State and size of the phone's shared external storage.
 */
public class SDCardUtils {

    public static boolean isSDCardEnableByEnvironment() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Free space on the external storage in MB, 0 when it is not mounted.
     */
    public static long getSDFreeSize() {
        if (!isSDCardEnableByEnvironment()) return 0L;
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes() / SizeUnit.MB.bytes;
    }

    /**
     * Total size of the external storage in MB, 0 when it is not mounted.
     */
    public static long getSDAllSize() {
        if (!isSDCardEnableByEnvironment()) return 0L;
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getTotalBytes() / SizeUnit.MB.bytes;
    }
}
