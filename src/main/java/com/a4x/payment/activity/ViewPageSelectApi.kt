package com.a4x.payment.activity

import sim.ui.PageSelectListener

/**
 * Notes each creative card page that the user has seen on the free-trial guide (for tracking).
 */
class ViewPageSelectApi(private val activity: PaymentFreeActivity) : PageSelectListener {
    override fun onPageSelected(position: Int) {
        activity.cardShowIds.add(position)
    }
}
