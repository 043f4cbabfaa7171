/*
 * Delivers the fetched Wi-Fi list to the callback's onSuccess with code 0.
 */
package com.ai.addxbind.devicebind

import app.ble.bean.WifiInfoBean
import com.ai.addxbase.ResultCallback3

internal suspend fun reportWifiListSuccess(
    callback: ResultCallback3<List<WifiInfoBean>>,
    wifiListItems: List<WifiInfoBean>
) {
    callback.onSuccess(0, "success getWifiList", wifiListItems)
}
