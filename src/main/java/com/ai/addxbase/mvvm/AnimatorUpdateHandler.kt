/*
 * Passes each ValueAnimator tick to one of four target kinds, chosen by the type code: a web
 * activity's loading progress bar, a VisualizedView, a rounded-corner layout, or a drawer's scrim.
 * The target is cast on every update, so it must match its type code.
 */
package com.ai.addxbase.mvvm

import android.animation.ValueAnimator
import android.view.KeyEvent
import android.widget.ProgressBar
import androidx.drawerlayout.widget.DrawerLayout
import com.ai.addxbase.R
import com.ai.addxvideo.addxvideoplay.view.VisualizedView
import com.google.android.material.internal.ClippableRoundedCornerLayout

class AnimatorUpdateHandler(
    val target: KeyEvent.Callback,
    val type: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // type selects which kind of target receives the animated value
        when (type) {
            0 -> {
                val activity = target as WebViewActivity
                // Type 0 needs an Int animator, since the animated value is cast straight to Int.
                activity.findViewById<ProgressBar>(R.id.loading_progress).progress = animation.animatedValue as Int
            }
            1 -> {
                VisualizedView.handleAnimationUpdate(target as VisualizedView, animation)
            }
            // Type 2 needs Float values. Any other type is treated as a DrawerLayout whose scrim
            // alpha falls from 0x99 (153) at fraction 0 to 0 at fraction 1; at fraction 0.5 it is
            // 153 × 0.5 = 76.5, truncated to 76.
            2 -> {
                (target as ClippableRoundedCornerLayout).updateCornerRadius(animation.animatedValue as Float)
            }
            else -> {
                (target as DrawerLayout).setScrimColor(androidx.core.graphics.ColorUtils.setAlphaComponent(android.graphics.Color.BLACK, ((1f - animation.animatedFraction) * 0x99).toInt()))
            }
        }
    }
}
