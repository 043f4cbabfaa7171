/*
 * Turns a successful payment result into an RxBus event tagged EVENT_REFRESH_BIRD_TAB, so no
 * fragment reference is needed; failed results post nothing.
 */
package com.a4x.payment.fragment

import com.pay.paymentcore.PayResult
import com.pay.paymentcore.SingleResultCallback
import com.blankj.rxbus.RxBus

/**
 * 支付成功后刷新鸟类 Tab 的结果回调。
 * 只需发送 RxBus 事件，与 Fragment 解耦
 */
internal class BirdTabRefreshResultListener : SingleResultCallback {
    override fun onResult(payResult: PayResult) {
        if (payResult.isSuccess) {
            RxBus.getDefault().post("", "EVENT_REFRESH_BIRD_TAB")
        }
    }
}
