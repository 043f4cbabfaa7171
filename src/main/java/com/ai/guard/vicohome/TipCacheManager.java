/*
 * Holds the flags behind several in-app tip markers. One flag lives only in a static field, one is
 * derived from a cached latest-app response, and the rest are stored in PreferenceStore under
 * fixed keys. Each getter reads its source on demand.
 */
package com.ai.guard.vicohome;

import com.belvovia.common.utils.PreferenceStore;
import com.ai.addx.model.response.GetLastAppResponse;
import com.ai.guard.vicohome.utils.AppUtils;

import cache.CacheManager;

public final class TipCacheManager {
    /**
     * This flag is static and kept only in memory, so it starts false in each process and is lost
     * on restart; the instance getter and setter share it.
     */
    private static boolean smartPushPlusTip;
    public static final TipCacheManager instance = new TipCacheManager();

    public final boolean getSmartPushPlusTipCache() {
        return smartPushPlusTip;
    }

    public final void setSmartPushPlusTip(boolean smartPushPlusTip) {
        TipCacheManager.smartPushPlusTip = smartPushPlusTip;
    }

    public static final boolean getAppUpdateTipCache() {
        try {
            Object serializable = CacheManager.getInstance(true).getSerializable("CACHE_APP_LAST_VERSION");
            if (serializable == null) {
                return false;
            }
            // A cached object of any other type falls through and yields false.
            if (serializable instanceof GetLastAppResponse.DataBean) {
                int localVersionCode = AppUtils.getAppVersionCode();
                // This is true only when both ids are positive and the cached apkId is higher. For
                // example, apkId 120 against local 115 gives true, while a local id of 0 or an
                // apkId of 115 gives false.
                if (((GetLastAppResponse.DataBean) serializable).getApkId() > 0
                        && localVersionCode > 0
                        && ((GetLastAppResponse.DataBean) serializable).getApkId() > localVersionCode) {
                    return true;
                }
                return false;
            }
        } catch (Exception e) {
            // A failure while reading the cache is printed and treated as no update.
            e.printStackTrace();
        }
        return false;
    }

    public static final boolean getFeedbackTipCache() {
        return PreferenceStore.getInstance(MyApp.getInstance())
                .getBoolean("KEY_ZEN_DESK_RED_POINT_VISIABLE", false);
    }

    public static final void settFeedbackTipCache(boolean visible) {
        PreferenceStore.getInstance(MyApp.getInstance())
                .put("KEY_ZEN_DESK_RED_POINT_VISIABLE", visible);
    }

    /**
     * This defaults to true, as does the mode-setting tip, so both show until their setters store
     * false; the feedback tip defaults to false.
     */
    public static final boolean getHomeLocationTipCache() {
        return PreferenceStore.getInstance(MyApp.getInstance())
                .getBoolean("key_home_location_new_tip", true);
    }
    public static final void setHomeLocationTipCache(boolean state) {
        PreferenceStore.getInstance(MyApp.getInstance()).put("key_home_location_new_tip", state);
    }

    public static final boolean getModeSettingTipCache() {
        return PreferenceStore.getInstance(MyApp.getInstance())
                .getBoolean("key_mode_setting_new_tip", true);
    }

    public static final void setModeSettingTipCache(boolean state) {
        PreferenceStore.getInstance(MyApp.getInstance()).put("key_mode_setting_new_tip", state);
    }


}
