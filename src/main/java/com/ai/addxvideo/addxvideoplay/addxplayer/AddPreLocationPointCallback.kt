/*
 * Completes an add-pre-location-point request. It logs the server result under the player
 * wrapper's tag, then reports that result together with the saved rocker entry's coordinate. With
 * no callback, only the log happens.
 */
package com.ai.addxvideo.addxvideoplay.addxplayer

import com.a4x.player.ResultCallback
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.response.BaseResponse

internal class AddPreLocationPointCallback(private val playerWrap: WebrtcPlayerWrap, private val callBack: ResultCallback?, private val saveRocker: RockerMessage.RockerEntry) : (BaseResponse) -> Unit {
    override fun invoke(baseResponse: BaseResponse) {
        LogUtils.d(playerWrap.TAG, "======addPreLocationPoint===saveRocker===suc:${baseResponse.result}")
        callBack?.onSuccess(baseResponse.result,saveRocker.coordinate)
    }
}
