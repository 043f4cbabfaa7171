package com.ai.addxsettings.viewmodel

import android.util.Pair
import com.ai.addx.model.DeviceConfigBean
import com.ai.addxbase.bluetooth.LocalWebSocketClient
import com.ai.addxbase.bluetooth.response.BaseResponseData
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.settingcore.DeviceSettingCore

/**
 * Settings Module - Set Device Config Callback
 *
 * Posts the result of setting a device config to the view model's setConfigLiveData;
 * on success the config is cached first.
 */
internal class SetDeviceConfigCallback(
    private val tag: String,
    private val config: DeviceConfigBean,
    private val viewModel: DeviceConfigViewModel
) : LocalWebSocketClient.Callback<BaseResponseData>() {
    
    override fun onFailed() {
        // Failure posts ERROR under the same tag and never calls catchDeviceConfig.
        viewModel.setConfigLiveData.postValue(Pair(tag, RxViewModel.State.ERROR))
    }

    override fun onSuccessMessage(result: BaseResponseData, message: String) {
        // Runs before SUCCESS is posted, so observers of this tag find the config already passed
        // to catchDeviceConfig.
        DeviceSettingCore.getInstance().catchDeviceConfig(tag, config)
        viewModel.setConfigLiveData.postValue(Pair(tag, RxViewModel.State.SUCCESS))
    }
}
