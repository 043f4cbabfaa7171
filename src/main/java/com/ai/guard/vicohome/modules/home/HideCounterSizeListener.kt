/*
 * Updates the size of the ll_no_disturb_counter view on each animation frame: it rewrites the
 * shared layout params from the animator's Float value, then assigns them back to the view so the
 * new size is laid out.
 */
package com.ai.guard.vicohome.modules.home

import android.animation.ValueAnimator
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.ai.guard.vicohome.R

class HideCounterSizeListener(
    private val params: ViewGroup.LayoutParams,
    private val baseSize: Int,
    private val deltaSize: Int,
    private val fragment: CameraFragment,
    private val mode: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // mode 0 scales both dimensions with the animated value, otherwise the width shrinks back to baseSize
        if (mode == 0) {
            // The cast needs a float animator; any other value type throws a ClassCastException.
            val value = animation.animatedValue as Float
            params.height = (baseSize * value).toInt()
            params.width = (deltaSize * value).toInt()
            fragment.findViewByIdCached(fragment, R.id.ll_no_disturb_counter, RelativeLayout::class.java)?.layoutParams = params
        } else {
            // Width runs from baseSize + deltaSize at value 0 down to baseSize at value 1; for
            // example, baseSize 100, deltaSize 50 and value 0.4 give 100 + 30 = 130.
            val value = 1 - (animation.animatedValue as Float)
            params.width = baseSize + (deltaSize * value).toInt()
            fragment.findViewByIdCached(fragment, R.id.ll_no_disturb_counter, RelativeLayout::class.java)?.layoutParams = params
        }
    }
}
