/*
 * Fetches VIP comparison info and stores it in mVipContrastData.
 */
package com.a4x.payment.fragment

import com.pay.paymentcore.PayApiClient
import com.a4x.paymentcore.model.request.VipContrastRequest
import com.ai.addxbase.GlobalSwap

suspend fun PaymentFreeFragment.loadVipContrastPageData(){
    val request= VipContrastRequest()
    val response = PayApiClient.sInstance
        .queryVipContrastInfo(request)
        .let {
            GlobalSwap.await(it)
        }
    // The value is stored only when data is present and result is 0; otherwise the previous value
    // stays.
    if (response?.data != null && response.result==0){
        vipContrastData=
            response.data
    }
}
