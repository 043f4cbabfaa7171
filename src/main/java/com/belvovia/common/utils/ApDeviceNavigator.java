package com.belvovia.common.utils;

/**
 * ColorUtils under the name that some callers import.
 */
public final class ApDeviceNavigator extends ColorUtils {
    private ApDeviceNavigator() {
    }
}
