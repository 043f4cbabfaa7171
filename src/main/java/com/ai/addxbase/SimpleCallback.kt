package com.ai.addxbase

/**
 * Result of a device query: the parsed answer, or the device's error code.
 */
interface SimpleCallback {
    fun onSuccess(data: Any?)
    fun onError(code: Int)
}
