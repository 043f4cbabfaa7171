/*
 * Builds a one-task popup chain for the home location tour and registers it with
 * PopupChainManager. The task's condition comes from checkHomeLocationTourCondition. Its show step
 * anchors a FeatureTourHelper to the toolbar wrapper and posts an exposure event. On dismissal it
 * posts a click event, sets the tour flag and calls onComplete. The missing-view, missing-target
 * and exception paths also call onComplete, each without showing anything.
 */
package com.ai.guard.vicohome.modules.home

import android.view.View
import com.a4x.tracker_core.SpmEventType
import com.a4x.tracker_core.Tracker
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.PreferenceStore
import com.ai.guard.vicohome.MyApp
import com.ai.guard.vicohome.R
import com.ai.guard.vicohome.weiget.feature.FeatureTourHelper
import com.ai.guard.vicohome.dialog.PopupChainManager
import com.ai.guard.vicohome.dialog.PopupDialogChain
import com.ai.guard.vicohome.dialog.PopupDialogTask

fun CameraFragment.registerHomeLocationTourChains() {
    // 注册第一个弹窗: Location公告
    val task = PopupDialogTask(
        dialogId = "HomeLocationTour",
        priority = 100,
        checkCondition = { callback -> checkHomeLocationTourCondition(callback) },
        showDialog = register@{ onComplete: () -> Unit ->
        try {
            // 确保视图已创建
            if (view == null) {
                // With no fragment view there is nothing to anchor to, so the task completes at
                // once.
                LogUtils.e(TAG, "View is null, cannot perform operation")
                onComplete()
                return@register
            }

            // A null result takes the else branch, which logs and completes without showing the
            // tour.
            val targetView = findViewByStringName("toolbar_wrapper")
            if (targetView != null) {
                // 显示弹框
                Tracker.postTrack(
                    View(MyApp.getInstance()),
                    SpmEventType.EXP,
                    hashMapOf(
                        "spmB" to "home_page",
                        "spmC" to "switch_home_tutorial_overlay",
                        "spmD" to 0,
                    )
                )

                val context = requireContext()

                val featureTourHelper: FeatureTourHelper? =
                    FeatureTourHelper.Builder(context)
                        .setTargetViews(listOf(targetView))
                        .setTitle(getString(R.string.new_swtich_by_home))
                        .setContent(getString(R.string.switch_by_home_descr))
                        .setButtonText(getString(R.string.get_it_button))
                        .setRadius(8)
                        .setDismissCallback {
                            // Runs when the user dismisses the tour. The flag written below uses
                            // the same key that checkHomeLocationTourCondition reads, so the tour
                            // is not offered again.
                            Tracker.postTrack(
                                View(MyApp.getInstance()),
                                SpmEventType.CLK,
                                hashMapOf(
                                    "spmB" to "home_page",
                                    "spmC" to "switch_home_tutorial_overlay",
                                    "spmD" to "get_it_button",
                                )
                            )
                            // 标记已显示
                            PreferenceStore.getInstance(MyApp.getInstance())
                                .put("KEY_HOME_TOUR_TIPS", true)
                            onComplete()
                        }
                        .build()

                featureTourHelper?.show()
            } else {
                LogUtils.e(TAG, "Target view not found, cannot perform operation")
                onComplete()
            }
        } catch (e: Exception) {
            LogUtils.e(TAG, "Failed to show dialog: ${e.message}")
            onComplete()
        }
    })
    // The chain is registered under the same id it is built with, and it holds only this one task.
    PopupChainManager.registerChain(
        "home_location_tour_chain",
        PopupDialogChain("home_location_tour_chain", "camera_feature_tour", 100, listOf(task))
    )
}
