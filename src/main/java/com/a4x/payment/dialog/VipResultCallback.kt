/*
 * Reacts to one payment result through the nextAction code. With code 4, a successful payment
 * opens Vip4GServiceActivity with referrer tracking and then finishes the host activity. With code
 * 5, the host activity finishes whatever the outcome.
 */
package com.a4x.payment.dialog

import android.content.Intent
import com.a4x.payment.activity.Vip4GServiceActivity
import com.a4x.tracker_core.Tracker
import com.ai.addxbase.mvvm.BaseActivity
import com.pay.paymentcore.PayResult
import com.pay.paymentcore.SingleResultCallback

class VipResultCallback internal constructor(private val nextAction: Int, private val activity: BaseActivity) : SingleResultCallback {

    override fun onResult(result: PayResult) {
        val isSuccess = result.isSuccess
        // Any other code, or code 4 after a failed payment, leaves the activity open.
        if (isSuccess && nextAction == 4) {
            activity.startActivity(
                Tracker.putReferrerTrackNode(
                    Intent(
                        activity,
                        Vip4GServiceActivity::class.java
                    ), activity.window.decorView
                )
            )
            activity.finish()
        } else if (nextAction == 5) {
            activity.finish()
        }
    }
}
