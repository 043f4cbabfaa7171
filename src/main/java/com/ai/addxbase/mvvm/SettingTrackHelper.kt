package com.ai.addxbase.mvvm

import device.DeviceApiService

/**
 * The common fields of the device setting events (serial number and VIP state).
 */
object SettingTrackHelper {
    @JvmStatic
    fun getBaseSettingTrackParams(sn: String): MutableMap<String, Any?> = DeviceApiService.getBaseSettingTrackParams(sn)
}
