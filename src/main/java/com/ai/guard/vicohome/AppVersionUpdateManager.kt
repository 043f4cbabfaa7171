/*
 * Detects an app upgrade by comparing the installed version code with the one cached in
 * preferences. It raises a persistent update-tip flag only when an earlier version had been
 * cached, and isAppUpdated reads that flag back.
 */
package com.ai.guard.vicohome

import android.app.Application
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.PreferenceStore
import com.ai.addxbase.util.AppUtils

object AppVersionUpdateManager {

    private const val LOG_TAG = "AppVersionUpdateManager"

    @JvmStatic
    fun checkAppVersionUpdateState(application: Application) {
        val isUpdate: Boolean
        // The cached version is 0 when absent. For example, cache 0 and app 5 stores 5 with no
        // tip, while cache 4 and app 5 stores 5 and sets the tip.
        val cacheAppVersion = PreferenceStore.getInstance(application).getInt("key_app_version", 0).also {
            AppUtils.getAppVersionCode().also { appVersion ->
                LogUtils.d(LOG_TAG, "checkAppVersionUpdateState: cacheAppVersion= $it ,appVersion= $appVersion")
                if (appVersion > it) {
                    PreferenceStore.getInstance(application).put("key_app_version", appVersion)
                    isUpdate = true
                } else {
                    isUpdate = false
                }
            }
        }
        // Only flag an update for users who already had a cached version
        if (isUpdate && cacheAppVersion != 0) {
            PreferenceStore.getInstance(application).put("key_app_version_update_tip", true)
        }
        LogUtils.d(
            LOG_TAG,
            "checkAppVersionUpdateState: isUpdate= ${isUpdate} ,updateUser= ${
                PreferenceStore.getInstance(application).getBoolean("key_app_version_update_tip")
            }"
        )
    }

    /**
     * Nothing in this object clears the flag, so it stays true after the first detected upgrade.
     */
    fun isAppUpdated(): Boolean {
        return PreferenceStore.getInstance(MyApp.getInstance()).getBoolean("key_app_version_update_tip", false)
    }
}
