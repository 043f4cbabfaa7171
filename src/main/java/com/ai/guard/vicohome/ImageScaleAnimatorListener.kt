/*
 * Drives an ImageView's scale and alpha from the animator's fraction; mode 0 grows and fades out,
 * and any other mode pulses up and back while fading in.
 */
package com.ai.guard.vicohome

import android.animation.ValueAnimator
import android.view.View
import android.widget.ImageView
import kotlin.math.abs

class ImageScaleAnimatorListener(private val view: View, private val mode:Int) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(anim: ValueAnimator) {
        when (mode) {
            0 -> {
                val cur = anim.animatedFraction
                // Scale runs linearly from 1 to 1.5; for example, fraction 0.4 gives 1.2.
                val animatedValue = cur * 0.5f + 1
                (view as ImageView).scaleX = animatedValue
                view.scaleY = animatedValue
                view.alpha = 1 - cur
            }
            else -> {
                val cur = anim.animatedFraction
                // Fractions 0, 0.5 and 1 give scale 1, 1.5 and 1.
                val animatedValue = 0.5f * (abs(abs((2 * cur - 1)) - 1)) + 1
                (view as ImageView).scaleX = animatedValue
                view.scaleY = animatedValue
                view.alpha = cur
            }
        }
    }
}
