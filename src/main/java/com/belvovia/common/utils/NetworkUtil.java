package com.belvovia.common.utils;

/**
 * NetworkUtils under the name that some callers import.
 */
public final class NetworkUtil extends NetworkUtils {
    private NetworkUtil() {
    }
}
