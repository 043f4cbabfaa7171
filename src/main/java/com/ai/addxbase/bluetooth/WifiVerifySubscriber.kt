/*
 * Polls Wi-Fi state on each tick of a Long stream until the phone is confirmed on the target SSID.
 * Each tick first checks location permission, then compares the current SSID and supplicant state.
 * A match, or missing location permission, unsubscribes and reports connected. If the stream
 * completes without either, a connection failure is reported along with the current Wi-Fi info.
 */
package com.ai.addxbase.bluetooth

import android.Manifest
import android.content.pm.PackageManager
import android.net.wifi.SupplicantState
import androidx.core.content.ContextCompat
import com.a4x.ble.utils.Logger
import com.belvovia.common.utils.NetworkUtils
import com.ai.addxbase.contentprovider.MyApp
import com.ai.addxnet.HttpSubscriber

class WifiVerifySubscriber internal constructor(
    private val wifiOprater: WifiOprater,
    private val ssid: String,
    private val listener: WifiOprater.ConnectListener
) : HttpSubscriber<Long>() {
    /**
     * This is reached when the stream ends without an earlier unsubscribe; both success paths
     * unsubscribe before calling onConnected.
     */
    override fun onCompleted() {
        val errorMsg = "[AP Connection] Connection verification timed out after 20 attempts for SSID: $ssid, current WiFi: ${wifiOprater.getCurrentWifiInfo()}"
        Logger.defaultLogger.e("WifiOprater", errorMsg)
        listener.onConnectFailed(errorMsg)
    }

    override fun doOnNext(t: Long?) {
        val verificationAttempt = t.toString()
        Logger.defaultLogger.d("WifiOprater", "[AP Connection] Verification attempt #$verificationAttempt: checking connection state for SSID: $ssid")
        val permission =
            ContextCompat.checkSelfPermission(MyApp.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION)
        // Without fine location the SSID cannot be read reliably, so this case is treated as
        // connected and polling stops.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            unsubscribe()
            Logger.defaultLogger.d("WifiOprater", "[AP Connection] Location permission not granted, assuming connected")
            listener.onConnected()
            return
        }
        val wifiInfo = NetworkUtils.getWifiInfo(MyApp.getInstance())
        if (wifiInfo != null) {
            Logger.defaultLogger.d("WifiOprater", "[AP Connection] Current WiFi: SSID=${wifiInfo.ssid}, state=${wifiInfo.supplicantState}")
            // contentEquals needs an exact match, so ssid must be in the same form WifiInfo
            // reports, for example with surrounding quotes. The supplicant must also have finished
            // association (COMPLETED).
            if (wifiInfo.ssid.contentEquals(ssid) && wifiInfo.supplicantState == SupplicantState.COMPLETED) {
                unsubscribe()
                Logger.defaultLogger.d("WifiOprater", "[AP Connection] Successfully verified connection to SSID: $ssid")
                listener.onConnected()
            }
        } else {
            // A null reading does not stop polling; the next tick tries again.
            Logger.defaultLogger.d("WifiOprater", "[AP Connection] No WiFi connection info available during verification attempt #$verificationAttempt")
        }
    }
}
