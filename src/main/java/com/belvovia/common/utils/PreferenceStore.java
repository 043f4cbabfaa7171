/*
 * Keeps the app's common settings in one private SharedPreferences file behind a lazily created,
 * process-wide instance. getInstance opens that file once and hands out the same store afterwards.
 * Each put opens its own editor for a single key, and each getter reads straight from the
 * preferences, falling back to null, false or the caller's default.
 */
package com.belvovia.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's common key-value settings, kept in one SharedPreferences file. Writes are applied
 * asynchronously unless a commit is asked for.
 */
public class PreferenceStore {
    static final String FILE_NAME = "belvovia_common_prefs";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built store to other
     * threads.
     */
    private static volatile PreferenceStore instance;

    private final SharedPreferences preferences;

    PreferenceStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * One store for the process; the context only opens the file on the first call.
     */
    public static PreferenceStore getInstance(Context context) {
        // The unlocked check keeps later calls cheap; the second check inside the lock stops two
        // racing threads from each building a store.
        if (instance == null) {
            synchronized (PreferenceStore.class) {
                if (instance == null) {
                    // The application context keeps the singleton from holding an activity; a null
                    // context falls back to Utils.getApp().
                    Context app = context != null ? context.getApplicationContext() : Utils.getApp();
                    instance = new PreferenceStore(app.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE));
                }
            }
        }
        return instance;
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void put(String key, boolean value) {
        // Uses apply, so this returns before the value reaches disk.
        put(key, value, false);
    }

    /**
     * With isCommit the value is written to disk before this returns.
     */
    public void put(String key, boolean value, boolean isCommit) {
        SharedPreferences.Editor editor = preferences.edit().putBoolean(key, value);
        if (isCommit) {
            // commit blocks the calling thread until the disk write finishes.
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public String getString(String key) {
        // Null when the key was never set.
        return getString(key, null);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
