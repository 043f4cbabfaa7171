/*
 * Animates the container into a fixed small size and position, then posts an UploadTask 500 ms
 * later, once this 500 ms transition has run. The UploadTask gets the same ChangeBounds and layout
 * params.
 */
package com.ai.addxvideo.addxvideoplay

import android.transition.ChangeBounds
import android.transition.TransitionManager
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.ai.addxbase.UploadTask
import com.ai.addxvideo.R

class LayoutAnimRunnable(
    private val container: LinearLayout,
    private val layoutParams: RelativeLayout.LayoutParams,
    private val videoView: LiveAddxVideoView,
    private val bottomMargin: Int,
    private val textParams: LinearLayout.LayoutParams,
    private val textView: TextView
) : Runnable {
    override fun run() {
        // The container must be attached, because a null parent makes this cast fail.
        val parent = container.parent as ViewGroup
        val lp = layoutParams

        val changeBounds = ChangeBounds().apply { duration = 500L }
        TransitionManager.beginDelayedTransition(parent, changeBounds)

        lp.run {
            width = videoView.resources.getDimension(R.dimen.dp_160).toInt()
            height = videoView.resources.getDimension(R.dimen.dp_120).toInt()
            // This is qualified because inside lp.run a bare bottomMargin means the params' own
            // field and not the constructor value.
            bottomMargin = this@LayoutAnimRunnable.bottomMargin
            marginStart = videoView.resources.getDimension(R.dimen.dp_80).toInt()
        }
        // lp is the same object as layoutParams and was changed in place. Assigning it again makes
        // the container lay out anew, and the pending transition animates that change.
        container.layoutParams = lp
        container.postDelayed(
            UploadTask(
                textParams,
                textView,
                container,
                videoView,
                changeBounds,
                lp
            ), 500)
    }

}
