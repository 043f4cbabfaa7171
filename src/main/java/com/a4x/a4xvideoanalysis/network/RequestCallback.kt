package com.a4x.a4xvideoanalysis.network

import subscriber.ActionSubscriber

/**
 * Rx subscriber of a bird request: the answer goes to onSuccess, any error to onFailure as a RequestException.
 */
abstract class RequestCallback<T> : ActionSubscriber<T>() {
    abstract fun onSuccess(response: T)

    abstract fun onFailure(t: RequestException?)

    override fun doOnNext(t: T) {
        onSuccess(t)
    }

    override fun doOnError(e: Throwable) {
        onFailure(e as? RequestException ?: RequestException(e))
    }
}
