/*
 * Filters successful responses, turning codes -1022 to -1025 into a logout and passing every other
 * code to doOnSuccess.
 */
package com.ai.addxbase

abstract class ResultCallback<T> : ResponseCallback<T> {

    override fun onSuccess(code: Int, msg: String, data: T) {
        // These response codes end the session instead of being passed on
        when (code) {
            -1025 -> logoutWhenError(0)
            -1024 -> logoutWhenError(-2)
            -1023 -> logoutWhenError(-1)
            -1022 -> logoutWhenError(0)
            else -> doOnSuccess(code, msg, data);
        }
    }

    /**
     * Receives 0 for -1025 and -1022, -2 for -1024 and -1 for -1023.
     */
    abstract fun logoutWhenError(code: Int)

    abstract override fun onError(code: Int, msg: String?)

    abstract fun doOnSuccess(code: Int, msg: String, data: T)

}
