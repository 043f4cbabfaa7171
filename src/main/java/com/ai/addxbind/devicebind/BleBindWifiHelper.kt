package com.ai.addxbind.devicebind

import app.ble.bean.WifiInfoBean

/**
 * Test data of the debug bind (BindConfig.isBindDebug), shaped like the camera's answers.
 */
object BleBindWifiHelper {
    /** A 4G answer: the SIM data as Base64 of its JSON. */
    val TEST_DATA_4G: String =
        android.util.Base64.encodeToString(
            """{"code":0,"sim":"89860000000000000000","singleValue":3}""".toByteArray(),
            android.util.Base64.NO_WRAP
        )

    val mockWifiList: List<WifiInfoBean>
        get() = listOf(
            WifiInfoBean().apply { ssid = "TestWifi-2.4G"; rssi = -40; vendor = "2.4G"; em = "WPA2" },
            WifiInfoBean().apply { ssid = "TestWifi-5G"; rssi = -55; vendor = "5G"; em = "WPA2" },
        )
}
