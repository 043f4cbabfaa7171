package com.ai.addxvideo.doorbell

import com.ai.addx.model.response.GetSingleDeviceResponse
import com.ai.addxnet.HttpSubscriber

/**
 * The doorbell's record for the answer screen: with it the player is set up; a failed lookup
 * closes the screen, as there is nothing to answer.
 */
internal class SingleDeviceSubscriber(private val activity: ShowDoorbellPushLiveActivity) :
    HttpSubscriber<GetSingleDeviceResponse>() {

    override fun doOnNext(response: GetSingleDeviceResponse) {
        val bean = response.data
        if (response.result >= 0 && bean != null) {
            activity.initPlayer(bean)
        } else {
            activity.finish()
        }
    }

    override fun doOnError(code: Int, message: String?) {
        super.doOnError(code, message)
        activity.finish()
    }
}
