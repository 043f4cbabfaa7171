package com.ai.addxsettings.viewmodel

import com.ai.addx.model.DeviceBean
import com.ai.addx.model.request.SerialNoEntry
import com.ai.addxbase.GlobalSwap
import com.ai.settingcore.DeviceSettingApiClient
import com.ai.settingcore.model.response.DeviceCloudServiceResponse

/**
 * Settings Module - Fetches the cloud service info of the device with serial number [sn].
 * Only admins of an online device that is not connected over AP get a real query.
 */
suspend fun DeviceConfigViewModel.fetchDeviceCloudService(
    deviceBean: DeviceBean,
    isApConn: Boolean,
    sn: String
): com.ai.settingcore.model.response.DeviceCloudServiceResponse {
    // Non-admins, AP-connected and offline devices never reach the server; they get result 0 with
    // null data, so callers must treat null data as no info.
    if (!deviceBean.isAdmin() || isApConn || !deviceBean.isDeviceOnLine) {
        // Create empty response directly
        return DeviceCloudServiceResponse().apply {
            this.result = 0
            this.data = null
        }
    }
    return GlobalSwap.await(
        DeviceSettingApiClient.sInstance.queryDeviceCloudVipInfo(SerialNoEntry(sn))
    )
}
