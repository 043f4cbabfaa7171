/*
 * Keeps per-device camera and app state in the private SharedPreferences file addx_video, behind a
 * lazily created singleton built from AppContextHolder's context. Live header library keys carry
 * the current user id and serial number, so each account keeps its own daily count, last time and
 * click flag. The other keys use only a serial number, a BSSID or a fixed name. Every write is its
 * own edit().apply(), so later reads see the value at once while the disk write happens in the
 * background. Missing values fall back to defaults such as 0, false, "" or 3.0f.
 */
package com.ai.addxbase;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.DateUtils;
import com.ai.addx.model.DeviceBean;

import unnamed.LogFormatter;

public final class VideoSharePreManager {
    private static VideoSharePreManager instance;
    private final SharedPreferences preferences;

    private VideoSharePreManager(Context context) {
        this.preferences = context.getSharedPreferences("addx_video", Context.MODE_PRIVATE);
    }

    // Per-user, per-device key prefix: "<userId>_<sn>_"
    private static String keyPrefix(String serialNumber) {
        // getUserId returns -1 when nobody is logged in, so logged-out data lands under "-1_<sn>_"
        // and is not seen after a login. User 42 with device AB1 gives "42_AB1_".
        return AccountManager.getInstance().getUserId() + "_" + serialNumber + "_";
    }

    /**
     * Synchronized so concurrent first calls build only one instance; the context is captured once
     * and kept in the static field.
     */
    public static synchronized VideoSharePreManager getInstance() {
        if (instance == null) {
            instance = new VideoSharePreManager(AppContextHolder.getInstance().getmContext());
        }
        return instance;
    }

    /**
     * The status key holds the start of the day, in DateUtils' seconds, when the counters were
     * last reset. If it differs from today, today's value is written and count, time and click
     * flag go back to 0, 0 and false, and TRUE is returned. A second call on the same day finds a
     * match and returns FALSE without writing.
     */
    public final Boolean clearLiveHeaderLibraryStatus(String serialNumber) {
        boolean cleared;
        String statusKey = LogFormatter.join(new StringBuilder(), keyPrefix(serialNumber), "live_header_library_status");
        String countKey = LogFormatter.join(new StringBuilder(), keyPrefix(serialNumber), "live_header_library_status_COUNT");
        String timeKey = LogFormatter.join(new StringBuilder(), keyPrefix(serialNumber), "live_header_library_status_TIME");
        String clickKey = LogFormatter.join(new StringBuilder(), keyPrefix(serialNumber), "live_header_library_status_Click");
        if (DateUtils.getTodayBeginSecond() != this.preferences.getLong(statusKey, 0L)) {
            this.preferences.edit().putLong(statusKey, DateUtils.getTodayBeginSecond()).apply();
            this.preferences.edit().putInt(countKey, 0).apply();
            this.preferences.edit().putLong(timeKey, 0L).apply();
            this.preferences.edit().putBoolean(clickKey, false).apply();
            cleared = true;
        } else {
            cleared = false;
        }
        if (cleared) {
            LogUtils.d("VideoSharePreManager", "clearLiveHeaderLibraryStatus---true--sn:" + serialNumber);
        }
        return Boolean.valueOf(cleared);
    }

    /**
     * Removes only the local refresh time. The server time and URL stay, so
     * setThumbImgLocalLastFresh still compares against them.
     */
    public final void clearThumbImgLastLocalFreshTime(String serialNumber) {
        this.preferences.edit().remove(serialNumber + "thumb_img_local_time").apply();
    }

    public final boolean getApCacheLinkedHashMode() {
        return this.preferences.getBoolean("AP_LOCAL_CACHE_LINKEDHASH_MODE", false);
    }

    /**
     * The raw BSSID is the key, with no prefix, and an unknown BSSID returns "".
     */
    public final String getApDeviceSsidByBssid(String bssid) {
        return this.preferences.getString(bssid, "");
    }

    /**
     * The volume defaults to 3.0f until a value is stored for this suffix.
     */
    public final float getCommunicationVoiceSize(String str) {
        return this.preferences.getFloat("communication_voice_size" + str, 3.0f);
    }

    public final boolean getDoorSetAccount() {
        return this.preferences.getBoolean("door_set_account", false);
    }

    public final long getLastLiveHeaderLibraryStatusTime(String serialNumber) {
        String timeKey = LogFormatter.join(new StringBuilder(), keyPrefix(serialNumber), "live_header_library_status_TIME");
        long time = this.preferences.getLong(timeKey, 0L);
        LogUtils.d("VideoSharePreManager", "getLastLiveHeaderLibraryStatusTime----sn:" + serialNumber + "---time:" + time);
        return time;
    }

    /**
     * The daily clear resets this flag to false.
     */
    public final Boolean getLiveHeaderLibraryStatusClickFlag(String serialNumber) {
        String clickKey = LogFormatter.join(new StringBuilder(), keyPrefix(serialNumber), "live_header_library_status_Click");
        boolean clicked = this.preferences.getBoolean(clickKey, false);
        LogUtils.d("VideoSharePreManager", "getLiveHeaderLibraryStatusClickFlag--sn:" + serialNumber + "---clicked:" + clicked);
        return Boolean.valueOf(clicked);
    }

    public final int getLiveHeaderLibraryStatusTodayCount(String serialNumber) {
        String countKey = LogFormatter.join(new StringBuilder(), keyPrefix(serialNumber), "live_header_library_status_COUNT");
        int count = this.preferences.getInt(countKey, 0);
        LogUtils.d("VideoSharePreManager", "getLiveHeaderLibraryStatusTodayCount----sn:" + serialNumber + "--count:" + count);
        return count;
    }

    /**
     * Every "VIDEO_SIZE_" occurrence is stripped, so a stored "VIDEO_SIZE_X" comes back as "X". A
     * missing or empty value gives "".
     */
    public final String getLiveRatio(String serialNumber) {
        String string = this.preferences.getString("LIVE_RATIO" + serialNumber, "");
        if (TextUtils.isEmpty(string)) {
            LogUtils.d("getLiveRatio", "string is empty");
            return "";
        }
        LogUtils.d("getLiveRatio", "getLiveRatio----resolution:" + string);
        return string.replace("VIDEO_SIZE_", "");
    }

    /**
     * Thumbnail keys are the serial number followed directly by the suffix, with no user id, so
     * all accounts share them.
     */
    public final Long getThumbImgLastLocalFreshTime(String serialNumber) {
        return Long.valueOf(this.preferences.getLong(serialNumber + "thumb_img_local_time", 0L));
    }

    public final Long getThumbImgLastServerFreshTime(String serialNumber) {
        return Long.valueOf(this.preferences.getLong(serialNumber + "thumb_img_time", 0L));
    }

    /**
     * Valid only while the stored absolute expiry in milliseconds is later than now. With nothing
     * stored, the default 0 makes it false.
     */
    public final boolean isP2pCacheValid(String serialNumber) {
        return this.preferences.getLong("p2p_server_addr_period" + serialNumber, 0L) > System.currentTimeMillis();
    }

    public final void setApCacheLinkedHashMode() {
        LogFormatter.putBoolean(this.preferences, "AP_LOCAL_CACHE_LINKEDHASH_MODE", true);
    }

    public final void setApDeviceSsidByBssid(String bssid, String ssid) {
        this.preferences.edit().putString(bssid, ssid).apply();
    }

    public final void setCommunicationVoiceSize(String str, float f) {
        this.preferences.edit().putFloat("communication_voice_size" + str, f).apply();
    }

    public final void setDoorSetAccount() {
        LogFormatter.putBoolean(this.preferences, "door_set_account", true);
    }

    public final void setLastLiveHeaderLibraryStatusTime(String serialNumber, long time) {
        String timeKey = LogFormatter.join(new StringBuilder(), keyPrefix(serialNumber), "live_header_library_status_TIME");
        this.preferences.edit().putLong(timeKey, time).apply();
        LogUtils.d("VideoSharePreManager", "setLastLiveHeaderLibraryStatusTime--sn:" + serialNumber + "---lastTime:" + time);
    }

    /**
     * A null clicked throws NullPointerException on unboxing before anything is written.
     */
    public final void setLiveHeaderLibraryStatusClickFlag(String serialNumber, Boolean clicked) {
        String clickKey = LogFormatter.join(new StringBuilder(), keyPrefix(serialNumber), "live_header_library_status_Click");
        this.preferences.edit().putBoolean(clickKey, clicked.booleanValue()).apply();
        LogUtils.d("VideoSharePreManager", "setLiveHeaderLibraryStatusClickFlag--sn:" + serialNumber + "---isClicked:" + clicked);
    }

    /**
     * Also stamps today's start in the status key, so a later clearLiveHeaderLibraryStatus on the
     * same day sees a match and keeps this count.
     */
    public final void setLiveHeaderLibraryStatusTodayCount(String serialNumber, int count) {
        String statusKey = LogFormatter.join(new StringBuilder(), keyPrefix(serialNumber), "live_header_library_status");
        String countKey = LogFormatter.join(new StringBuilder(), keyPrefix(serialNumber), "live_header_library_status_COUNT");
        this.preferences.edit().putLong(statusKey, DateUtils.getTodayBeginSecond()).apply();
        this.preferences.edit().putInt(countKey, count).apply();
        LogUtils.d("VideoSharePreManager", "setLiveHeaderLibraryStatusTodayCount--sn:" + serialNumber + "---count:" + count);
    }

    public final void setLiveRatio(String serialNumber, String ratio) {
        this.preferences.edit().putString("LIVE_RATIO" + serialNumber, ratio).apply();
    }

    /**
     * Store an absolute expiry in milliseconds, which is what isP2pCacheValid compares against. A
     * null expiryTime throws NullPointerException on unboxing.
     */
    public final void setP2pCacheValid(String serialNumber, Long expiryTime) {
        this.preferences.edit().putLong("p2p_server_addr_period" + serialNumber, expiryTime.longValue()).apply();
    }

    /**
     * Compares against the server refresh time, not the previous local time. With a server time of
     * 100, a local time of 150 is stored and 90 is ignored. A null time throws
     * NullPointerException on unboxing.
     */
    public final void setThumbImgLocalLastFresh(String serialNumber, Long time) {
        if (getThumbImgLastServerFreshTime(serialNumber).longValue() < time.longValue()) {
            this.preferences.edit().putLong(serialNumber + "thumb_img_local_time", time.longValue()).apply();
        }
    }

    /**
     * Time and URL are written together only when time exceeds the stored server time, so an older
     * or equal time leaves both unchanged.
     */
    public final void setThumbImgServerLastFresh(String serialNumber, Long time, String url) {
        if (getThumbImgLastServerFreshTime(serialNumber).longValue() < time.longValue()) {
            this.preferences.edit().putLong(serialNumber + "thumb_img_time", time.longValue()).apply();
            this.preferences.edit().putString(serialNumber + "thumb_img_url", url).apply();
        }
    }

    /**
     * Uses the same key as the serial-number overload, so the two setters and the two getters are
     * interchangeable.
     */
    public final void setLiveRatio(DeviceBean deviceBean, String ratio) {
        this.preferences.edit().putString("LIVE_RATIO" + deviceBean.serialNumber, ratio).apply();
    }

    public final String getLiveRatio(DeviceBean deviceBean) {
        String string = this.preferences.getString("LIVE_RATIO" + deviceBean.serialNumber, "");
        if (TextUtils.isEmpty(string)) {
            LogUtils.d("getLiveRatio", "string is empty");
            return "";
        }
        LogUtils.d("getLiveRatio", "getLiveRatio----resolution:" + string);
        return string.replace("VIDEO_SIZE_", "");
    }
}
