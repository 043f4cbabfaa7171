package com.a4x.ble.utils

/**
 * Log entry of the BLE connection code; writes through the SDK logger with its tag.
 */
object BleLog {
    @JvmStatic
    fun i(tag: String, vararg messages: Any?) = Logger.i(tag, *messages)

    @JvmStatic
    fun w(tag: String, vararg messages: Any?) = Logger.w(tag, *messages)

    @JvmStatic
    fun e(tag: String, vararg messages: Any?) = Logger.e(tag, *messages)
}
