/*
 * Returns a closure to run when the Scene Modes tour is dismissed. It posts a click event, and
 * when a home location is set it opens the Flutter mode settings page with that home's id and
 * marks the modes tour as shown.
 */
package com.ai.guard.vicohome.modules.home

import android.view.View
import com.a4x.tracker_core.SpmEventType
import com.a4x.tracker_core.Tracker
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.PreferenceStore
import com.ai.addxbase.GlobalSwap
import com.ai.guard.vicohome.MyApp

// Scene Modes引导弹框关闭回调
internal fun CameraFragment.sceneModesTourDismissCallback(onComplete: () -> Unit): () -> Unit = {
    LogUtils.d(TAG, "registerSceneModesTourChains dismissCallback")
    try {
        Tracker.postTrack(
            View(MyApp.getInstance()),
            SpmEventType.CLK,
            hashMapOf(
                "spmB" to "home_page",
                "spmC" to "modes_tutorial_overlay",
                "spmD" to "set_up_mode_now_button"
            )
        )

        // 跳转到flutter模式设置页
        homeLocation?.let { homeBean ->
            LogUtils.d("showHomeModesTourIfNeeded", "openFlutterPage homeId:${homeBean.homeId}")
            val params: Array<Pair<String, Any>> = arrayOf(
                "homeId" to homeBean.homeId
            )
            GlobalSwap.openFlutterPage("flutter_mode_settings_page", *params)

            // The flag is written only inside this block, so with no home the page is not opened
            // and the flag stays unset.
            PreferenceStore.getInstance(MyApp.getInstance()).put("KEY_VIP_MODES_TOUR_TIPS", true)
        }

        onComplete()
    } catch (e: Exception) {
        LogUtils.e(TAG, "Failed to show modes dialog: ${e.message}")
        onComplete()
    }
}
