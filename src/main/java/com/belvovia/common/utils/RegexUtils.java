package com.belvovia.common.utils;

/**
 * ValidationUtils under the name that some callers import.
 */
public final class RegexUtils extends ValidationUtils {
    private RegexUtils() {
    }
}
