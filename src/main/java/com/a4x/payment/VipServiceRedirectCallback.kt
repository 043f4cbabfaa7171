/*
 * Pay result callback that acts only on a successful payment under the v4 pay flow. In that case
 * it opens VipServiceActivity, with a referrer tracking node taken from the window's decor view,
 * and finishes the current activity. Any other result is ignored.
 */
package com.a4x.payment

import android.content.Intent
import com.a4x.payment.activity.VipServiceActivity
import com.pay.paymentcore.PayManager
import com.pay.paymentcore.PayResult
import com.pay.paymentcore.SingleResultCallback
import com.a4x.tracker_core.Tracker
import com.ai.addxbase.mvvm.BaseActivity

class VipServiceRedirectCallback(
    private val activity: BaseActivity
) : SingleResultCallback {
    override fun onResult(result: PayResult) {
        if (result.isSuccess && PayManager.get().isV4Pay()) {
            activity.startActivity(
                Tracker.putReferrerTrackNode(
                    Intent(activity, VipServiceActivity::class.java),
                    activity.window.decorView
                )
            )
            activity.finish()
        }
    }
}
