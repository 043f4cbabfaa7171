/*
 * Runnable that delivers a socket close event (type 0) or an open event (any other type) to the
 * holder's callback.
 */
package com.ai.addxbase.bluetooth

class SocketEventRunnable(
    val holder: EventCallbackEntry<*>,
    val taskType: Int,
) : Runnable {

    override fun run() {
        when (taskType) {
            0 -> holder.typedCallback.onClose()
            else -> holder.typedCallback.onOpen()
        }
    }
}
