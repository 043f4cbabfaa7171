package com.belvovia.common.utils;

/**
 * NetworkUtils under the name that some callers import.
 */
public final class WifiInfoUtil extends NetworkUtils {
    private WifiInfoUtil() {
    }
}
