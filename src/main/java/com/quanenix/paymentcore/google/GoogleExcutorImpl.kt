package com.quanenix.paymentcore.google

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.ai.addxbase.contentprovider.MyApp
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.belvovia.common.utils.LogUtils
import com.pay.paymentcore.GoogleProduct
import com.pay.paymentcore.PayCode
import com.pay.paymentcore.PayParams
import com.pay.paymentcore.PayProduct
import com.pay.paymentcore.PayResult
import com.pay.paymentcore.PayTask
import com.pay.paymentcore.ShareDeviceResponse
import com.pay.paymentcore.SingleResultCallback
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The Google Play side of the payment engine (made by PayManager through reflection): one
 * BillingClient, connected on demand with BillingRetryListener's retries; product and unfinished
 * purchase queries, the purchase flow, and consuming or acknowledging a verified purchase. Every
 * answer is a PayResult; without a reachable store the connection fails and so does every call.
 */
class GoogleExcutorImpl : PayParams, PurchasesUpdatedListener {

    /** Waiters for the connection result; each one removes itself once told. */
    internal val sdCardHttpClient: MutableList<SingleResultCallback> = CopyOnWriteArrayList()

    /** Waiters for the outcome of a launched purchase flow. */
    private val payUpdateHolders: MutableList<PayUpdateHolder> = CopyOnWriteArrayList()

    private var billingClient: BillingClient? = null

    @Volatile
    private var connecting = false

    private fun client(): BillingClient = billingClient ?: BillingClient.newBuilder(MyApp.getInstance())
        .setListener(this)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()
        .also { billingClient = it }

    /** Tells every connection waiter the outcome of the connection attempt. */
    internal fun deliverResult(result: PayResult) {
        connecting = false
        sdCardHttpClient.toList().forEach { it.onResult(result) }
    }

    /** Connects to Google Play when the client is not ready yet. */
    private suspend fun connect(): PayResult {
        val client = client()
        if (client.isReady) {
            return PayHelper.result(PayCode.Success, BillingClient.BillingResponseCode.OK, "google service connected")
        }
        return suspendCancellableCoroutine { continuation ->
            val listener = GoogleResultListener(this, continuation)
            sdCardHttpClient.add(listener)
            continuation.invokeOnCancellation { sdCardHttpClient.remove(listener) }
            if (!connecting) {
                connecting = true
                client.startConnection(BillingRetryListener(Ref.IntRef(), client, this))
            }
        }
    }

    /** Queries the products' details; any holds the List of GoogleProduct. */
    suspend fun queryProductListSync(products: List<PayProduct>): PayResult {
        val connected = connect()
        if (!connected.isSuccess) return connected
        return PayHelper.queryProductList(client(), products)
    }

    /** Purchases bought but not yet consumed (in-app) or acknowledged (subscriptions); any holds them. */
    suspend fun queryUnVerifyPurchaseSync(isSubscribe: Boolean): PayResult {
        val connected = connect()
        if (!connected.isSuccess) return connected
        return PayHelper.queryUnPurchaseProducts(client(), isSubscribe)
    }

    /** Finishes a purchase that the server has verified: subscriptions are acknowledged, in-app items consumed. */
    suspend fun consumeOrAcknowledgePurchase(isSubscribe: Boolean, purchase: Purchase): PayResult {
        val connected = connect()
        if (!connected.isSuccess) return connected
        return if (isSubscribe) {
            if (purchase.isAcknowledged) {
                PayHelper.result(PayCode.Success, BillingClient.BillingResponseCode.OK, "already acknowledged")
            } else {
                PayHelper.acknowledgePurchase(client(), purchase)
            }
        } else {
            PayHelper.consumePurchase(client(), purchase)
        }
    }

    override fun startPay(activity: AppCompatActivity, product: PayProduct, callback: SingleResultCallback): PayTask {
        val job = activity.lifecycleScope.launch {
            callback.onResult(pay(activity, product))
        }
        return ShareDeviceResponse(job)
    }

    /** Runs Google's purchase flow; Success carries the Purchase in any, to be verified by the server. */
    private suspend fun pay(activity: AppCompatActivity, product: PayProduct): PayResult {
        val connected = connect()
        if (!connected.isSuccess) return connected
        val client = client()
        val query = PayHelper.querySingleProductUseCacheForPay(client, product)
        val details = ((query.any as? List<*>)?.firstOrNull() as? GoogleProduct)?.productDetail as? ProductDetails
        if (!query.isSuccess || details == null) {
            return PayHelper.result(PayCode.Failed, query.subCode, "product not found:${product.id}")
        }
        val params = if (product.isSub) {
            val offer = details.subscriptionOfferDetails?.firstOrNull { it.basePlanId == product.basePlanId }
                ?: return PayHelper.result(PayCode.Failed, -1, "offer not found:${product.basePlanId}")
            // A subscription already held in the same group is replaced rather than bought twice.
            val oldPurchase = PayHelper.queryPurchasedSubscribe(client).firstOrNull { it.products.contains(product.id) }
            if (oldPurchase != null) {
                PayHelper.buildSubscribeChangeParam(details, offer, oldPurchase)
            } else {
                PayHelper.buildSubscribeParam(details, offer)
            }
        } else {
            PayHelper.buildConsumeParam(details)
        }
        return suspendCancellableCoroutine { continuation ->
            val holder = object : PayUpdateHolder(product) {
                override fun onPayUpdate(billingClient: BillingResult, purchases: List<Purchase>?) {
                    payUpdateHolders.remove(this)
                    if (continuation.isActive) continuation.resume(purchaseResult(product, billingClient, purchases))
                }
            }
            payUpdateHolders.add(holder)
            continuation.invokeOnCancellation { payUpdateHolders.remove(holder) }
            val launch = client.launchBillingFlow(activity, params)
            if (launch.responseCode != BillingClient.BillingResponseCode.OK) {
                payUpdateHolders.remove(holder)
                continuation.resume(
                    PayHelper.result(PayCode.Failed, launch.responseCode, "launch billing failed:${launch.responseCode}")
                )
            }
        }
    }

    private fun purchaseResult(product: PayProduct, result: BillingResult, purchases: List<Purchase>?): PayResult {
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            return PayHelper.result(PayCode.Failed, result.responseCode, "google pay failed:${result.responseCode}")
        }
        // Only a purchase of this product that Google reports as PURCHASED counts; pending ones do not.
        val purchase = purchases?.firstOrNull {
            it.products.contains(product.id) && it.purchaseState == Purchase.PurchaseState.PURCHASED
        } ?: return PayHelper.result(PayCode.Failed, result.responseCode, "purchase not completed")
        return PayHelper.result(PayCode.Success, result.responseCode, "google pay success", purchase)
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        LogUtils.d("Payment_Google", "purchases updated code:${result.responseCode}")
        payUpdateHolders.toList().forEach { it.onPayUpdate(result, purchases) }
    }
}
