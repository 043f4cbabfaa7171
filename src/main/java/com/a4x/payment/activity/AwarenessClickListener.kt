package com.a4x.payment.activity

import android.view.View

/**
 * Click handler for AwarenessActivity. Action 0 closes the screen, and any other code runs its
 * go-pay handler.
 */
class AwarenessClickListener(val activity: AwarenessActivity, val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> activity.finish()
            else -> AwarenessActivity.handleGoPayClick(activity)
        }
    }
}
