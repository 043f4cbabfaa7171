package com.a4x.log.clogger

/**
 * Device info
 */
data class DeviceInfo(
    val brand: String,
    val model: String,
    val manufacturer: String,
    val androidVersion: String,
    val sdkVersion: Int
)
