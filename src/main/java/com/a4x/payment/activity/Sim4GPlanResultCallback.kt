/*
 * Fills the 4G plan screen from a tier list response once the loading dialog is dismissed, whether
 * or not the request succeeded.
 */
package com.a4x.payment.activity

import com.pay.paymentcore.ApiResponse
import com.pay.paymentcore.ResultCallback
import com.a4x.paymentcore.model.response.TierListResponseV4

class Sim4GPlanResultCallback(private val activity: Sim4GPlanActivity) : ResultCallback<TierListResponseV4.DataBean> {
    override fun onResult(resultCode: ApiResponse<TierListResponseV4.DataBean>) {
        activity.dismissLoadingDialog()
        // True only when tierReceive4G is explicitly false; missing data or a null flag leaves
        // free trial off.
        activity.freeTrial = resultCode.data?.tierReceive4G == false
        if (resultCode.data?.productExplain.isNullOrEmpty().not()) activity.setProductExplainToUI(resultCode.data?.productExplain)
        activity.setPayButtonState(resultCode)
        activity.sim4GProvider.purchaseListProductViews(activity, activity.productContainer, resultCode)
    }
}
