/*
 * Handles the result of a live-view request on behalf of a LiveAddxVideoView. An error stops
 * playback. A success is split on the sign of the code and each branch stops playback and updates
 * the view state. Both paths end by calling setSleepIcon with the given icon and false.
 */
package com.ai.addxvideo.addxvideoplay

import com.ai.addx.model.response.BaseResponse
import com.ai.addxbase.ResultCallback3
import com.facebook.drawee.view.SimpleDraweeView

class LiveStateCallback(
    private val videoView: LiveAddxVideoView,
    private val sleepIcon: SimpleDraweeView
) :
    ResultCallback3<BaseResponse?> {
    override fun onError(code: Int, msg: String?) {
        videoView.stopPlay()
        videoView.setSleepIcon(sleepIcon, false)
    }

    override fun onSuccess(
        code: Int,
        msg: String,
        response: BaseResponse?
    ) {
        // A negative code arrives through onSuccess and is reported to the view as the opt.
        if (code < 0) {
            val opt = videoView.currentOpt
            videoView.updateStateAndUI(
                3,
                code
            )
            videoView.stopPlay()
        } else {
             // For a zero or positive code, the safe call skips the status write when
             // dataSourceBean is null, but playback is still stopped and the state is still set to
             // 0 with -40004.
             videoView.dataSourceBean?.deviceStatus = 3
            videoView.stopPlay()
            videoView.updateStateAndUI(0, -40004)
        }
        videoView.setSleepIcon(sleepIcon, false)
    }
}
