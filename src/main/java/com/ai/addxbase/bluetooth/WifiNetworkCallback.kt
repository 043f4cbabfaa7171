/*
 * Callback for an AP network request. When the network appears, it cancels the job held in the
 * shared reference, binds the whole process to that network and reports 1. When the request cannot
 * be satisfied, it cancels the job, clears the binding, unregisters itself and reports 2. A later
 * loss of the network clears the binding and unregisters without calling back. Blocked-status and
 * capability changes are only logged.
 */
package com.ai.addxbase.bluetooth

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.a4x.ble.utils.Logger
import com.belvovia.common.utils.LogUtils
import kotlin.jvm.functions.Function1 as Callback2
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

class WifiNetworkCallback internal constructor(
    private val jobRef: Ref.ObjectRef<Job>,
    private val tools: WifiTools,
    private val callback: Callback2<Int, Unit>,
    private val ssid: String,
) : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        // The job is read through the shared reference when the callback fires, so a job assigned
        // after registration is the one cancelled; a null job is skipped.
        jobRef.element?.cancel()

        // Binding routes this process's sockets over the AP network even though it may lack
        // internet; the result is false if the binding failed.
        val result = tools.connectivityManager.bindProcessToNetwork(network)
        Logger.defaultLogger.d("WifiTools", "[AP Connection] Network available, binding result=$result, thread=${Thread.currentThread().name}")
        callback.invoke(1)
    }

    override fun onBlockedStatusChanged(network: Network, blocked: Boolean) {
        super.onBlockedStatusChanged(network, blocked)
        Logger.defaultLogger.d("WifiTools", "[AP Connection] Network blocked status changed: blocked=$blocked")
    }

    override fun onCapabilitiesChanged(
        network: Network,
        networkCapabilities: NetworkCapabilities
    ) {
        super.onCapabilitiesChanged(network, networkCapabilities)
        val hasInternet = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        val validated = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        Logger.defaultLogger.d("WifiTools", "[AP Connection] Network capabilities changed: hasInternet=$hasInternet, validated=$validated")
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        Logger.defaultLogger.d("WifiTools", "[AP Connection] Network lost for SSID=$ssid")
        // 当 WiFi 断开时，解绑网络
        tools.connectivityManager.bindProcessToNetwork(null)

        // Unregistering a callback that is no longer registered throws, so the error is only
        // logged.
        try {
            tools.connectivityManager.unregisterNetworkCallback(this)
        } catch (e: Exception) {
            LogUtils.e("WifiTools", "[AP Connection] Error unregistering callback: ${e.message}")
        }
    }

    override fun onUnavailable() {
        super.onUnavailable()
        jobRef.element?.cancel()

        LogUtils.d("WifiTools", "[AP Connection] Network unavailable for SSID=$ssid")
        tools.connectivityManager.bindProcessToNetwork(null)

        try {
            tools.connectivityManager.unregisterNetworkCallback(this)
        } catch (e: Exception) {
            LogUtils.e("WifiTools", "[AP Connection] Error unregistering callback: ${e.message}")
        }
        // Code 2 is reported only after the binding is cleared and the callback is unregistered.
        callback.invoke(2)
        Logger.defaultLogger.d("WifiTools", "onUnavailable")
    }
}
