/*
 * Handles one store price lookup. It hides the loading dialog in every case. On success it stores
 * the price in the shared reference and shows unit plus price on the pay button; on failure it
 * reports the response.
 */
package com.a4x.payment.activity

import com.pay.paymentcore.ApiResponse
import com.pay.paymentcore.GoogleProduct
import com.pay.paymentcore.ResultCallback
import kotlin.jvm.internal.Ref

class ProductPriceCallback(
    val activity: PaymentFreeActivity,
    val priceRef: Ref.ObjectRef<String>
) : ResultCallback<GoogleProduct> {
    override fun onResult(resultCode: ApiResponse<GoogleProduct>) {
        activity.dismissLoadingDialog()
        if (resultCode.isSuccess) {
            // A successful response with null data leaves both the reference and the button
            // unchanged.
            resultCode.data?.let {
                priceRef.element = it.price
                activity.mBottomABUI.setBottomPayButtonAndProductData(it.unit + it.price)
            }
        } else {
            activity.mBottomABUI.reportPayResult(resultCode)
        }
    }
}
