package com.belvovia.common.utils;

/**
 * NetworkUtils under the name that some callers import.
 */
public final class VpnUtils extends NetworkUtils {
    private VpnUtils() {
    }
}
