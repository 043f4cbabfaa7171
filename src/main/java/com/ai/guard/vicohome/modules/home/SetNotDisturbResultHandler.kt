/*
 * Starts the fragment's no-disturb countdown for a successful shielded response. A null response,
 * a negative result or an unshielded response shows a retry toast instead.
 */
package com.ai.guard.vicohome.modules.home

import com.ai.addx.model.response.NotDisturbResponse
import com.ai.addxbase.util.ToastUtils
import com.ai.guard.vicohome.R

internal class SetNotDisturbResultHandler(private val cameraFragment: CameraFragment) : (NotDisturbResponse?) -> Unit {

    override fun invoke(response: NotDisturbResponse?) {
        if (response != null && response.result >= 0 && response.data.isShield()) {
            // The remaining time is the slot minus the time elapsed since it was set; for example,
            // slot 3600, set 1000 and current 1600 give 3000.
            val noDisturbTime = response.data.getTimeSlot() - (response.data.getCurrentTime() - response.data.getTimeSet())
            // An expired slot starts nothing and shows no toast.
            if (noDisturbTime > 0) {
                cameraFragment.startNoDisturbCountdown(noDisturbTime.toInt())
            }
        } else {
            ToastUtils.showShort(R.string.open_fail_retry)
        }
    }
}
