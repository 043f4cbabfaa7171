/*
 * When invoked, hides the mic tip view of the given LiveAddxVideoView.
 */
package com.ai.addxvideo.addxvideoplay

import android.view.View

class MicTipFadeOutRunnable(
    private val outer: LiveAddxVideoView
) : () -> Unit {

    override fun invoke() {
        outer.micTipView?.visibility = View.INVISIBLE
    }
}
