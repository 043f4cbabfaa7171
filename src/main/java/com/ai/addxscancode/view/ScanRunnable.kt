/*
 * Runs one step of the scan start sequence, chosen by mode: 0 hides loading and starts scanning, 1
 * posts a second runnable on rl_rect, and 2 or any other value starts the scan animation.
 */
package com.ai.addxscancode.view

import android.widget.RelativeLayout

import com.ai.addxscancode.R
import com.ai.addxscancode.view.ScanQrCodeBaseActivity.Companion.hideLoadingAndStart
import com.ai.addxscancode.view.ScanQrCodeBaseActivity.Companion.startScanAnim

/**
 * 专用的 runnable
 *
 * @property activity
 * @property mode
 */
class ScanRunnable(private val activity: ScanQrCodeBaseActivity, private val mode: Int) :
    Runnable {
    override fun run() {
        when (mode) {
            MODE_HIDE_LOADING_START_SCAN -> {
                activity.hideLoadingAndStart()
            }
            MODE_POST_START_SCAN -> {
                // Queuing again on rl_rect means the animator is built one message later than this
                // step.
                activity.findViewById<RelativeLayout>(R.id.rl_rect).post(ScanRunnable(activity, MODE_SCAN_ANIMATION))
            }
            else -> {
                activity.startScanAnim()
            }
        }
    }

    companion object {
        const val MODE_HIDE_LOADING_START_SCAN = 0
        const val MODE_POST_START_SCAN = 1
        const val MODE_SCAN_ANIMATION = 2
    }

}
