/*
 * Handles the outcome of a VIP payment, using a new view tagged with a track node that carries the
 * spmB value as the referrer for the next screen.
 */
package com.ai.guard.vicohome.modules

import android.content.Intent
import android.view.View
import com.a4x.payment.activity.VipServiceActivity
import com.pay.paymentcore.PayManager
import com.pay.paymentcore.PayResult
import com.pay.paymentcore.SingleResultCallback
import com.a4x.tracker_core.TrackNode
import com.a4x.tracker_core.Tracker
import com.ai.addxbase.mvvm.BaseActivity

class VipPayResultListener(private val activity: BaseActivity,
                           private val spmValue: String?,
                           private val callback: ((Boolean) -> Unit)?): SingleResultCallback {
    override fun onResult(result: PayResult) {
        val v: View = View(activity)
        Tracker.setTrackNode(v, TrackNode("spmB" to spmValue))
        // The callback gets true and VipServiceActivity opens only when the payment succeeded and
        // the pay manager is in V4 mode; otherwise nothing happens, and false is never reported.
        if (result.isSuccess && PayManager.get().isV4Pay) {
            callback?.invoke(true)
            activity.startActivity(
                Tracker.putReferrerTrackNode(Intent(activity, VipServiceActivity::class.java), v))
        }
    }
}
