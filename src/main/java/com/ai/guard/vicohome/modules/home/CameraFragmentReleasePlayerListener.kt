package com.ai.guard.vicohome.modules.home

import com.blankj.rxbus.RxBus

class CameraFragmentReleasePlayerListener(private val cameraFragment: CameraFragment) : RxBus.Callback<String>() {

    override fun onEvent(sn: String?) {
        val adapter = cameraFragment.deviceAdapter
        // Events are skipped while no adapter exists, and sn, even when null, selects the view.
        if (adapter != null) {
            adapter.removePlayerView(sn)
        }
    }
}
