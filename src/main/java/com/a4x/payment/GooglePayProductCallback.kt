/*
 * Handles the product lookup made for the web card-payment path. It fills the shared PayParams
 * from the first returned Google product, serializes them to JSON and launches
 * PayCardWebViewActivity for a result, and CardPayResultCallback receives the outcome. It also
 * closes the loading dialog that startGooglePay left open before the lookup.
 */
package com.a4x.payment

import com.a4x.payment.activity.PayCardWebViewActivity
import com.pay.paymentcore.ApiResponse
import com.pay.paymentcore.GoogleProduct
import com.pay.paymentcore.PayManager
import com.pay.paymentcore.ResultCallback
import com.pay.paymentcore.SingleResultCallback
import com.a4x.paymentcore.track.PaymentTrack
import com.belvovia.common.CommonUtils
import com.belvovia.common.utils.JsonUtils
import com.ai.addxbase.mvvm.BaseActivity
import app.settings.AppPreferences
import pay.params.PayParams

internal class GooglePayProductCallback(
        val activity: BaseActivity,
        val payParams: PayParams,
        val productId: String,
        val source: Int,
        val trackParams: Array<out Pair<String, Any?>>?,
        val price: String,
        val callback: SingleResultCallback
) : ResultCallback<List<GoogleProduct>> {
    override fun onResult(resultCode: ApiResponse<List<GoogleProduct>>) {
        activity.dismissLoadingDialog()
        // A failed lookup or a closing activity ends the flow here without calling the caller's
        // callback.
        if (activity.isFinishing || activity.isDestroyed || !resultCode.isSuccess) {
            return
        }
        // Only the first product is used, and an empty or null list launches nothing.
        val product = resultCode.data?.firstOrNull()
        if (product != null) {
            payParams.productId = productId
            payParams.productName = product.productName
            payParams.currency = product.currencyCode
            payParams.commodityPrice = product.price
            payParams.localizedPrice = product.formattedPrice
            // parsePeriod returns a pair whose first element becomes the period unit and whose
            // second becomes the unit count.
            val parsePeriod = PayManager.get().parsePeriod(product.period)
            payParams.periodUnit = parsePeriod.first
            payParams.periodNumberOfUnits = parsePeriod.second
            payParams.snList = AppPreferences.getInstance(activity).getVIPSNList()
            val spmB = PaymentTrack.TrackSource.spmB(source)
            // The value of the first slot_name tracking pair becomes the slot name, and the cast
            // requires that value to be a String or null.
            val planType = trackParams?.find { it.first == "slot_name" }?.second as String?
            CommonUtils.newInstance(activity).startActivityForResult(
                PayCardWebViewActivity.buildIntent(
                    activity, true, JsonUtils.toJson(payParams), sourcePage = spmB, slotName = planType
                ),
                CardPayResultCallback(activity, productId, price, source, callback, trackParams)
            )
        }
    }
}
