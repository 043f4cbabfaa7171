package com.a4x.payment

import com.ai.addxbase.mvvm.BaseActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.pay.paymentcore.ApiResponse
import com.pay.paymentcore.PayManager
import com.pay.paymentcore.PayProduct
import com.pay.paymentcore.PayType
import com.pay.paymentcore.ResultCallback

/**
 * One Google Play purchase from a pay page: first checks that Play billing can be reached, then buys
 * through PayManager (which verifies the order with the server before it reports success).
 */
class GooglePayClient(private val activity: BaseActivity) {

    /** Answers true when Google Play billing is available on this device. */
    fun initializeConnection(onConnected: (Boolean) -> Unit) {
        val client = BillingClient.newBuilder(activity)
            .setListener { _, _ -> }
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()
        client.startConnection(object : BillingClientStateListener {
            private var answered = false

            private fun answer(connected: Boolean) {
                if (answered) return
                answered = true
                client.endConnection()
                activity.runOnUiThread { onConnected(connected) }
            }

            override fun onBillingSetupFinished(result: BillingResult) {
                answer(result.responseCode == BillingClient.BillingResponseCode.OK)
            }

            override fun onBillingServiceDisconnected() {
                answer(false)
            }
        })
    }

    /**
     * Buys productId; a subscription is the base plan productId of groupId. price and otherParams are
     * only for tracking, which the caller does with the outcome.
     */
    fun pay(
        context: BaseActivity,
        productId: String,
        groupId: String?,
        isSubscription: Boolean,
        price: String?,
        trackSource: Int,
        payCallback: PayCallback,
        otherParams: Array<out Pair<String, Any?>>
    ) {
        val product = PayProduct.create(PayType.Google, if (isSubscription) groupId else productId, isSubscription, productId)
        PayManager.get().startPay(context, trackSource, product, object : ResultCallback<Int> {
            override fun onResult(response: ApiResponse<Int>) {
                payCallback.onPayFinished(response)
            }
        })
    }
}
