package com.ai.addxbase

import com.ai.addx.model.DeviceBean

/**
 * The device's kind as a word for texts ("camera", "doorbell"); see DeviceUtil.
 */
object DeviceCategoryHelper {
    @JvmStatic
    fun getDeviceCategray(deviceBean: DeviceBean?): String = DeviceUtil.getDeviceCategray(deviceBean)
}
