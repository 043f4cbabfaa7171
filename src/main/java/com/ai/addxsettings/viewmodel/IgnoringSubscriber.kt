/*
 * Subscriber for requests whose response is not needed: the response is dropped and errors are
 * only printed.
 */
package com.ai.addxsettings.viewmodel

import com.ai.addx.model.response.BaseResponse
import com.ai.addxnet.HttpSubscriber

/**
 * 忽略结果的 Http 订阅者
 */
internal class IgnoringSubscriber : HttpSubscriber<BaseResponse>() {
    override fun doOnNext(t: BaseResponse) {

    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
    }
}
