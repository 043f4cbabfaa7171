package com.belvovia.common.utils;

/**
 * NetworkUtils under the name that some callers import.
 */
public final class WifiUtils extends NetworkUtils {
    private WifiUtils() {
    }
}
