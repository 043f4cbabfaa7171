package com.belvovia.common.utils;

/**
 * SDCardUtils under the name that some callers import.
 */
public final class SdCardUtils extends SDCardUtils {
    private SdCardUtils() {
    }
}
