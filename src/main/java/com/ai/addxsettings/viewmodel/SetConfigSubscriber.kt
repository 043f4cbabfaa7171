/*
 * Reports the outcome of a config write for key. Every failure, whether thrown or signalled by the
 * response, posts ERROR on setConfigLiveData and sends a failed track event. On success it sends a
 * successful track event, stores the bean locally through DeviceSettingCore, and then posts
 * SUCCESS.
 */
package com.ai.addxsettings.viewmodel

import android.util.Pair
import com.ai.addx.model.DeviceConfigBean
import com.ai.addx.model.response.BaseResponse
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxnet.HttpSubscriber
import com.ai.settingcore.DeviceSettingCore

/**
 * 设置配置的 Http 订阅者
 */
internal class SetConfigSubscriber(
    private val key: String,
    private val bean: DeviceConfigBean,
    private val model: DeviceConfigViewModel
) : HttpSubscriber<BaseResponse>() {
    override fun onError(e: Throwable) {
        e.printStackTrace()
        model.setConfigLiveData.postValue(Pair(key, RxViewModel.State.ERROR))
        // A thrown error reports the exception message as the track event detail, and that message
        // may be null.
        model.reportTrackEvent(
            key,
            bean,
            false,
            e.message
        )
    }

    override fun doOnNext(t: BaseResponse) {
        // A negative result is treated as a server-side rejection, and the whole response's
        // toString is sent as the failure detail.
        if (t.result < 0) {
            model.setConfigLiveData.postValue(Pair(key, RxViewModel.State.ERROR))
            model.reportTrackEvent(
                key,
                bean,
                false,
                t.toString()
            )
        } else {
            model.reportTrackEvent(
                key,
                bean,
                true,
                null
            )
            // 设置成功，直接保存本地
            DeviceSettingCore.instance.catchDeviceConfig(key, bean)
            model.setConfigLiveData.postValue(Pair(key, RxViewModel.State.SUCCESS))
        }
    }
}
