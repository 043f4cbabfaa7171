/*
 * Runs a deferred action chosen by type: 0 hides the target activity's loading dialog, 1 shows it,
 * and any other value resets the buffer of a BLELogParser target.
 */
package com.ai.addxbind.devicebind

import com.ai.addxbase.mvvm.BaseActivity

class DispatchRunnable(@JvmField val target: Any, @JvmField val type: Int) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                (target as BaseActivity).dismissLoadingDialog()
            }
            1 -> {
                val baseActivity = target as BaseActivity
                baseActivity.showLoadingDialog()
            }
            else -> {
                BLELogParser.resetBuffer(target as BLELogParser)
            }
        }
    }
}
