/*
 * Runs a suspend block behind a loading dialog that is dismissed however the block ends.
 */
package com.a4x.payment.activity

import com.belvovia.common.utils.LogUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

internal suspend fun ExchangeActivity.launchWithLoading(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit) {
    try {
        showLoadingDialog()
        scope.block()
    } catch (e: Exception) {
        // Rethrown so cancellation propagates rather than being logged and swallowed.
        if (e is CancellationException) throw e
        LogUtils.e(tag, "Error: ${e.message}")
    } finally {
        dismissLoadingDialog()
    }
}
