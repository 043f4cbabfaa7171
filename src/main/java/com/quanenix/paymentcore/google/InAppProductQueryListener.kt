/*
 * Handles a Play Billing product-details reply for one-time products and resumes a waiting
 * coroutine with the outcome. On OK, each requested PayProduct is matched to a returned detail by
 * id and INAPP type, and the matches are parsed in request order into a Success result. Any other
 * response code resumes the coroutine with Failed and that code. Replies that arrive after the
 * coroutine is no longer active are ignored.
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

/**
 * @Description: 付费产品商品查找回調
 *
 */
private class InAppProductQueryListener(
    private val continuation: CancellableContinuation<PayResult>,
    private val products: List<PayProduct>
) : ProductDetailsResponseListener {
    override fun onProductDetailsResponse(
        result: BillingResult,
        skuDetailsList: MutableList<ProductDetails>
    ) {
        // Once the continuation is cancelled or already resumed, the reply is dropped, so this
        // listener never resumes it a second time.
        if (!continuation.isActive) return
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            LogUtils.w(
                "Payment_Google_PayHelper",
                "query inapp product success : $products \n $skuDetailsList"
            )
            // The size in the message counts the returned details, which can differ from the
            // number of items that are actually parsed.
            val queryResult = PayHelper.result(
                PayCode.Success,
                result.responseCode,
                "query inapp success size:${skuDetailsList.size}"
            )
            val items = mutableListOf<PayItem>()
            // Output follows the request order, and requested ids with no INAPP detail are
            // dropped; asking for a, b and c when only a and c come back yields two items.
            products.forEach { payProduct ->
                val productDetail = skuDetailsList.firstOrNull {
                    it.productId == payProduct.id &&
                            it.productType == BillingClient.ProductType.INAPP
                }
                if (productDetail != null) {
                    items.add(PayHelper.parseInAppItem(productDetail.productId, productDetail))
                }
            }
            // The parsed list is carried in queryResult.any. A Success result can still hold an empty
            // list.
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
