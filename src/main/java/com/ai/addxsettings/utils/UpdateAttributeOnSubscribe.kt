/*
 * Wraps DeviceSettingCore.updateAttribute as an RxJava 1 Observable source: each subscription
 * calls it synchronously, emits its return value once, then completes.
 */
package com.ai.addxsettings.utils

import com.ai.addxbase.ResultCallback3
import com.ai.settingcore.DeviceSettingCore

import rx.Observable
import rx.Observer
import rx.Subscriber

class UpdateAttributeOnSubscribe(
    val serialNumber: String, val modifiable: List<*>, val callBack: ResultCallback3<*>,
) : Observable.OnSubscribe<Any> {
    override fun call(t: Subscriber<in Any>) {
        val subscriber: Observer<in Any> = t
        subscriber.onNext(
            DeviceSettingCore.getInstance().updateAttribute(serialNumber, modifiable, callBack)
        )
        subscriber.onCompleted()
    }
}
