/*
 * Forwards each string RxBus event, even a null one, to the device adapter to set the player view
 * voice; events are skipped while no adapter exists.
 */
package com.ai.guard.vicohome.modules.home

import com.blankj.rxbus.RxBus

class CameraFragmentVoiceSwitchListener(private val cameraFragment: CameraFragment) : RxBus.Callback<String>() {

    override fun onEvent(s: String?) {
        val adapter = cameraFragment.deviceAdapter
        if (adapter != null) {
            adapter.setPlayerViewVoice(s)
        }
    }
}
