/*
 * Any string RxBus event, with its payload ignored, makes the fragment stop all of its players.
 */
package com.ai.guard.vicohome.modules.home

import com.blankj.rxbus.RxBus

class CameraFragmentStopAllPlayerListener(private val cameraFragment: CameraFragment) : RxBus.Callback<String>() {

    override fun onEvent(s: String?) {
        cameraFragment.stopAllPlayer()
    }
}
