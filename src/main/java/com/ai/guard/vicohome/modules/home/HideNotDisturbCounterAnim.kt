/*
 * Hides the ll_no_disturb_counter view with an animation and then restores the views around it. As
 * a () -> Unit, it can be called directly or posted through CallbackRunnable with kind 0. Calling
 * it starts a 200 ms move to translationY while the counter fades out and shrinks to zero size.
 * The end action then hands off to hideNotDisturbCounter.
 */
package com.ai.guard.vicohome.modules.home

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.belvovia.common.utils.DensityUtils
import com.ai.guard.vicohome.R
import com.airbnb.lottie.LottieAnimationView

class HideNotDisturbCounterAnim(
    private val fragment: CameraFragment,
    private val translationY: Float,
    private val layoutParams: ViewGroup.LayoutParams,
    private val toHideWidth: Int
) : () -> Unit {

    companion object {
        // Resets the counter view and the lottie animation once the hide animation has ended.
        fun hideNotDisturbCounter(fragment: CameraFragment) {
            fragment.findViewByIdCached(fragment, R.id.ll_no_disturb_counter, RelativeLayout::class.java)?.visibility = View.GONE
            fragment.findViewByIdCached(fragment, R.id.tv_no_disturb_time, TextView::class.java)?.visibility = View.VISIBLE
            fragment.getModeController().setDisturbViewVisible(View.VISIBLE)
            // Leaves the counter 70 dp up and fully transparent, whatever translationY the
            // animation ended at.
            fragment.findViewByIdCached(fragment, R.id.ll_no_disturb_counter, RelativeLayout::class.java)?.translationY = DensityUtils.dp2px(-70F).toFloat()
            fragment.findViewByIdCached(fragment, R.id.ll_no_disturb_counter, RelativeLayout::class.java)?.alpha = 0F
            fragment.findViewByIdCached(fragment, R.id.anim_no_disturb, LottieAnimationView::class.java).repeatCount = 0
            // Removes earlier listeners and reloads open_no_disturb, so the next play starts with
            // no old callbacks attached.
            fragment.findViewByIdCached(fragment, R.id.anim_no_disturb, LottieAnimationView::class.java).removeAllAnimatorListeners()
            fragment.findViewByIdCached(fragment, R.id.anim_no_disturb, LottieAnimationView::class.java).setAnimation(R.raw.open_no_disturb)
        }
    }

    override fun invoke() {
        startAnimation()
    }

    fun startAnimation() {
        // animatedValue in the update listener is the animation's 0..1 progress, so alpha and size
        // both go down as the move goes on.
        fragment.findViewByIdCached(fragment, R.id.ll_no_disturb_counter, RelativeLayout::class.java).animate()
            .translationY(translationY).setDuration(200L)
            .withEndAction { hideNotDisturbCounter(fragment) }
            .setUpdateListener { animation ->
                val value = animation.animatedValue as Float

                fragment.findViewByIdCached(fragment, R.id.ll_no_disturb_counter, RelativeLayout::class.java)?.alpha = 1 - value
                // Width and height both come from toHideWidth; for example, toHideWidth 120 at
                // value 0.25 gives 90 by 90.
                layoutParams.width = (toHideWidth * (1 - value)).toInt()
                layoutParams.height = (toHideWidth * (1 - value)).toInt()
                fragment.findViewByIdCached(fragment, R.id.ll_no_disturb_counter, RelativeLayout::class.java)?.layoutParams = layoutParams
            }.start()
    }
}
