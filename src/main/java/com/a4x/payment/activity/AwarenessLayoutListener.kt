/*
 * Applies the given app bar scroll ban to the awareness screen once, on the first global layout
 * pass, then removes itself from the app bar's view tree observer.
 */
package com.a4x.payment.activity

import android.view.ViewTreeObserver
import com.a4x.payment.R
import com.google.android.material.appbar.AppBarLayout

class AwarenessLayoutListener(
    val activity: AwarenessActivity,
    val banScroll: Boolean
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        activity.banAppBarScroll(banScroll)
        // One-shot listener: detach after the first layout pass
        activity.findViewById<AppBarLayout>(R.id.abl_payment_bar)
            .viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
