/*
 * Routes clicks on the 4G service screen by type. Type 0 opens VipManagerAcitity with 1 and
 * "my_service_page". Type 1 starts the 4G plan screen from the clicked view, then reports the
 * tv_change_plan click tagged vip_type 4g. Other types call onServiceClick.
 */
package com.a4x.payment.activity

import android.view.View
import android.widget.TextView
import com.a4x.payment.R
import com.a4x.paymentcore.track.PaymentTracker

class Vip4GServiceClickListener(
    val activity: Vip4GServiceActivity,
    val type: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                VipManagerAcitity.start(activity, 1, "my_service_page")
            }
            1 -> {
                // Needs a non-null clicked view and passes activity.activity rather than the
                // listener's own activity field.
                Sim4GPlanActivity.startByTrackView(
                    activity.activity,
                    v!!
                )
                PaymentTracker.payClickTrack(
                    activity.findViewById<TextView>(R.id.tv_change_plan),
                    "vip_type".to("4g")
                )
            }
            else -> {
                Vip4GServiceActivity.onServiceClick(activity)
            }
        }

    }
}
