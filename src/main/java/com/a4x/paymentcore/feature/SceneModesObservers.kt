package com.a4x.paymentcore.feature

import com.ai.addx.model.response.BaseResponse
import com.ai.addxnet.HttpSubscriber
import rx.Subscriber

// Relays of the scene-mode answers to the downstream subscriber: only result 0 is emitted, any other
// result or a failed call reaches onError.

/**
 * Relays a BaseResponse to the subscriber, then completes.
 */
class BaseResponseForwarder(private val subscriber: Subscriber<in BaseResponse>) : HttpSubscriber<BaseResponse>() {
    override fun onError(e: Throwable?) {
        subscriber.onError(e ?: Exception("Unknown error"))
    }

    override fun doOnNext(response: BaseResponse?) {
        if (response?.result == 0) {
            subscriber.onNext(response)
            subscriber.onCompleted()
        } else {
            subscriber.onError(Exception("Request failed: ${response?.result}"))
        }
    }
}

/**
 * Relays the answer of a mode switch to chain.
 */
class BaseResponseObserver(private val chain: Subscriber<in BaseResponse>) : HttpSubscriber<BaseResponse>() {
    override fun onError(e: Throwable?) {
        chain.onError(e ?: Exception("Unknown error"))
    }

    override fun doOnNext(response: BaseResponse?) {
        if (response?.result == 0) {
            chain.onNext(response)
            chain.onCompleted()
        } else {
            chain.onError(Exception("Request failed: ${response?.result}"))
        }
    }
}

/**
 * Caches the modes of homeId in target and makes that home the selected one, then relays the whole
 * answer to chain.
 */
class SceneModesResponseObserver(
    private val target: SceneModesManager,
    private val homeId: Int?,
    private val chain: Subscriber<in SceneModesResponse>
) : HttpSubscriber<SceneModesResponse>() {
    override fun onError(e: Throwable?) {
        chain.onError(e ?: Exception("Unknown error"))
    }

    override fun doOnNext(response: SceneModesResponse?) {
        if (response?.result == 0) {
            target.selectedHomeModes = null
            if (homeId != null) {
                val selectedHome = response.data?.find { it.homeId == homeId }
                if (selectedHome != null) {
                    selectedHome.processSelectedMode()
                    target.homeModesList[homeId] = selectedHome
                    target.selectedHomeModes = selectedHome
                }
            }
            chain.onNext(response)
            chain.onCompleted()
        } else {
            chain.onError(Exception("Request failed: ${response?.result}"))
        }
    }
}
