/*
 * One click listener class serves several screens by dispatching on an integer action code to
 * their handlers. It casts target and payload to whatever types the chosen branch expects, so a
 * code paired with the wrong objects throws ClassCastException on click.
 */
package com.a4x.payment.activity

import android.view.View
import com.ai.addx.model.RedeemAiBirdDevice
import android.widget.TextView
import com.a4x.payment.R
import com.a4x.paymentcore.model.response.ProductList
import com.a4x.paymentcore.model.response.VipServiceResponse
import com.ai.addxbase.mvvm.WebViewActivity
import com.ai.addxbase.util.AppUrlManager

/** Routes a click to one of several screen actions, chosen by [action]. */
class ActivityClickListener(val action: Int, val target: Any?, val payload: Any?) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> VipServiceActivity.onVideoHistoryClick(target as VipServiceActivity, payload as VipServiceResponse, view)
            // The roles are reversed in this branch: payload carries the ExchangeActivity and
            // target carries the device list, which may be null.
            1 -> (payload as ExchangeActivity).confirmDevice((target as List<RedeemAiBirdDevice.AIBirdDevice>?).orEmpty())
            2 -> (target as ExchangeActivity).showDeviceRedeemed(payload as String)
            3 -> PaymentFreeActivity.handleProductClick(target as PaymentFreeActivity, payload as ProductList)
            else -> {
                // Any code outside 0 to 3 opens the privacy policy page, taking its context from
                // the clicked TextView and its title from the activity's string.
                val activity = payload as Sim4GPlanActivity
                WebViewActivity.start(
                    (target as TextView).context,
                    AppUrlManager.getInstance().privacyPolicy,
                    activity.getString(R.string.privacy_policy)
                )
            }
        }
    }
}
