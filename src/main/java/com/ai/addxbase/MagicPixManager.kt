package com.ai.addxbase

import com.ai.addx.model.MagicPixBean
import com.ai.addx.model.request.AiCapabilityEntry
import com.ai.addx.model.response.AiCapabilityResponse
import com.ai.addxnet.ApiClient
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import subscriber.ActionSubscriber

/**
 * Asks the cloud which MagicPix (image enhancement) levels this phone gets for images and videos.
 */
class MagicPixManager private constructor() {
    companion object {
        val sInstance: MagicPixManager by lazy { MagicPixManager() }
    }

    private var subscription: Subscription? = null

    /**
     * The levels arrive in the callback on the main thread; a new query replaces a pending one.
     */
    fun queryAiCapability(callback: ResultCallback<MagicPixBean>) {
        subscription?.unsubscribe()
        subscription = ApiClient.getInstance().queryAiCapability(AiCapabilityEntry())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ActionSubscriber<AiCapabilityResponse>() {
                override fun doOnNext(response: AiCapabilityResponse) {
                    callback.onSuccess(response.result, response.msg ?: "", response.data)
                }

                override fun doOnError(e: Throwable) {
                    callback.onError(-1, e.message)
                }
            })
    }

    /**
     * Drops a pending query.
     */
    fun cleared() {
        subscription?.unsubscribe()
        subscription = null
    }
}
