/*
 * Keeps one process-wide wrapper around a private SharedPreferences file. The file holds the
 * account, test environment, base URL, tracking URL and namespace, and the time of the last node
 * info update. Setters write with apply(), so getters see the new value at once while the disk
 * write happens in the background.
 */
package com.ai.addxnet;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Manages SharedPreferences for NODE data
 */
public final class NodePreferences {
    private final SharedPreferences prefs;
    private static NodePreferences instance;

    private NodePreferences(Context context) {
        prefs = context.getSharedPreferences("addx_net_node", Context.MODE_PRIVATE);
    }

    /**
     * Holds the application context rather than the caller's, so an Activity passed in is not kept
     * alive by the static instance.
     */
    public static synchronized NodePreferences getInstance(Context context) {
        if (instance == null) {
            instance = new NodePreferences(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * String getters return an empty string when the key was never written, except the namespace,
     * which defaults to prod; the update time defaults to 0.
     */
    public String getAccount() {
        return prefs.getString("key_user_account", "");
    }

    public String getTestEnv() {
        return prefs.getString("key_test_env", "");
    }

    public void setTestEnv(String env) {
        prefs.edit().putString("key_test_env", env).apply();
    }

    public void setAccount(String account) {
        prefs.edit().putString("key_user_account", account).apply();
    }

    public void setBaseUrl(String baseUrl) {
        prefs.edit().putString("key_local_base_url", baseUrl).apply();
    }

    public String getBaseUrl() {
        return prefs.getString("key_local_base_url", "");
    }

    public long getLastUpdateTime() {
        return prefs.getLong("key_last_node_info_update", 0);
    }

    public void setLastUpdateTime(long time) {
        prefs.edit().putLong("key_last_node_info_update", time).apply();
    }

    /**
     * SharedPreferences holds listeners only weakly, so the caller must keep its own reference or
     * the callbacks may stop.
     */
    public void registerChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    public void unRegisterChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }

    public String getTrackUrl() {
        return prefs.getString("key_track_url", "");
    }

    public void setTrackUrl(String url) {
        prefs.edit().putString("key_track_url", url).apply();
    }

    public String getTrackNamespace() {
        return prefs.getString("key_track_namespace", "prod");
    }

    public void setTrackNameSpace(String namespace) {
        prefs.edit().putString("key_track_namespace", namespace).apply();
    }
}
