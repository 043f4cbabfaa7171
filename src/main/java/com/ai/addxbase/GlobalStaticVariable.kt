package com.ai.addxbase

/**
 * The model of the device being bound, kept for the help articles of the bind flow; "" when none.
 */
private var deviceBindType: String = ""

fun getDeviceBindType(): String = deviceBindType

fun setDeviceBindType(type: String) {
    deviceBindType = type
}
