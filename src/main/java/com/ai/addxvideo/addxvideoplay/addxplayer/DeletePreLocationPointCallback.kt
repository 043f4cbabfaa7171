/*
 * Completes a pre-location point deletion by passing the response's result code and message to the
 * callback, if one was given.
 */
package com.ai.addxvideo.addxvideoplay.addxplayer

import com.a4x.player.ResultCallback
import com.ai.addx.model.response.BaseResponse

internal class DeletePreLocationPointCallback(private val callBack: ResultCallback?) : (BaseResponse) -> Unit {
    override fun invoke(baseResponse: BaseResponse) {
        callBack?.onSuccess(baseResponse.result, baseResponse.msg)
    }
}
