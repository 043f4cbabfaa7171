/*
 * Forwards the outcome of the native Google purchase started by startGooglePay to
 * PayOprationHelper.handleGooglePayResult. It omits payType so the helper's default applies.
 */
package com.a4x.payment

import com.pay.paymentcore.ApiResponse
import com.pay.paymentcore.ResultCallback
import com.pay.paymentcore.SingleResultCallback
import com.ai.addxbase.mvvm.BaseActivity

internal class GooglePayPurchaseCallback(
    val activity: BaseActivity,
    val productId: String,
    val price: String,
    val source: Int,
    val callback: SingleResultCallback,
    val trackParams: Array<out Pair<String, Any?>>?
) :
    ResultCallback<Int> {

    override  fun onResult(resultCode: ApiResponse<Int>) {
            // Results that arrive after the activity closes are dropped, so the caller's callback
            // never fires for them.
            if (activity.isFinishing || activity.isDestroyed) {
                return
            }
            PayOprationHelper.handleGooglePayResult(
                activity = activity,
                result = resultCode,
                productId = productId,
                price = price,
                source = source,
                callback = callback,
                trackParams = trackParams
            )

    }
}
