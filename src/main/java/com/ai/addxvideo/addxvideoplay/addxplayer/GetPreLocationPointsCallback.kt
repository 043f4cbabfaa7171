/*
 * Unpacks a pre-location list response, passing the result code and the point list to the
 * callback. The list is null when the response carries no data.
 */
package com.ai.addxvideo.addxvideoplay.addxplayer

import com.a4x.player.LocationListCallback
import com.ai.addx.model.response.PreLocationResponse

internal class GetPreLocationPointsCallback(private val callBack: LocationListCallback?) : (PreLocationResponse) -> Unit {
    override fun invoke(baseResponse: PreLocationResponse) {
        callBack?.onSuccess(baseResponse.result, baseResponse.data?.list)
    }
}
