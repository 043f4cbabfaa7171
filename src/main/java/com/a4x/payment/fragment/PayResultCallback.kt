package com.a4x.payment.fragment

import com.pay.paymentcore.PayResult
import com.pay.paymentcore.SingleResultCallback

/**
 * Closes the cloud plan list once a purchase made from it succeeded; a failed one leaves it open.
 */
class PayResultCallback(private val activity: CloudSaveFragment) : SingleResultCallback {
    override fun onResult(result: PayResult) {
        if (result.isSuccess && !activity.isFinishing) {
            activity.finish()
        }
    }
}
