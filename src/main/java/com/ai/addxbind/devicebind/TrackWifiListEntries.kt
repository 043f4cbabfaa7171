/*
 * Sends one success tracking event per distinct ssid-vendor pair, using the caller's set to skip
 * already tracked pairs; a null list tracks nothing.
 */
package com.ai.addxbind.devicebind

import app.ble.bean.WifiInfoBean

internal suspend fun trackWifiListEntries(
    wifiListItems: List<WifiInfoBean>?,
    trackedWifiList: MutableSet<String>
) {
    wifiListItems?.forEach { wifiItem ->
        val wifiName = wifiItem.ssid.orEmpty()
        val wifiFrequency = wifiItem.vendor.orEmpty()
        // 每个 ssid-vendor 组合只上报一次
        val wifiKey = "$wifiName-$wifiFrequency"
        if (trackedWifiList.contains(wifiKey)) {
            return@forEach
        }
        // Recording the key in the caller's set makes later calls sharing that set skip this pair
        // too.
        trackedWifiList.add(wifiKey)
        BindUtil.bindSDKSelfTrack(
            event = "bind_get_wifi_list_success",
            "em" to wifiItem.em.orEmpty(),
            "rssi" to (wifiItem.rssi ?: 0),
            "vendor" to wifiFrequency
        )
    }
}
