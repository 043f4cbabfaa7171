package com.ai.addxbase

/**
 * Handle of a started request: cancel() (or apiCancel.cancel()) stops it, and the caller is then
 * not called back.
 */
class ApiRequestHandle(val apiCancel: ApiCancel) : Cancellable {
    /**
     * A handle whose cancel runs the given action.
     */
    constructor(onCancel: () -> Any?) : this(ApiCancel { onCancel() })

    override fun cancel() {
        apiCancel.cancel()
    }
}

/**
 * Cancels a started request.
 */
fun interface ApiCancel {
    fun cancel()
}
