/*
 * Routes exchange detail clicks by the index fixed at construction: 0 runs the screen's next-click
 * handler, and any other value opens the tier comparison screen with its buy button hidden.
 */
package com.a4x.payment.activity

import android.content.Intent
import android.view.View

class ExchangeDetailClickListener(private val activity: ExchangeDetailActivity, val clickIndex: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (clickIndex) {
            0 -> ExchangeDetailActivity.onNextClick(activity)
            else -> {
                val intent = Intent(activity.context, TierContrastActivity::class.java)
                intent.putExtra("HIDE_BUY_BUTTON", true)
                activity.context.startActivity(intent)
            }
        }
    }
}
