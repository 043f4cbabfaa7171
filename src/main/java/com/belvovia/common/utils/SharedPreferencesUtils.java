package com.belvovia.common.utils;

/**
 * PreferenceStore under the name that some callers import; getInstance returns the same store.
 */
public final class SharedPreferencesUtils extends PreferenceStore {
    private SharedPreferencesUtils() {
        super(null);
    }
}
