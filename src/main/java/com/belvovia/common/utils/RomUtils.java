package com.belvovia.common.utils;

/**
 * The ROM check that some callers import under this name.
 */
public final class RomUtils {
    private RomUtils() {
    }

    public static boolean isHW() {
        return BrandUtils.isHW();
    }
}
