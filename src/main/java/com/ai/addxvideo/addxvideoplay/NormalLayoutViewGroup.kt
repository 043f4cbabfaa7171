/*
 * Inflates the view's normal layout resource, with no parent, each time it is invoked.
 */
package com.ai.addxvideo.addxvideoplay

import android.view.View

class NormalLayoutViewGroup(
    private val view: AddxBaseVideoView
) : () -> View {
    override fun invoke(): View {
        return View.inflate(view.activityContext, view.getNormalLayoutRes(), null)

    }

}
