package com.a4x.paymentcore.feature

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Thread switching for the scene-mode requests.
 */
object SchedulerUtils {
    /** Subscribes on the io scheduler and delivers on the main thread. */
    fun <T> ioToMain(): Observable.Transformer<T, T> = Observable.Transformer { upstream ->
        upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
