/*
 * Builds ApiResponse results that carry a CompareProductsViewModel: success packs the base and
 * following product lists under code 0, while failed logs its message and returns code 2020.
 */
package com.a4x.payment.viewmodel

import com.pay.paymentcore.ApiResponse
import com.a4x.paymentcore.model.response.ProductList
import com.belvovia.common.utils.LogUtils

class PayResult constructor(code: Int, message: String? = "") :
    ApiResponse<CompareProductsViewModel>(code, message) {
    companion object FACTORY {
        fun success(
            baseProducts: List<ProductList>,
            followingProducts: List<ProductList>?,
        ): PayResult {
            return PayResult(0, "success").also {
                val data = CompareProductsViewModel().also {
                    // The optional following lists go into compairProducts and may stay null,
                    // whereas baseProducts always receives a non-null list.
                    it.compairProducts = followingProducts
                    it.baseProducts = baseProducts
                }
                it.data = data
            }
        }

        fun failed(message: String? = null): PayResult {
            LogUtils.d("PayViewModel", "failed message :" + message)
            // A null message passes through unchanged.
            return PayResult(code = 2020, message = message)
        }
    }
}
