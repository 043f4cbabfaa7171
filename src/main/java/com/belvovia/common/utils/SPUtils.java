package com.belvovia.common.utils;

/**
 * PreferenceStore under the name that some callers import; getInstance returns the same store.
 */
public final class SPUtils extends PreferenceStore {
    private SPUtils() {
        super(null);
    }
}
