/*
 * Decides whether the free-payment bottom UI is shown, using the year feature group and the pay
 * version.
 */
package com.a4x.payment.fragment

import com.pay.paymentcore.PayManager

//年度功能组为1、2、3且为V4支付时开启
fun PaymentFreeFragment.isPaymentFreeBottomUIOn(): Boolean{
    val yearFeatureGroupList = listOf("1", "2", "3")
    // A missing group becomes an empty string, which is not in the list, so the result is false.
    val yearFeatureGroup = mRecommendProductData.recommendProductDO?.yearFeatureGroup ?: ""
    val isIncludeYearFeatureGroup =
        yearFeatureGroupList.contains(yearFeatureGroup) && PayManager.get().isV4Pay()
    return isIncludeYearFeatureGroup
}
