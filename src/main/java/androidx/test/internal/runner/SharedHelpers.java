package androidx.test.internal.runner;

import android.content.SharedPreferences;

import com.blankj.rxbus.RxBus;

/**
 * Small helpers that many classes share (outlined code).
 */
public final class SharedHelpers {

    private SharedHelpers() {
    }

    // Stores one string preference in the background
    public static void putString(SharedPreferences prefs, String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    // Logs prefix + message under tag
    public static void logJoined(String prefix, String message, String tag) {
        com.belvovia.common.utils.LogUtils.d(tag, prefix + message);
    }

    // Appends a, s1, b and s2 to the builder
    public static void appendPairs(StringBuilder builder, int a, String s1, int b, String s2) {
        builder.append(a).append(s1).append(b).append(s2);
    }

    // A new map holding one entry
    public static java.util.HashMap<String, Object> singleEntryMap(String key, Object value) {
        java.util.HashMap<String, Object> map = new java.util.HashMap<>();
        map.put(key, value);
        return map;
    }

    // The prefix followed by the flag, for log lines
    public static String concat(String prefix, boolean value) {
        return prefix + value;
    }

    // Posts an empty event under tag; subscribers react to the tag only
    public static void postEmptyEvent(RxBus bus, String tag) {
        bus.post(new Object(), tag);
    }
}
