/*
 * Throttles error handling per send type. Types 1000–1007 share one AppTask runner limited to once
 * per 2000 ms. Type 2000 has its own 3000 ms runner. Null and other types are ignored.
 */
package com.ai.addxvideo.addxvideoplay

import android.os.SystemClock
import com.ai.addxbase.AppTask

object DataChannalCommandErrorHandle {


    private val rockerLimitSender by lazy { ThrottledRunner(2000) }
    private val rockerDeviceSender by lazy { ThrottledRunner(3000) }

    fun handleError(sendType: Int?) {
        sendType ?: return
        when (sendType) {
            in 1000 until 1008 -> rockerLimitSender.runTime(
                AppTask(
                    7
                )
            )

            2000 -> rockerDeviceSender.runTime(AppTask(8))
        }
    }

    // Runs the given action at most once per delay interval
    class ThrottledRunner(var delay: Long) {
        var currentTime: Long = 0
        fun runTime(runnable: Runnable) {
            val actionTime = SystemClock.elapsedRealtime()
            // Example with delay 2000: after a run at 10000, a call at 11500 is dropped and one at
            // 12000 runs.
            if (actionTime - currentTime >= delay) {
                currentTime = actionTime
                runnable.run()
            }

        }
    }
}
