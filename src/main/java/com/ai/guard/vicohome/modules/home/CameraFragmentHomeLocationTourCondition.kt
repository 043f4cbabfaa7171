/*
 * Reports through the callback whether the home location tour should show, which is true only when
 * the tour flag is unset and the app counts as updated.
 */
package com.ai.guard.vicohome.modules.home

import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.PreferenceStore
import com.ai.guard.vicohome.AppVersionUpdateManager
import com.ai.guard.vicohome.MyApp

//检查是否需要展示FeatureTourHelper弹框
internal fun CameraFragment.checkHomeLocationTourCondition(callback: (Boolean) -> Unit) {
    try {
            val preferenceStore = PreferenceStore.getInstance(MyApp.getInstance())
            val shownDialogs = preferenceStore.getBoolean("KEY_HOME_TOUR_TIPS", false)
            val isUpdated =
                AppVersionUpdateManager.isAppUpdated()
            val shouldShowLocationDialog = !shownDialogs && isUpdated

            // On a launch that is not an update, the flag is set now, so no later update can show
            // the tour.
            if (!isUpdated) {
                preferenceStore.put("KEY_HOME_TOUR_TIPS", true)
            }
            callback(shouldShowLocationDialog)

    } catch (e: Exception) {
        LogUtils.e(TAG, "Failed to check dialog condition: ${e.message}")
        callback(false)
    }
}
