/*
 * On a successful payment result, opens VipServiceOldActivity with the fragment's current tier and
 * then calls finish; failed results do nothing.
 */
package com.a4x.payment.fragment

import com.pay.paymentcore.PayResult
import com.pay.paymentcore.SingleResultCallback

class VipServiceNavigator(
    private val fragment: CloudSaveFragment
) : SingleResultCallback {
    override fun onResult(result: PayResult) {
        fragment.apply {
            if (result.isSuccess) {
                VipServiceOldActivity.start(this, getUsingTire())
                finish()
            }
        }
    }
}
