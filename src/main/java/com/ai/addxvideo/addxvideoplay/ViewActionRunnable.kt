/*
 * Lets callers post one action on an AddxBaseVideoView through a handler or view by packing the
 * choice into an integer. Ids 0 to 6 each map to one call, and any other id, negative ones
 * included, refreshes the thumbnail image.
 */
package com.ai.addxvideo.addxvideoplay

import android.widget.ImageView
import com.ai.addxvideo.R

// Runs one of several deferred actions on the video view, chosen by actionId
class ViewActionRunnable(private val view: AddxBaseVideoView, private val actionId: Int) : Runnable {
    override fun run() {
        when (actionId) {
            0 -> {
                view.onHideNavKey()
            }
            1 -> {
                AddxBaseVideoView.releaseKeepScreenOn(view)
            }
            2 -> {
                // Both the normal and the full-screen layout may hold a record button, so each is
                // re-enabled before the record UI is reset. A layout without one is skipped by the
                // nullable lookup.
                view.normalLayoutViewGroup.findViewById<ImageView?>(R.id.iv_record)?.isEnabled = true
                view.fullLayoutViewGroup.findViewById<ImageView?>(R.id.iv_record)?.isEnabled = true
                view.onResetRecordUi()
            }
            3 -> {
                AddxBaseVideoView.applyMagicPix(view)
            }
            4 -> {
                AddxBaseVideoView.postOnPreparing(view)
            }
            5 -> {
                AddxBaseVideoView.restorePlayback(view)
            }
            6 -> {
                AddxBaseVideoView.updateThumbImage(view)
            }
            else -> {
                AddxBaseVideoView.refreshThumbImage(view)
            }
        }
    }
}
