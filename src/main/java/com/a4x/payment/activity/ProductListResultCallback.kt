/*
 * Handles the store product query for the free-payment screen: it dismisses the loading dialog,
 * then writes each returned store price onto the product at the same index, so store results must
 * arrive in productList order. The bottom A/B branch hands the priced list to the pay button, and
 * the other branch shows the first price as text.
 */
package com.a4x.payment.activity

import com.a4x.payment.R
import com.pay.paymentcore.ApiResponse
import com.pay.paymentcore.GoogleProduct
import com.pay.paymentcore.ResultCallback
import com.a4x.paymentcore.model.response.ProductList
import com.ai.addxbase.util.ToastUtils
import com.belvovia.common.utils.LogUtils
import com.alibaba.fastjson.JSON

class ProductListResultCallback(
    private val activity: PaymentFreeActivity,
    private val productIds: ArrayList<*>,
    private val expectedIds: ArrayList<*>,
    private val productList: ArrayList<ProductList>
) : ResultCallback<List<GoogleProduct>> {
    override fun onResult(resultCode: ApiResponse<List<GoogleProduct>>) {
        activity.dismissLoadingDialog()
        // On failure the product list keeps its earlier prices and the whole response goes to the
        // bottom UI for reporting.
        if (!resultCode.isSuccess) {
            LogUtils.d(activity.tag, "queryGoogleProductList failed : ${JSON.toJSONString(resultCode)}")
            activity.mBottomABUI.reportPayResult(resultCode)
            return
        }
        val bottomIsUI = activity.isBottomUiAbHit()
        if (bottomIsUI) {
            // Copy the store prices onto the matching products
            (resultCode.data as List<GoogleProduct>?)?.forEachIndexed { index, googleProduct ->
                productList[index].currency = googleProduct.unit
                productList[index].currentPrice = googleProduct.price
                productList[index].priceMicro = googleProduct.priceMicro
            }
            // Both ID lists must be non-empty and equal in size, e.g. 3 requested and 3 expected;
            // a mismatch only shows a no-network toast.
            if (productIds.isNotEmpty() && productIds.size == expectedIds.size) {
                activity.mBottomABUI.setBottomPayButtonAndProductData(activity.mEnterData to productList)
            } else {
                ToastUtils.showShort(R.string.error_no_net)
            }
        } else {
            val product = (resultCode.data as List<GoogleProduct>?)?.firstOrNull()
            // Unit and price are joined without a space; with no products both print as null.
            activity.setDescriptionText("${product?.unit}${product?.price}")
            (resultCode.data as List<GoogleProduct>?)?.forEachIndexed { index, googleProduct ->
                productList[index].currency = googleProduct.unit
                productList[index].currentPrice = googleProduct.price
                productList[index].priceMicro = googleProduct.priceMicro
            }
        }
    }
}
