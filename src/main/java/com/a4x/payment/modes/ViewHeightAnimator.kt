/*
 * Animates a view between zero height and its measured content height, keeping its top margin
 * pinned to the value recorded before the first expand. Both public calls funnel into one private
 * routine. That routine cancels the animator stored in a view tag, then builds a 0-to-1 float
 * animator that drives HeightUpdateListener and keeps it in the tag until it ends or is cancelled.
 * Collapse hides the view when it finishes, and expand shows it as it starts.
 */
package com.a4x.payment.modes

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import com.a4x.payment.R

class ViewHeightAnimator {

    companion object {
        // Tag keys: the view's top margin before the first expand, and the running animator
        private val originalMarginTagKey = R.id.view_original_margin
        private val heightAnimatorTagKey = R.id.view_height_animator

        // Cancels any running height animation on the view before starting a new one
        private fun animateHeight(
            view: View,
            startHeight: Int,
            endHeight: Int,
            startMargin: Int,
            endMargin: Int,
            duration: Long,
            onStart: (() -> Unit)?,
            onEnd: (() -> Unit)?
        ) {
            val existingAnimator = view.getTag(heightAnimatorTagKey) as? ValueAnimator
            // Android's cancel also dispatches onAnimationEnd, so the earlier animator's end
            // callback (such as collapse hiding the view) runs before the new animation begins.
            existingAnimator?.cancel()

            // Returning here leaves the old animator cancelled but runs neither callback.
            val needAnimation = startHeight >= 0 && endHeight >= 0
            if (!needAnimation) return

            // Only a fraction is animated; HeightUpdateListener maps it onto the pixel range.
            val animator = ValueAnimator.ofFloat(0f, 1f).apply {
                this.duration = duration
                interpolator = AccelerateDecelerateInterpolator()

                addUpdateListener(
                    HeightUpdateListener(
                        view,
                        startHeight,
                        endHeight,
                        startMargin,
                        endMargin
                    )
                )
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        onStart?.invoke()
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        // Clearing the tag tells expand that no height animation is running.
                        view.setTag(heightAnimatorTagKey, null)
                        onEnd?.invoke()
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        view.setTag(heightAnimatorTagKey, null)
                    }
                })
            }

            // Stored before start so that a later call on the same view can cancel this animator.
            view.setTag(heightAnimatorTagKey, animator)
            animator.start()
        }

        fun collapse(
            view: View,
            duration: Long = 300L,
            onStart: (() -> Unit)? = null,
            onEnd: (() -> Unit)? = null
        ) {
            val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
            // Starts from the height measured in the last layout pass.
            val startHeight = view.measuredHeight
            // Prefers the margin saved by expand; start and end margins are equal, so the margin
            // stays fixed.
            val currentMargin =
                view.getTag(originalMarginTagKey) as? Int ?: params.topMargin

            animateHeight(
                view,
                startHeight,
                0,
                currentMargin,
                currentMargin,
                duration,
                onStart,
                {
                    // INVISIBLE keeps the view in the layout, now at zero height.
                    view.visibility = View.INVISIBLE
                    onEnd?.invoke()
                })
        }

        fun expand(
            view: View,
            duration: Long = 300L,
            onStart: (() -> Unit)? = null,
            onEnd: (() -> Unit)? = null
        ) {
            val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
            // The top margin is saved only on the first expand and reused by later calls.
            val originalMargin = view.getTag(originalMarginTagKey) as? Int
                ?: params.topMargin.also { view.setTag(originalMarginTagKey, it) }

            // Exact width with unspecified height yields the content's natural height when no
            // height is measured or a height animation is still running.
            if (view.measuredHeight == 0 || view.getTag(heightAnimatorTagKey) != null) {
                view.measure(
                    View.MeasureSpec.makeMeasureSpec(
                        view.width,
                        View.MeasureSpec.EXACTLY
                    ),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
            }

            val targetHeight = view.measuredHeight

            // Always starts from 0, so expanding an already expanded view shrinks it to zero and
            // regrows it.
            animateHeight(
                view,
                0,
                targetHeight,
                originalMargin,
                originalMargin,
                duration,
                {
                    // Undoes collapse's INVISIBLE before the view grows.
                    view.visibility = View.VISIBLE
                    onStart?.invoke()
                },
                onEnd
            )
        }
    }
}
