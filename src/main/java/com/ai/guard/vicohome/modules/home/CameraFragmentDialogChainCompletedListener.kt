/*
 * Logs each chain id that RxBus delivers under the fragment's tag; the event triggers no other
 * work.
 */
package com.ai.guard.vicohome.modules.home

import com.belvovia.common.utils.LogUtils
import com.blankj.rxbus.RxBus

class CameraFragmentDialogChainCompletedListener(private val cameraFragment: CameraFragment) : RxBus.Callback<String>() {

    override fun onEvent(chainId: String) {
        LogUtils.d(cameraFragment.TAG, "Home dialog chain completed: $chainId")
    }
}
