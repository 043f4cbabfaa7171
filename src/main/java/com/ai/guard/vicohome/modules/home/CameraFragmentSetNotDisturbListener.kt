/*
 * Passes each Int from RxBus straight to the not-disturb view model as the time slot to set.
 */
package com.ai.guard.vicohome.modules.home

import com.blankj.rxbus.RxBus

class CameraFragmentSetNotDisturbListener(private val cameraFragment: CameraFragment) : RxBus.Callback<Int>() {

    override fun onEvent(timeSlot: Int) {
        cameraFragment.notDisturbViewViewModel.setNotDisturb(timeSlot)
    }
}
