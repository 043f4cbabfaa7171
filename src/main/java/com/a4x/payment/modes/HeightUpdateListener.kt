/*
 * Interpolates a view's height and top margin linearly between start and end values on each
 * animation frame, writing them back through its margin layout params.
 */
package com.a4x.payment.modes

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup

class HeightUpdateListener(
    private val view: View,
    private val startHeight: Int,
    private val endHeight: Int,
    private val startMargin: Int,
    private val endMargin: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        // Expects a float animator whose value runs from 0 to 1.
        val fraction = animator.animatedValue as Float

        // Example: start 0, end 400 and fraction 0.25 give 0 + 100 = 100; toInt truncates any
        // remainder.
        val currentHeight =
            startHeight + ((endHeight - startHeight) * fraction).toInt()
        val currentMargin =
            startMargin + ((endMargin - startMargin) * fraction).toInt()

        (view.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            height = currentHeight
            topMargin = currentMargin
        }?.let { view.layoutParams = it }
    }
}
