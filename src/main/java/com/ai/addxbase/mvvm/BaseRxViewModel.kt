/*
 * Base view model that gathers RxJava subscriptions in one composite and unsubscribes them when
 * the view model is cleared. Passing null to add or remove does nothing.
 */
package com.ai.addxbase.mvvm

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.belvovia.common.utils.LogUtils

import rx.Subscription
import rx.subscriptions.CompositeSubscription

open class BaseRxViewModel(application: Application) : AndroidViewModel(application) {
    private val subscriptions = CompositeSubscription()
    var TAG: String = this::class.java.simpleName

    fun addSubscription(subscription: Subscription?) {
        if (subscription == null) {
            return
        }
        subscriptions.add(subscription)
    }


    fun removeSubscription(subscription: Subscription?) {
        if (subscription == null) {
            return
        }
        // In RxJava 1, removing from a CompositeSubscription also unsubscribes the removed
        // subscription.
        subscriptions.remove(subscription)
    }

    public override fun onCleared() {
        LogUtils.d(TAG, "RxViewModel onCleared");
        super.onCleared()
        // clear() unsubscribes everything held but leaves the composite usable, unlike
        // unsubscribe().
        subscriptions.clear()
    }


}
