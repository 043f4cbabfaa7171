package com.belvovia.common.utils;

/**
 * JsonUtils under the name that some callers import.
 */
public final class GsonUtil extends JsonUtils {
    private GsonUtil() {
    }
}
