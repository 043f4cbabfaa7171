package com.belvovia.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Ints in a SharedPreferences file of the caller's choosing.
 */
public final class PrefsHelper {
    private final SharedPreferences preferences;

    public PrefsHelper(Context context, String name) {
        preferences = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * 0 when the key was never set.
     */
    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void setInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
