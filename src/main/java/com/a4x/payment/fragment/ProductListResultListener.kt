/*
 * Receives the Google product list for PaymentFreeFragment and copies each product's unit, price
 * and micro price into productList by position. With the bottom UI switch on, it then passes the
 * recommended product and list to the bottom UI, or shows a no-network toast when the recommend
 * and source lists don't line up. With the switch off, it sets the description text from the first
 * product first. Failures are logged and reported, and the loading dialog is always dismissed
 * first.
 */
package com.a4x.payment.fragment

import com.a4x.payment.R
import com.pay.paymentcore.ApiResponse
import com.pay.paymentcore.GoogleProduct
import com.pay.paymentcore.ResultCallback
import com.a4x.paymentcore.model.response.ProductList
import com.belvovia.common.utils.LogUtils
import com.ai.addxbase.util.ToastUtils
import com.alibaba.fastjson.JSON

/**
 * queryGoogleProductList 的结果回调。
 */
internal class ProductListResultListener(
    private val fragment: PaymentFreeFragment,
    private val recommendList: ArrayList<*>,
    private val sourceList: ArrayList<*>,
    private val productList: ArrayList<ProductList>
) : ResultCallback<List<GoogleProduct>> {

    /**
     * The response data is read through raw list casts, and each element is cast to GoogleProduct
     * where it is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onResult(resultCode: ApiResponse<List<GoogleProduct>>) {
        with(fragment) {
            dismissLoadingDialog()
            if (resultCode.isSuccess) {
                if (isPaymentFreeBottomUIOn()) {
                    (resultCode.data as List<*>?)?.forEachIndexed { index, any ->
                        productList[index].apply {
                            currency = (any as GoogleProduct).unit
                            currentPrice = any.price
                            priceMicro = any.priceMicro
                        }
                    }
                    // Example: recommendList and sourceList both of size 3 pass, while an empty
                    // recommendList or sizes 2 and 3 show the toast.
                    if (recommendList.isNotEmpty() && recommendList.size == sourceList.size) {
                        mBottomABUI.setBottomPayButtonAndProductData(mRecommendProductData to productList)
                    } else {
                        ToastUtils.showShort(R.string.error_no_net)
                    }
                } else {
                    // Only the first result's unit and price become the description. An empty
                    // list is treated like a missing one.
                    val googleProduct = (resultCode.data as List<GoogleProduct>?)?.firstOrNull()
                    setDescriptionText("${googleProduct?.unit}${googleProduct?.price}")
                    (resultCode.data as List<*>?)?.forEachIndexed { index, any ->
                        productList[index].apply {
                            currency = (any as GoogleProduct).unit
                            currentPrice = any.price
                            priceMicro = any.priceMicro
                        }
                    }
                }
            } else {
                // The whole response is serialised with fastjson only for this debug log.
                LogUtils.d(TAG, "queryGoogleProductList failed : " + JSON.toJSONString(resultCode))
                mBottomABUI.reportPayResult(resultCode)
            }
        }
    }
}
