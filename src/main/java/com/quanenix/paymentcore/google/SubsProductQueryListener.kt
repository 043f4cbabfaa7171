/*
 * Handles a Play Billing product-details reply for subscriptions and resumes a waiting coroutine
 * with the outcome. On OK, each requested PayProduct is matched by id and SUBS type, one offer is
 * chosen from its subscriptionOfferDetails, and PayHelper.parseGooglePrice turns that offer into
 * an item of a Success result. Any other response code resumes the coroutine with Failed. Replies
 * that arrive after the coroutine stops being active are ignored.
 */
package com.quanenix.paymentcore.google

import com.pay.paymentcore.PayCode
import com.pay.paymentcore.PayProduct
import com.pay.paymentcore.PayResult
import com.belvovia.common.utils.LogUtils
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

private class SubsProductQueryListener(
    private val continuation: CancellableContinuation<PayResult>,
    private val products: List<PayProduct>,
) : ProductDetailsResponseListener {
    override fun onProductDetailsResponse(
        result: BillingResult,
        skuDetailsList: MutableList<ProductDetails>
    ) {
        // Dropping inactive replies means a late callback cannot resume a continuation that was
        // already completed or cancelled.
        if (!continuation.isActive) return
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            LogUtils.w(
                "Payment_Google_PayHelper",
                "query subs product success :$products \n $skuDetailsList"
            )
            val queryResult = PayHelper.result(
                PayCode.Success,
                result.responseCode,
                "query subs product success size :${skuDetailsList.size}"
            )
            val items = mutableListOf<PayItem>()
            products.forEach { payProduct ->
                if (payProduct.isUngroupedSubscribe()) {
                    val productDetail = skuDetailsList.firstOrNull {
                        it.productId == payProduct.id &&
                                it.productType == BillingClient.ProductType.SUBS
                    }
                    if (productDetail != null) {
                        // A detail whose offer list is null or empty adds no item.
                        val basePlanOffer = productDetail.subscriptionOfferDetails?.firstOrNull()
                        if (basePlanOffer != null) {
                            // Even on this path the item is labelled with payProduct.basePlanId
                            // rather than the chosen offer's own base plan.
                            items.add(
                                PayHelper.parseGooglePrice(payProduct.basePlanId, basePlanOffer, productDetail)
                            )
                        }
                    }
                } else {
                    val productDetail = skuDetailsList.firstOrNull {
                        it.productId == payProduct.id &&
                                it.productType == BillingClient.ProductType.SUBS
                    }
                    if (productDetail != null) {
                        // If no offer has a matching base plan, the product is skipped without a
                        // log entry, and the result stays Success.
                        val basePlanOffer =
                            productDetail.subscriptionOfferDetails?.firstOrNull { it.basePlanId == payProduct.basePlanId }
                        if (basePlanOffer != null) {
                            items.add(
                                PayHelper.parseGooglePrice(payProduct.basePlanId, basePlanOffer, productDetail)
                            )
                        }
                    }
                }
            }
            // The parsed list is carried in queryResult.any. A Success result may hold an empty list
            // when nothing matched.
            queryResult.any = items
            //将查询结果进行返回
            continuation.resume(queryResult)
        } else {
            LogUtils.e("Payment_Google_PayHelper", "query product failed : $skuDetailsList")
            continuation.resume(
                PayHelper.result(
                    PayCode.Failed,
                    result.responseCode,
                    "query product failed:" + result.responseCode
                )
            )
        }
    }
}
