/*
 * Reports a device's non-success return code for the Wi-Fi list, tracking a failure event and
 * calling onError, both with code -401 and returnCode.
 */
package com.ai.addxbind.devicebind

import app.ble.bean.WifiInfoBean
import com.ai.addxbase.ResultCallback3

internal suspend fun reportWifiListErrorCode(
    returnCode: Int,
    callback: ResultCallback3<List<WifiInfoBean>>
) {
    BindUtil.bindSDKSelfTrack(
        event = "bind_get_wifi_list_fail",
        "error_code" to "-401",
        "error_msg" to "get wifi device response error code is:$returnCode"
    )
    callback.onError(-401, "device response error code is:$returnCode")
}
