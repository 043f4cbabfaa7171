/*
 * Inflates the view's full-screen layout resource, with no parent, on every invoke.
 */
package com.ai.addxvideo.addxvideoplay

import android.view.View

class FullLayoutViewGroup(
    private val view: AddxBaseVideoView
) : () -> View {
    override fun invoke(): View {
        return View.inflate(view.activityContext, view.getFullLayoutRes(), null)
    }

}
