/*
 * Finishes the free-payment screen when a payment result reports success; failed results leave it
 * open.
 */
package com.a4x.payment.activity

import com.pay.paymentcore.PayResult
import com.pay.paymentcore.SingleResultCallback

class PaymentFreeFinishCallback(private val activity: PaymentFreeActivity) : SingleResultCallback {
    override fun onResult(result: PayResult) {
        if (result.isSuccess) activity.finish()
    }
}
