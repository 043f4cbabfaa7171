/*
 * Passes a callback result into a suspended coroutine: on the result it removes itself from the
 * executor's sdCardHttpClient and then resumes the waiting continuation with that result.
 */
package com.quanenix.paymentcore.google

import com.pay.paymentcore.PayResult
import com.pay.paymentcore.SingleResultCallback
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class GoogleResultListener(
    private val executor: GoogleExcutorImpl,
    private val continuation: CancellableContinuation<PayResult>
) : SingleResultCallback {
    override fun onResult(result: PayResult) {
        executor.sdCardHttpClient.remove(this)
        continuation.resume(result)
    }
}
