package com.a4x.payment.activity

import com.belvovia.common.utils.LogUtils
import com.alibaba.fastjson.JSON
import com.pay.paymentcore.ApiResponse
import com.pay.paymentcore.GoogleProduct
import com.pay.paymentcore.ResultCallback
import com.a4x.paymentcore.model.response.ProductList

/**
 * Copies the store prices onto the old and new Black Friday products.
 * Copies store prices onto two plans, then passes both plans and the optional selected index to
 * the bottom pay UI.
 */
class Black5ProductListCallback(val activity: PaymentFreeActivity, val firstProduct: ProductList,
                                 val secondProduct: ProductList,
                                 val selectedIndex: Int?) : ResultCallback<List<GoogleProduct>> {

    override fun onResult(resultCode: ApiResponse<List<GoogleProduct>>) {
        // Runs before the branch so the loading dialog closes on success and on failure.
        activity.dismissLoadingDialog()
        if (resultCode.isSuccess) {
            // Copy the store prices onto the matching plans
            resultCode.data?.forEach {
                // Separate ifs, not else-if, so one store product updates both plans when they
                // share an id.
                if (it.productId == firstProduct.productId.toString()) {
                    firstProduct.updatePrice(it)
                }
                if (it.productId == secondProduct.productId.toString()) {
                    secondProduct.updatePrice(it)
                }
            }
            // Runs even if data was null, in which case the plans keep their previous prices.
            activity.mBottomABUI.setBottomPayButtonAndProductData(
                activity.mEnterData to listOf(firstProduct, secondProduct, selectedIndex)
            )
        } else {
            LogUtils.d(activity.tag,
                "queryGoogleProductList failed : ${JSON.toJSONString(resultCode)}"
            )
            activity.mBottomABUI.reportPayResult(resultCode)
        }
    }
}
