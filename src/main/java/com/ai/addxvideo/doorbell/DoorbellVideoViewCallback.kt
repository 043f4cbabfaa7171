package com.ai.addxvideo.doorbell

import com.ai.addxvideo.addxvideoplay.DefaultLiveViewCallback

/**
 * The answer screen's handling of its video view: leaving full screen with back closes the
 * screen, as the call is over.
 */
internal class DoorbellVideoViewCallback(private val activity: ShowDoorbellPushLiveActivity) : DefaultLiveViewCallback() {
    override fun onBackPressed() {
        activity.finish()
    }
}
