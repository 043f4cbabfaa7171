/*
 * Reports an unusable Wi-Fi list response by tracking a failure event, then calling the callback's
 * onError, both with code -400.
 */
package com.ai.addxbind.devicebind

import app.ble.bean.WifiInfoBean
import com.ai.addxbase.ResultCallback3

internal suspend fun reportWifiListResponseError(callback: ResultCallback3<List<WifiInfoBean>>) {
    BindUtil.bindSDKSelfTrack(
        event = "bind_get_wifi_list_fail",
        "error_code" to "-400",
        "error_msg" to "get wifi device response is error"
    )
    callback.onError(-400, "device response is error")
}
