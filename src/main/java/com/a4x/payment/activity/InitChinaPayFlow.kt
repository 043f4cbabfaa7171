/*
 * Claims the free VIP tier behind a loading dialog and maps the response to one of three outcomes.
 * A null response shows a no-network toast, a nonzero result reports failure, and success stores
 * the flag, then reports success.
 */
package com.a4x.payment.activity

import app.settings.AppPreferences
import com.a4x.payment.R
import com.ai.addxbase.DispatcherProvider
import com.ai.addxbase.contentprovider.MyApp
import com.ai.addxbase.util.ToastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun PaymentFreeActivity.initChinaPayFlow(scope: CoroutineScope) {
            showLoadingDialog()
            // The request runs on the worker dispatcher inside the caller's scope, and the dialog
            // stays up until it completes.
            val deferred = scope.async(DispatcherProvider.worker()) { fetchFreeVip() }
            val response = deferred.await()
            dismissLoadingDialog()
            when {
                response == null -> ToastUtils.showShort(R.string.phone_no_net)
                response.result != 0 -> payResult(false, false)
                else -> {
                    // The flag is stored before payResult runs, so it is already set when success
                    // is handled.
                    AppPreferences.getInstance(MyApp.getInstance()).setIsUserVipTierReceive(true)
                    payResult(true, false)
        }
    }
}
