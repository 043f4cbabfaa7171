package com.ai.guard.vicohome.modules.home

import com.ai.addxbase.util.ToastUtils
import com.ai.guard.vicohome.R

/**
 * Handles the result of closing do-not-disturb: true starts the fragment's hide-counter animation,
 * false shows a retry toast, and a null result throws at b!!.
 */
internal class CloseNotDisturbResultHandler(private val cameraFragment: CameraFragment) : (Boolean?) -> Unit {

    override fun invoke(b: Boolean?) {
        if (b!!) {
            cameraFragment.startHideNotDisturbCounterAnim()
        } else {
            ToastUtils.showShort(R.string.open_fail_retry)
        }
    }
}
