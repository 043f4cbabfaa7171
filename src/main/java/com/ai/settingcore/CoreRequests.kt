package com.ai.settingcore

import com.ai.addx.model.response.BaseResponse
import com.ai.addxbase.ResponseCallback
import com.ai.addxnet.HttpSubscriber
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Runs the request on an IO thread and hands its outcome to callback on the main thread: the
 * server's result code and message with the value picked by [pick], or the transport error code.
 * A negative result code still arrives through onSuccess, so callers check the code themselves.
 * The callback may be declared for the value or for its nullable type.
 */
internal fun <T : BaseResponse> Observable<T>.deliver(
    callback: ResponseCallback<*>?,
    pick: (T) -> Any?,
): Subscription {
    @Suppress("UNCHECKED_CAST")
    val target = callback as ResponseCallback<Any?>?
    return subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : HttpSubscriber<T>() {
            override fun doOnNext(response: T) {
                target?.onSuccess(response.result, response.msg ?: "", pick(response))
            }

            override fun doOnError(code: Int, message: String?) {
                target?.onError(code, message ?: "")
            }
        })
}
