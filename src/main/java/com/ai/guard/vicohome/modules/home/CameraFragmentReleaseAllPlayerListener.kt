/*
 * Any string RxBus event makes the device adapter remove all its player views; nothing happens
 * while the adapter is null.
 */
package com.ai.guard.vicohome.modules.home

import com.blankj.rxbus.RxBus

class CameraFragmentReleaseAllPlayerListener(private val cameraFragment: CameraFragment) : RxBus.Callback<String>() {

    override fun onEvent(s: String?) {
        val adapter = cameraFragment.deviceAdapter
        if (adapter != null) {
            adapter.removeAllPlayerView()
        }
    }
}
