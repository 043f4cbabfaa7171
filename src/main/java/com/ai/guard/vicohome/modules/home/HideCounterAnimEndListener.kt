/*
 * Turns a plain callback into an Animator.AnimatorListener that runs it from onAnimationEnd, which
 * Android also calls after a cancel; start, cancel and repeat do nothing.
 */
package com.ai.guard.vicohome.modules.home

import android.animation.Animator

class HideCounterAnimEndListener(private val callback: () -> Unit) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {
        callback()
    }
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}
