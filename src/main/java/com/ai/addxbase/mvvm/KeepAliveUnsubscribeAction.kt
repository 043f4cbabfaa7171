/*
 * Logs the tag, serial number and period under the owning view model's TAG when a keep-alive timer
 * subscription is unsubscribed.
 */
package com.ai.addxbase.mvvm

import com.belvovia.common.utils.LogUtils
import rx.functions.Action0

class KeepAliveUnsubscribeAction constructor(
    private val owner: KeepAliveViewModel,
    private val tag: String?,
    private val sn: String,
    private val period: Long
) : Action0 {

    override fun call() {
        owner.apply {
            LogUtils.d(TAG, "keep alive unsubscribe->tag=$tag,sn=$sn,period=$period")
        }
    }
}
