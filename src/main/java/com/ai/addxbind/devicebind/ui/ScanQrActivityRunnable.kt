/*
 * Runs a deferred step of the scan screen chosen by action id. Id 0 shows the not-found hint, and
 * any id other than 0 or 1 starts the scan animation.
 */
package com.ai.addxbind.devicebind.ui

import android.widget.RelativeLayout
import com.ai.addxbind.R

class ScanQrActivityRunnable(
    private val activity: ScanQrCodeOtherActivity,
    private val actionId: Int
) : Runnable {
    override fun run() {
        when (actionId) {
            0 -> ScanQrCodeOtherActivity.showNotFoundHint(activity)
            // Id 1 never animates itself; it posts a new runnable with id 2, which reaches the
            // animation branch.
            1 -> {
                // run the default action once rl_rect has been laid out
                activity.findViewById<RelativeLayout>(R.id.rl_rect).post(ScanQrActivityRunnable(activity, 2))
            }
            else -> ScanQrCodeOtherActivity.startScanAnimation(activity)
        }
    }
}
