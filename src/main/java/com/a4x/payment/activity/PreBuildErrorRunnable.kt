/*
 * Records that a web view pre-build failed by setting a static flag on the screen chosen by the
 * action code, then runs the callback.
 */
package com.a4x.payment.activity

/** Marks the web view pre-build of the screen chosen by [action] as failed, then notifies [callback]. */
class PreBuildErrorRunnable(val action: Int, val callback: () -> Unit) : Runnable {
    override fun run() {
        // Code 0 marks AiBotHomeWebViewActivity and 1 marks AiBotWebViewActivity. Code 2 and every
        // other code mark PayCardWebViewActivity.
        when (action) {
            0 -> {
                // The flag is set before the callback runs, so the callback already sees the error
                // state.
                AiBotHomeWebViewActivity.preBuildWebViewError = true
                callback.invoke()
            }
            1 -> {
                AiBotWebViewActivity.preBuildWebViewError = true
                callback.invoke()
            }
            2 -> {
                PayCardWebViewActivity.preBuildWebViewError = true
                callback.invoke()
            }
            else -> {
                PayCardWebViewActivity.preBuildWebViewError = true
                callback.invoke()
            }
        }
    }
}
