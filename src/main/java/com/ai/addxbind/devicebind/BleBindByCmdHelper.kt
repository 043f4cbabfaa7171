package com.ai.addxbind.devicebind

import app.ble.bean.BleDataBean
import app.ble.bean.SimNetworkConfig
import com.a4x.ble.A4xBluetoothManager
import com.alibaba.fastjson.JSON

/**
 * Builds the BLE request that hands the Wi-Fi name and password to a camera again.
 */
object BleBindByCmdHelper {
    fun getDataTransfer(userSn: String?, ssid: String, password: String?): BleDataBean =
        BleDataBean().apply {
            bleToken = A4xBluetoothManager.getInstance().bleToken
            msgType = "request"
            command = "updateInfo"
            data = JSON.toJSONString(SimNetworkConfig().apply {
                this.ssid = ssid
                this.pwd = password ?: ""
            })
        }
}
