/*
 * Any string event on RxBus, with its payload ignored, has the view model reload local AP devices
 * and update the UI.
 */
package com.ai.guard.vicohome.modules.home

import com.blankj.rxbus.RxBus

class CameraFragmentApDeviceListRefreshListener(private val cameraFragment: CameraFragment) : RxBus.Callback<String>() {

    override fun onEvent(s: String?) {
        cameraFragment.cameraViewModel.getLocalApDeviceNotifyUI()
    }
}
