/*
 * Turns AP connection events from BleWifiManager into calls on a ConnectResultListener, and
 * retries through BleWifiManager.retryConnectAP while canRetryAp allows it. Whenever
 * wifiDetectPending is true, no event is retried or passed to the listener, so only the superclass
 * hook and logging run.
 */
package com.ai.addxbind.devicebind.bluetooth

import com.ai.addxbind.devicebind.BindLogger

class RetryingApCallback(
    private val wifiManager: BleWifiManager,
    private val callback: BleWifiManager.ConnectResultListener
) : BleWifiManager.ApConnectCallback() {

    override fun onConnected() {
        super.onConnected()
        // Success goes to the listener only when no Wi-Fi detection is pending. The superclass
        // call and the log run either way.
        if (wifiManager.wifiDetectPending.not()) {
            callback.onConnectSuccess()
        }
        BindLogger.INSTANCE.w("BleWifiManager", "[AP Connection]  onConnected")
    }

    override fun onUnavailable(errorMsg: String) {
        super.onUnavailable(errorMsg)
        BindLogger.INSTANCE.w("BleWifiManager", "[AP Connection]  onUnavailable mRetryAP : ${wifiManager.canRetryAp}")
        // Retry the AP connection if allowed; report failure only when no detection is pending
        if (wifiManager.canRetryAp && wifiManager.wifiDetectPending.not()) {
            BleWifiManager.retryConnectAP(wifiManager, callback)
        } else if (wifiManager.wifiDetectPending.not()) {
            callback.onConnectFailed(BleWifiManager.FailedReason.WIFI_UNAVAILABLE)
        }
    }

    override fun onConnectFailed(errorMsg: String) {
        super.onConnectFailed(errorMsg)
        BindLogger.INSTANCE.w("BleWifiManager", "[AP Connection]  onConnectFailed mRetryAP : ${wifiManager.canRetryAp}")
        // This follows the same retry rule as onUnavailable, but once retries are exhausted the
        // listener gets WIFI_CONNECT_FAILED instead of WIFI_UNAVAILABLE.
        if (wifiManager.canRetryAp && wifiManager.wifiDetectPending.not()) {
            BleWifiManager.retryConnectAP(wifiManager, callback)
        } else if (wifiManager.wifiDetectPending.not()) {
            callback.onConnectFailed(BleWifiManager.FailedReason.WIFI_CONNECT_FAILED)
        }
    }

}
