package com.ai.addxbase.bluetooth

/**
 * How APSocketManager sends one request to a camera over its hotspot: which camera and hotspot
 * (serialNumber, userSN, ssid, password), whether a login must come first, and how long to wait
 * (timeOut in milliseconds; the timeout task is created on the first send).
 */
class SocketMessageConfig {
    var serialNumber: String = ""
    var userSN: String = ""
    var ssid: String = ""
    var password: String? = null
    var dependLogin: Boolean = true
    var timeOut: Int = DEFAULT_TIMEOUT
    var timeOutRunnable: Runnable? = null

    /**
     * Whether joining the hotspot pins its BSSID (the exact access point).
     */
    var connectWifiWithBSSID: Boolean = true

    var isConnectWifiWithBSSID: Boolean
        get() = connectWifiWithBSSID
        @JvmName("setIsConnectWifiWithBSSID") set(value) {
            connectWifiWithBSSID = value
        }

    companion object {
        const val DEFAULT_TIMEOUT = 30_000

        /**
         * The camera and hotspot taken from the locally saved hotspot camera with this user serial
         * number (empty when it is not known).
         */
        @JvmStatic
        fun defaultConfig(userSn: String): SocketMessageConfig {
            val device = APDeviceManager.INSTANCE.getLocalApDeviceInfo(userSn)
            return defaultConfig(userSn, device?.serialNumber ?: "", device?.apDeviceSSID ?: "", device?.apDeviceSSIDPassword ?: "")
        }

        @JvmStatic
        fun defaultConfig(userSn: String, serialNumber: String, ssid: String, password: String): SocketMessageConfig {
            return SocketMessageConfig().apply {
                this.userSN = userSn
                this.serialNumber = serialNumber
                this.ssid = ssid
                this.password = password
            }
        }
    }
}
