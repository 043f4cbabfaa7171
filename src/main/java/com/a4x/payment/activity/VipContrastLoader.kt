/*
 * Fills the activity's vipContrastData by suspending on the pay API's VIP comparison query.
 */
package com.a4x.payment.activity

import com.ai.addxbase.GlobalSwap
import com.pay.paymentcore.PayApiClient
import com.a4x.paymentcore.model.request.VipContrastRequest

suspend fun PaymentFreeActivity.loadVipContrastPageData() {
            val observable = PayApiClient.sInstance.queryVipContrastInfo(
                VipContrastRequest(),
            )
            val vipContrastResponse = GlobalSwap.await(observable)
            // On a null response, null data or a nonzero result the field keeps whatever value it
            // already had.
            if (vipContrastResponse?.data != null && vipContrastResponse.result == 0) {
                vipContrastData = vipContrastResponse.data
            }
}
