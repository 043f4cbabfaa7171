/*
 * Reacts to the outcome of joining a device's Wi-Fi access point before a socket request is sent.
 * On success it stores the current BSSID against the configured SSID and user serial, then hands
 * the request to the manager to send. On failure or unavailability it cancels that same request
 * with a reason code.
 */
package com.ai.addxbase.bluetooth

import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.NetworkUtils
import com.ai.addxbase.VideoSharePreManager
import com.ai.addxbase.bluetooth.request.BaseRequestData
import com.ai.addxbase.bluetooth.response.BaseResponseData
import com.ai.addxbase.contentprovider.MyApp

class ApConnectListener internal constructor(
    private val config: SocketMessageConfig,
    private val manager: APSocketManager,
    private val request: BaseRequestData,
    private val client: LocalWebSocketClient<BaseResponseData>
) :
    WifiOprater.ConnectListener {
    override fun onConnectFailed(errMsg: String) {
        // If the AP join failed but the socket client still reports connected, the cancel reason
        // is SOCKET_DISCONNECT instead of AP_DISCONNECTED.
        if (client.isConnected()) {
            LogUtils.d("APSocketManager", "sendMessage onConnectFailed socket connected")
            APSocketManager.cancelMessage(
                manager,
                request,
                APSocketManager.Message.SOCKET_DISCONNECT
            )
            return
        }
        LogUtils.d("APSocketManager", "sendMessage onConnectFailed socket not connected")
        APSocketManager.cancelMessage(manager, request, APSocketManager.Message.AP_DISCONNECTED)
    }

    override fun onConnected() {
        // 连接成功就保存bssid
        val wifiInfo = NetworkUtils.getWifiInfo(MyApp.getInstance())
        // When no Wi-Fi info is available, the BSSID is not saved, but the request is still sent
        // below.
        if (wifiInfo != null) {
            LogUtils.d("APSocketManager", "it.bssid  : " + wifiInfo)
            VideoSharePreManager.getInstance()
                .setApDeviceSsidByBssid(wifiInfo.bssid, config.ssid)
            BindSharePrefrence.INSTANCE.saveWifiBssid(config.ssid, wifiInfo.bssid)
            BindSharePrefrence.INSTANCE.saveWifiSsidByUserSn(config.userSN, wifiInfo.bssid)
        }
        LogUtils.d("APSocketManager", "sendMessage AP CONNECTED " + config.ssid)
        // Sending happens only on this success path; every failure path cancels the request
        // instead.
        manager.sendMessageToSocket(request, config)
    }

    override fun onUnavailable(errMsg: String) {
        LogUtils.d("APSocketManager", "sendMessage onUnavailable")
        APSocketManager.cancelMessage(manager, request, APSocketManager.Message.AP_DISCONNECTED)
    }
}
