package com.ai.addxbase

/**
 * A running job that its owner can cancel, such as the request behind an ApiRequestHandle.
 */
interface Cancellable {
    fun cancel()
}
