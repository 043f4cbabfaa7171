/*
 * A non-null sn from RxBus makes the account view model wake that device and load it again; a null
 * sn is dropped.
 */
package com.ai.guard.vicohome.modules.home

import com.blankj.rxbus.RxBus

class CameraFragmentWakeUpSleepDeviceListener(private val cameraFragment: CameraFragment) : RxBus.Callback<String>() {

    override fun onEvent(sn: String?) {
        if (sn != null) {
            cameraFragment.accountViewModel.wakeupDeviceAndLoadSingleDevice(sn)
        }
    }
}
