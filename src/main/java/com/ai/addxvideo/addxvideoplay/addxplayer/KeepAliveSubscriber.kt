/*
 * Receives the keep-alive HTTP response for a player. Errors reach the player after the base class
 * handling, and each response is logged over RxBus with its round-trip time before the player gets
 * it.
 */
package com.ai.addxvideo.addxvideoplay.addxplayer

import android.os.SystemClock
import com.ai.addx.model.response.BaseResponse
import com.ai.addxnet.HttpSubscriber
import com.blankj.rxbus.RxBus

class KeepAliveSubscriber internal constructor(
    private val requestStartTime: Long,
    private val player: BaseAddxVideoPlayer
) :
    HttpSubscriber<BaseResponse>() {

    override fun doOnError(e: Throwable) {
        super.doOnError(e)
        player.keepAliveResponseError(e)
    }

    override fun doOnNext(baseResponse: BaseResponse?) {
        RxBus.getDefault().post(
            ("保活响应,result=${baseResponse?.result},spendTime=${SystemClock.elapsedRealtime() - requestStartTime}"),"LOG_ADD_INFO")
        player.keepAliveResponse(baseResponse)
    }

}
