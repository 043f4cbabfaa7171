/*
 * Turns the result of the card-payment web screen into an ApiResponse and hands it to
 * PayOprationHelper.handleGooglePayResult tagged as PayType.card_pay. GooglePayProductCallback
 * registers it as the listener for that screen and passes along the product, price, source,
 * tracking pairs and the caller's SingleResultCallback unchanged. Any Airwallex error details in
 * the returned intent travel inside OrderData.purchase.
 */
package com.a4x.payment

import com.pay.paymentcore.ApiResponse
import com.pay.paymentcore.OrderData
import com.pay.paymentcore.PayType
import com.pay.paymentcore.SingleResultCallback
import com.belvovia.common.CommonUtils
import com.belvovia.common.utils.LogUtils
import com.ai.addxbase.mvvm.BaseActivity
import java.util.HashMap

internal class CardPayResultCallback(
    val activity: BaseActivity,
    val productId: String,
    val price: String,
    val source: Int,
    val callback: SingleResultCallback,
    val trackParams: Array<out Pair<String, Any?>>?
) : CommonUtils.ResultListener {
    override fun onCallback(result: CommonUtils.ActionResult) {
        // Any result code other than -1 stops here, so the caller's callback is not invoked for
        // such results.
        if (result.code != -1) {
            return
        }
        // Results that arrive while the activity is closing are dropped.
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        val intent = result.data
        val code = intent?.getIntExtra("code", -1)
        val msg = intent?.getStringExtra("msg")

        val airwallexErrorCode = intent?.getStringExtra("airwallex_error_code")
        val airwallexProviderCode = intent?.getStringExtra("airwallex_provider_code")
        LogUtils.d(
            "PayHelper",
            "startCardPay code :$code msg: $msg airwallexErrorCode: $airwallexErrorCode airwallexProviderCode: $airwallexProviderCode"
        )
        // Only an extra code of exactly 0 maps to 0. For example, code 7 gives code 3010 with
        // subCode 7, and a missing intent gives 3010 with subCode null.
        val payResult: ApiResponse<OrderData?> = ApiResponse<OrderData?>(
            code = if (code == 0) {
                0
            } else {
                3010
            },
            message = msg
        ).apply {
            subCode = code
        }
        // An OrderData is attached only when at least one Airwallex value exists, and only the
        // keys that are present go into purchase.
        if (airwallexErrorCode != null || airwallexProviderCode != null){
            val order  = OrderData()
            val purchase  = HashMap<String, Any>()
            if (airwallexErrorCode != null){
                purchase["airwallex_error_code"] = airwallexErrorCode
            }
            if (airwallexProviderCode != null){
                purchase["airwallex_provider_code"] = airwallexProviderCode
            }
            order.purchase = purchase
            payResult.order = order
        }

        PayOprationHelper.handleGooglePayResult(
            activity = activity,
            result = payResult,
            productId = productId,
            price = price,
            source = source,
            callback = callback,
            trackParams = trackParams,
            payType = PayType.card_pay
        )
    }
}
