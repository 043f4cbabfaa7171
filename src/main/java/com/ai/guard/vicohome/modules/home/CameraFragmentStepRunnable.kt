/*
 * Runs one CameraFragment UI action, chosen by the step index fixed at construction, so a single
 * Runnable type can be posted for different delayed actions. Steps 0, 1, 2, 4, 6 and 7 delegate to
 * static helpers on the fragment or HideNotDisturbCounterAnim. Steps 3 and 5 change the no-disturb
 * views directly.
 */
package com.ai.guard.vicohome.modules.home

import android.animation.ValueAnimator
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.ai.guard.vicohome.R
import com.airbnb.lottie.LottieAnimationView

class CameraFragmentStepRunnable(val fragment: CameraFragment, val step: Int): Runnable {
    override fun run() {
        when (step) {
            0 -> {
                HideNotDisturbCounterAnim.hideNotDisturbCounter(fragment)
            }
            1 -> {
                CameraFragment.startRefreshing(fragment)
            }
            2 -> {
                CameraFragment.showNoDisturbCounter(fragment)
            }
            3 -> {
                // Step 3 sets the animation to play once, clears old listeners, loads
                // open_no_disturb and plays it, then enables the counter layout. The view is
                // looked up again through findViewByIdCached on every line.
                fragment.findViewByIdCached(fragment, R.id.anim_no_disturb, LottieAnimationView::class.java).repeatCount = 0
                fragment.findViewByIdCached(fragment, R.id.anim_no_disturb, LottieAnimationView::class.java).removeAllAnimatorListeners()
                fragment.findViewByIdCached(fragment, R.id.anim_no_disturb, LottieAnimationView::class.java).setAnimation(R.raw.open_no_disturb)
                fragment.findViewByIdCached(fragment, R.id.anim_no_disturb, LottieAnimationView::class.java).repeatMode = ValueAnimator.REVERSE
                fragment.findViewByIdCached(fragment, R.id.anim_no_disturb, LottieAnimationView::class.java).playAnimation()
                fragment.findViewByIdCached(fragment, R.id.ll_no_disturb_counter, RelativeLayout::class.java)?.let {
                    it.isEnabled = true
                }
            }
            4 -> {
                CameraFragment.markListReady(fragment)
            }
            5 -> {
                // Step 5 hides the time text and disables the counter. A lookup that returns null
                // is skipped.
                fragment.findViewByIdCached(fragment, R.id.tv_no_disturb_time, TextView::class.java)?.let {
                    it.visibility = View.GONE
                }
                fragment.findViewByIdCached(fragment, R.id.ll_no_disturb_counter, RelativeLayout::class.java)?.let {
                    it.isEnabled = false
                }
            }
            6 -> {
                CameraFragment.autoPlayFromNotify(fragment)
            }
            7 -> {
                CameraFragment.showModesTip(fragment)
            }
            else -> {
                // Any index outside 0 to 7, such as 8 or -1, runs the modes tour check.
                CameraFragment.checkModesTourTips(fragment)
            }
        }
    }
}
