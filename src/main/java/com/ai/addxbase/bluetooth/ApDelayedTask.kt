/*
 * Runnable for a scheduled timeout. Type 0 cancels a pending socket request on its manager with
 * TIME_OUT. Any other type reports a timeout for a string key to the connect core.
 */
package com.ai.addxbase.bluetooth

import com.ai.addxbase.bluetooth.request.BaseRequestData

class ApDelayedTask(
    val taskType: Int,
    val target: Any?,
    val argument: Any?,
) : Runnable {

    override fun run() {
        when (taskType) {
            // 0: the pending socket message timed out
            0 -> APSocketManager.cancelMessage(
                target as APSocketManager,
                argument as BaseRequestData,
                APSocketManager.Message.TIME_OUT
            )

            else -> ApConnectCore.notifyTimeout(target as ApConnectCore, argument as String)
        }
    }
}
