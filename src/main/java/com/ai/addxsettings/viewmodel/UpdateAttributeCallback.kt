/*
 * Handles the response to a single device attribute update. A transport error, or a success whose
 * response result is negative, is passed to the optional caller callback as an error and posted as
 * ERROR under the attribute name. Otherwise the caller gets true, SUCCESS is posted, and the new
 * name/value entry is merged into the cached device config for key.
 */
package com.ai.addxsettings.viewmodel

import android.util.Pair
import com.ai.addx.model.request.AttributeEntry
import com.ai.addx.model.request.AttributesEntry
import com.ai.addx.model.response.BaseResponse
import com.ai.addxbase.ResultCallback3
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.settingcore.DeviceSettingCore

class UpdateAttributeCallback(private val viewModel: DeviceConfigViewModel,
                              private val attribute: AttributesEntry.Attribute,
                              private val callback: ResultCallback3<Boolean>?,
                              private val key: String
) : ResultCallback3<BaseResponse?> {

    override fun onError(code: Int, message: String?) {
        callback?.onError(code, message)
        viewModel.updateAttributesData.postValue(Pair(attribute.name, RxViewModel.State.ERROR))
        println("Error occurred: $message")
    }

    override fun onSuccess(code: Int, message: String, data: BaseResponse?) {
        // A missing response or result counts as success, because null becomes Int.MAX_VALUE,
        // which is never below zero.
        val result = data?.result ?: Int.MAX_VALUE
        if (result < 0) {
            viewModel.updateAttributesData.postValue(Pair(attribute.name, RxViewModel.State.ERROR))
            callback?.onError(code, message)
        } else {
            callback?.onSuccess(code, message, true)
            viewModel.updateAttributesData.postValue(Pair(attribute.name, RxViewModel.State.SUCCESS))
            DeviceSettingCore.DeviceSettingCoreInstance.instance.catchDeviceConfig(key,  DeviceSettingCore.DeviceSettingCoreInstance.instance.getNewConfig(key, AttributeEntry().also { it.name = attribute.name; it.value = attribute.value }))
        }

    }
}
