/*
 * Handles the result of loading tier products and the product description for a CloudSaveFragment.
 * On code 0 it fills the product list, stores productDesc and enables go_pay. Every other code
 * shows a network toast and disables go_pay, and code 2020 still shows any returned list but
 * passes false as the second argument.
 */
package com.a4x.payment.fragment

import androidx.appcompat.widget.AppCompatTextView
import com.a4x.payment.R
import com.pay.paymentcore.ApiResponse
import com.pay.paymentcore.ResultCallback
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.response.ProductDescReponse
import com.ai.addx.model.response.TierListResponseV2
import com.ai.addxbase.util.ToastUtils
import com.alibaba.fastjson.JSON

class ProductsLoadCallback(private val fragment: CloudSaveFragment):ResultCallback<Pair<TierListResponseV2.DataBean, ProductDescReponse.ProductDesc?>>{
    override fun onResult(resultCode: ApiResponse<Pair<TierListResponseV2.DataBean, ProductDescReponse.ProductDesc?>>) {
        // Dismissed before branching, so the dialog closes for every result code.
        fragment.dismissLoadingDialog()
        when (resultCode.code) {
            0 -> {
                LogUtils.d(
                    fragment.tag,
                    "SUCCESS ${JSON.toJSONString(((resultCode.data as Pair<*, *>?)?.first as TierListResponseV2.DataBean?)?.list?:"")}"
                )
                ((resultCode.data as Pair<*, *>?)?.first as TierListResponseV2.DataBean?)?.list?.let {
                    fragment.setProductsListUI(it,it.isNotEmpty())
                }?:fragment.setProductsListUI(null,false)
                // The second element of the pair may be null and is stored unchanged.
                fragment.productDesc = (resultCode.data as Pair<*, *>?)?.second as ProductDescReponse.ProductDesc?
                fragment.findViewById<AppCompatTextView>(R.id.go_pay)!!.isEnabled = true
            }
            2010 -> {
                ToastUtils.showShort(R.string.network_low)
                fragment.findViewById<AppCompatTextView>(R.id.go_pay)!!.isEnabled = false
            }
            2020 -> {
                ToastUtils.showShort(R.string.network_low)
                ((resultCode.data as Pair<*, *>?)?.first as TierListResponseV2.DataBean?)?.list?.let {
                    fragment.setProductsListUI(it,false)
                }?:fragment.setProductsListUI(null,false)
                fragment.findViewById<AppCompatTextView>(R.id.go_pay)!!.isEnabled = false
            }
            else -> {
                ToastUtils.showShort(R.string.network_low)
                fragment.findViewById<AppCompatTextView>(R.id.go_pay)!!.isEnabled = false
            }
        }
    }
}
