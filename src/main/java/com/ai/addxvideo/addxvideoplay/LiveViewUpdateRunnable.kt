/*
 * Runs one of several live-view UI updates against a LiveAddxVideoView, chosen by the index given
 * at construction. Each index does a single job: refreshing the live time, clearing the library
 * badge, setting the resolution, applying a video ratio, or reporting the white-light state.
 */
package com.ai.addxvideo.addxvideoplay

import android.view.View
import android.widget.TextView
import com.ai.addxbase.LiveRatioManager
import com.ai.addxvideo.R

class LiveViewUpdateRunnable(private val liveView: LiveAddxVideoView, private val index: Int) :
    Runnable {
    override fun run() {
        when (index) {
            0 -> LiveAddxVideoView.refreshLiveTime(liveView)
            1 -> {
                // Clear and hide the library count badge
                liveView.findViewById<TextView>(R.id.tv_library_count)?.text = ""
                liveView.findViewById<View>(R.id.tv_library_count)?.visibility = View.GONE
            }
            2 -> LiveAddxVideoView.doSetResolution(liveView)
            3 -> {
                // The target ratio is copied first so that the saved ratio and the label both use
                // the new value; dataSourceBean and activityContext must be non-null here, or !!
                // throws.
                liveView.mVideoRatio = liveView.targetVideoRatio
                LiveRatioManager.getInstance().setLiveRatio(liveView.dataSourceBean!!, liveView.mVideoRatio)
                liveView.resolutionText?.text = ResolutionType.getShowTextByResolutionStr(
                    liveView.activityContext!!,
                    liveView.mVideoRatio
                )
            }
            4 -> {
                liveView.mSetWhiteLightListener?.callback(false, liveView.whiteLightOn)
                liveView.refreshLightUI(liveView.whiteLightOn)
            }
            else -> {
                liveView.ivLight?.visibility = View.VISIBLE
                liveView.mSetWhiteLightListener?.callback(true, liveView.whiteLightOn)
                liveView.refreshLightUI(liveView.whiteLightOn)
            }
        }
    }
}
