/*
 * Routes clicks on the VIP service screen by the index fixed at construction: 0 goes back, 1 opens
 * VIP management with spmB my_service_page, 2 opens the purchase list page, and any other index
 * uses the screen's own VIP manager opener.
 */
package com.a4x.payment.activity

import android.view.View
import android.widget.TextView
import com.a4x.payment.PayOprationHelper
import com.a4x.payment.R
import com.a4x.paymentcore.track.PaymentTracker

class VipServiceClickListener(private val activity: VipServiceActivity,val clickIndex: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (clickIndex) {
            0 -> activity.onBackPressed()
            1 -> {
                VipManagerAcitity.start(activity, spmB = "my_service_page")
                PaymentTracker.payClickTrack(activity.findViewById<TextView>(R.id.vip_detail))
            }
            2 ->{
                PayOprationHelper.openPayPurchaseListPage(activity,view)
                PaymentTracker.payClickTrack(activity.findViewById<TextView>(R.id.tv_change_plan),"vip_type" to "awareness")
            }
            else -> VipServiceActivity.openVipManager(activity)
        }
    }
}
