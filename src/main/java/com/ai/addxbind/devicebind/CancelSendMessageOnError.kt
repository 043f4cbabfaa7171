/*
 * An error handler that cancels the wrapped socket request for any cause, including null.
 */
package com.ai.addxbind.devicebind

import com.ai.addxbase.bluetooth.APSocketManager

class CancelSendMessageOnError(private val sendMessage: APSocketManager.CancellableRequest) : Function1<Throwable?, Unit> {
    override fun invoke(it: Throwable?) {
        sendMessage.cancel()
    }
}
