/*
 * Routes a click to one AddxBaseVideoView action by code: 1 voice settings, 2 leave full screen, 3
 * and 4 retry with the clicked view (so v must be non-null), 0 error icon, 5 error tips, others
 * underline error.
 */
package com.ai.addxvideo.addxvideoplay

import android.view.View

class VideoViewClickListener(
        private val videoView: AddxBaseVideoView, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            1 -> AddxBaseVideoView.openVoiceSetting(videoView)
            2 -> videoView.backToNormal()
            3 -> videoView.onClickErrorRetry(v!!)
            4 -> videoView.onClickErrorRetry(v!!)
            0 -> AddxBaseVideoView.runErrorIconClick(videoView)
            5 -> AddxBaseVideoView.runErrorTipsClick(videoView)
            else -> AddxBaseVideoView.runUnderlineErrorClick(videoView)
        }
    }
}
