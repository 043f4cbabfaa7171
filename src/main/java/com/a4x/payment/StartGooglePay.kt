/*
 * Starts a purchase by first asking the server which payment path to use, then runs either the web
 * card-payment flow or the native Google Pay flow. A loading dialog is shown at the start. The
 * error branches close it here, and on the web path GooglePayProductCallback closes it after the
 * product lookup.
 */
package com.a4x.payment

import androidx.core.content.ContextCompat
import com.a4x.payment.activity.PayCardWebViewActivity
import com.pay.paymentcore.PayApiClient
import com.pay.paymentcore.PayManager
import com.pay.paymentcore.PayProduct
import com.pay.paymentcore.PayType
import com.pay.paymentcore.SingleResultCallback
import com.a4x.paymentcore.model.response.PayTypeResponse
import com.ai.addx.model.request.BaseEntry
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.BaseActivity
import com.ai.addxbase.util.ToastUtils
import pay.params.PayParams
import com.a4x.payment.R

internal suspend fun startGooglePay(
    context: BaseActivity,
    subscriptionGroupId: String,
    productId: String,
    source: Int,
    isSub: Boolean,
    price: String,
    callback: SingleResultCallback,
    trackParams: Array<out Pair<String, Any?>>?,
    payParams: PayParams
) {
    context.showLoadingDialog()
    // Suspends until fetchPayType completes. A null response or a nonzero result is treated as a
    // network error and shown as a toast.
    val payTypeEntry: PayTypeResponse? = GlobalSwap.await(
        PayApiClient.sInstance.fetchPayType(BaseEntry())
    )
    if (payTypeEntry == null || payTypeEntry.result != 0) {
        context.dismissLoadingDialog()
        ToastUtils.showShort(ContextCompat.getString(context, R.string.network_error))
    } else {
        val payTypeData = payTypeEntry.data
        // Only payType 1 selects the web path. Any other value, or missing data, falls through to
        // the native Google purchase.
        if (payTypeData?.payType == 1) {
            //走api
            if (PayCardWebViewActivity.preBuildWebViewError) {
                context.dismissLoadingDialog()
                PayOprationHelper.showErrorNetPay(context,
                    GooglePayRetryAction(
                        context, productId, subscriptionGroupId, isSub,
                        source, price, callback, trackParams, payParams
                    )
                )
                return
            }
            // The lookup wraps the product as a Google subscription whatever the value of isSub.
            PayManager.get().queryGoogleProductList(
                context, listOf<PayProduct>(PayProduct.createGoogleSubscribe(subscriptionGroupId, productId)),
                source, GooglePayProductCallback(
                    context, payParams, productId, source, trackParams, price, callback
                )
            )
        } else {
            PayManager.get().startPay(context, source,
                PayProduct.create(PayType.Google, subscriptionGroupId, isSub, productId),
                GooglePayPurchaseCallback(
                    context, productId, price, source, callback, trackParams
                )
            )
        }
    }
}
