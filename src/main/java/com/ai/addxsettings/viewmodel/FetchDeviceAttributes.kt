package com.ai.addxsettings.viewmodel

import com.ai.addxbase.GlobalSwap
import com.ai.settingcore.DeviceSettingCore
import com.ai.settingcore.model.response.DeviceAttributesResponse

/**
 * Settings Module - Fetches the attributes of the device with serial number [sn].
 */
suspend fun fetchDeviceAttributes(sn: String): DeviceAttributesResponse =
    GlobalSwap.await(
        DeviceSettingCore.getInstance().getDeviceAttributes(
            sn
        )
    )
