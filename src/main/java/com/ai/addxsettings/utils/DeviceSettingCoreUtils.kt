package com.ai.addxsettings.utils

import com.a4x.paymentcore.feature.ModifyModeSettingOnSubscribe
import com.ai.addx.model.request.AttributesEntry
import com.ai.addx.model.response.BaseResponse
import com.ai.addxbase.ResultCallback3
import com.ai.settingcore.DeviceSettingCore
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Writes settings of a device. A device in a home (homeId 0 or more) keeps its settings per
 * security mode, so they are written into the mode [securityModeId] of that home; a device
 * without a home gets them directly.
 */
object DeviceSettingCoreUtils {

    /**
     * The request starts when the returned Observable is subscribed; its response, or the error,
     * also reaches [callback] on the main thread.
     */
    @JvmStatic
    fun updateAttribute(
        serialNumber: String,
        homeId: Int,
        securityModeId: Int,
        attributes: List<AttributesEntry.Attribute>,
        callback: ResultCallback3<*>?
    ): Observable<Any?> {
        @Suppress("UNCHECKED_CAST")
        val target = callback as ResultCallback3<Any?>?
        val request: Observable<Any?> = if (homeId >= 0) {
            Observable.create(ModifyModeSettingOnSubscribe(homeId, securityModeId, serialNumber, attributes))
        } else {
            DeviceSettingCore.getInstance().updateAttributeRequest(serialNumber, attributes).map { it }
        }
        return request.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { response ->
                val result = response as? BaseResponse
                target?.onSuccess(result?.result ?: 0, result?.msg ?: "", result)
            }
            .doOnError { target?.onError(-1, it.message ?: "") }
    }

    /**
     * Turns the pushes of the device off ([close] true) or on again, through its "pushSwitch"
     * setting. The callback gets the server's message.
     */
    @JvmStatic
    fun closePush(
        serialNumber: String,
        homeId: Int,
        securityModeId: Int,
        close: Boolean,
        callback: ResultCallback3<String>
    ) {
        val attribute = AttributesEntry.Attribute().also {
            it.name = "pushSwitch"
            it.value = !close
        }
        updateAttribute(serialNumber, homeId, securityModeId, listOf(attribute), object : ResultCallback3<BaseResponse?> {
            override fun onSuccess(code: Int, msg: String, data: BaseResponse?) {
                callback.onSuccess(code, msg, msg)
            }

            override fun onError(code: Int, msg: String) {
                callback.onError(code, msg)
            }
        }).subscribe({ }, { })
    }
}
