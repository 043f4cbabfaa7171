package com.belvovia.common.utils;

import android.os.Build;

/**
 * Facts about the phone itself.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /**
     * The phone model, e.g. "Pixel 7".
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }
}
