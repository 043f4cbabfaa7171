/*
 * A DeviceBean event on RxBus returns the device adapter to its normal video view; the bean is
 * ignored, and events are dropped while no adapter exists.
 */
package com.ai.guard.vicohome.modules.home

import com.ai.addx.model.DeviceBean
import com.blankj.rxbus.RxBus

class CameraFragmentOldSdReviewListener(private val cameraFragment: CameraFragment) : RxBus.Callback<DeviceBean>() {

    override fun onEvent(t: DeviceBean) {
        val adapter = cameraFragment.deviceAdapter
        if (adapter != null) {
            adapter.backToNormalVideoView()
        }
    }
}
