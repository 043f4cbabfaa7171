/*
 * Ends a failed Wi-Fi list fetch by closing the Bluetooth GATT link, then tracking a failure event
 * and calling onError, both with code -404.
 */
package com.ai.addxbind.devicebind

import app.ble.bean.WifiInfoBean
import com.a4x.ble.A4xBluetoothManager
import com.ai.addxbase.ResultCallback3

internal suspend fun reportScanAndSelectError(callback: ResultCallback3<List<WifiInfoBean>>) {
    // 断开连接
    A4xBluetoothManager.getInstance().closeGATT()
    BindUtil.bindSDKSelfTrack(
        event = "bind_get_wifi_list_fail",
        "error_code" to "-404",
        "error_msg" to "get wifi scan and auto select device error"
    )
    callback.onError(-404, "scan and auto select device error")
}
