/*
 * Runs a deferred step of the scan dialog chosen by action id. Id 0 finishes loading, and any id
 * other than 0 or 1 starts the scan animation.
 */
package com.ai.addxbind.devicebind.ui

import android.widget.RelativeLayout
import com.ai.addxbind.R

class ScanQrDialogRunnable(
    private val dialog: ScanQrCodeOtherDialog,
    private val actionId: Int
) : Runnable {
    override fun run() {
        when (actionId) {
            0 -> ScanQrCodeOtherDialog.onLoadFinished(dialog)
            // Id 1 only posts a new runnable with id 2, so the animation starts on a later pass of
            // the view's queue.
            1 -> {
                // run the default action once rl_rect has been laid out
                dialog.findViewById<RelativeLayout>(R.id.rl_rect).post(ScanQrDialogRunnable(dialog, 2))
            }
            else -> ScanQrCodeOtherDialog.startScanAnimation(dialog)
        }
    }
}
