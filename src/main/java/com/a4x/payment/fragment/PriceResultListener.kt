/*
 * Handles one product price query for PaymentFreeFragment. It hides the loading dialog first, then
 * on success stores the price and shows unit plus price on the bottom pay button. On failure it
 * reports the response instead.
 */
package com.a4x.payment.fragment

import com.pay.paymentcore.ApiResponse
import com.pay.paymentcore.GoogleProduct
import com.pay.paymentcore.ResultCallback
import kotlin.jvm.internal.Ref

/**
 * 单个商品查询的结果回调：记录价格并更新底部支付按钮。
 */
internal class PriceResultListener(
    private val fragment: PaymentFreeFragment,
    private val priceHolder: Ref.ObjectRef<String>
) : ResultCallback<GoogleProduct> {

    override fun onResult(resultCode: ApiResponse<GoogleProduct>) {
        fragment.apply {
            dismissLoadingDialog()
            if (resultCode.isSuccess) {
                resultCode.data?.let {
                    // priceHolder is shared with the caller, which reads the price from it later;
                    // a success with null data leaves it and the button unchanged.
                    priceHolder.element = it.price
                    // Unit and price are joined directly, e.g. unit "$" and price "4.99" give
                    // "$4.99".
                    mBottomABUI.setBottomPayButtonAndProductData(it.unit + it.price)
                }
            } else {
                mBottomABUI.reportPayResult(resultCode)
            }
        }
    }
}
