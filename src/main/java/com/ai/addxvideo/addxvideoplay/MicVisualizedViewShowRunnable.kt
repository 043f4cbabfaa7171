/*
 * When invoked, shows the mic visualized view of the given LiveAddxVideoView unless
 * micVisualizedHidden is set.
 */
package com.ai.addxvideo.addxvideoplay

import android.view.View

class MicVisualizedViewShowRunnable(
    private val outer: LiveAddxVideoView
) : () -> Unit {

    override fun invoke() {
        if (!outer.micVisualizedHidden) {
            outer.micVisualizedView?.visibility = View.VISIBLE
        }
    }
}
