package com.ai.addxbase

/**
 * Result of asking a camera which Wi-Fi networks it sees: the list, or the camera's error code.
 */
interface WifiListListener {
    fun onWifiList(list: List<*>?)
    fun onError(code: Int)
}
