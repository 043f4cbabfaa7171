/*
 * Closes the subscription-failed banner. It detaches the banner from its parent, records the start
 * of today as the grace-period time for the banner's current type, clears that type's hold flag
 * and posts a close-button click event.
 */
package com.ai.guard.vicohome.modules.home

import android.view.View
import android.view.ViewGroup
import com.a4x.paymentcore.track.PaymentTracker
import com.belvovia.common.utils.DateUtils
import com.ai.guard.vicohome.weiget.view.SubscriptionFailedView
import app.settings.AppPreferences

internal class PayFailCloseAction(private val subscriptionFailedView: SubscriptionFailedView, private val fragment: CameraFragment) : () -> Unit {
    override fun invoke() {
        // The banner is removed only when its parent is a ViewGroup; a banner with no parent is
        // left as it is.
        subscriptionFailedView.parent.let {
            (it as? ViewGroup)?.removeView(subscriptionFailedView)
        }
        AppPreferences.getInstance(fragment.requireActivity())
            .putPayGracePeriod( DateUtils.getTodayStartTime(), subscriptionFailedView.currentType.toString())
        AppPreferences.getInstance(fragment.activity)
            .putPayHoldPeriod(false, subscriptionFailedView.currentType.toString())
        PaymentTracker.payClickTrack(View(fragment.requireActivity()),
            *fragment.collectParams().plus("spmD" to "close_btn")
        )

    }
}
