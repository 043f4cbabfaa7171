/*
 * Applies a scene-modes response to the fragment's mode bar for the current home. The bar is shown
 * only when the request succeeded with data and that home has at least one security mode.
 * Otherwise the bar is hidden and pending dialogs are checked.
 */
package com.ai.guard.vicohome.modules.home

import com.a4x.paymentcore.feature.SceneModesResponse
import com.ai.addxbase.mvvm.RxViewModel
import com.blankj.rxbus.RxBus

internal class SceneModesHandler(private val fragment: CameraFragment) : (Pair<RxViewModel.State, SceneModesResponse?>) -> Unit {
    override fun invoke(pair: Pair<RxViewModel.State, SceneModesResponse?>) {
        val (status, bean) = pair
        val isSuccess = status == RxViewModel.State.SUCCESS
        val hasData = (bean != null) && bean.hasData

        val currentHomeId = fragment.homeLocation?.homeId
        val home = currentHomeId?.let { bean?.getHomeById(it) }

        val shouldUpdate = isSuccess && hasData &&
                currentHomeId != null &&
                home != null &&
                home.securityModes?.isNotEmpty() == true
        val selectedModeId = home?.selectedModeId
        // This is compared before selectedPosition takes the new id. With both at 3 and the same
        // home, updateModes is skipped but the bar is still shown.
        val positionChanged = (selectedModeId != fragment.selectedPosition)
        selectedModeId?.let { fragment.selectedPosition = it }
        val homeChanged = (currentHomeId != fragment.lastPosition)

        fragment.modesFeatureView!!.onModeChangeComplete()

        if (shouldUpdate) {
            if (positionChanged || homeChanged) {
                fragment.modesFeatureView!!.updateModes(home!!)
            }
            fragment.showHomeModes()
        } else {
            fragment.hideHomeModes()
            fragment.checkAndShowDialogs()
        }

        // 发送通知事件
        RxBus.getDefault().post(hasData, "EVENT_MODES_REQUEST_FINISHED")
    }
}
