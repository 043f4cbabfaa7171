/*
 * Subscribes to BaseResponse HTTP results and discards both responses and errors, for calls whose
 * outcome needs no handling.
 */
package com.ai.guard.vicohome

import com.ai.addx.model.response.BaseResponse
import com.ai.addxnet.HttpSubscriber

class IgnoreResponseSubscriber : HttpSubscriber<BaseResponse>() {
    override fun onError(e: Throwable) {
    }

    override fun doOnNext(getLastAppResponse: BaseResponse) {
    }
}
