package com.ai.addxbind.devicebind

/**
 * Debug switches of the BLE bind: with isBindDebug the bind skips the camera and hands back test
 * data (the 4G data when isSim, else a Wi-Fi list).
 */
object BindConfig {
    @JvmField
    var isBindDebug: Boolean = false

    @JvmField
    var isSim: Boolean = false
}
