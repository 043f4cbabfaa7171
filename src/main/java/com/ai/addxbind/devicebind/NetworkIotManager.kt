/*
 * Reports the current Wi-Fi network name through WifiNameProvider, with the lookup gated on
 * location permission. getWifiName checks for fine or coarse location access, then emitWifiInfo
 * inspects the active network's capabilities and reads the SSID from WifiManager only when that
 * network uses Wi-Fi transport. Without permission, it asks through
 * requestLocationAuthorizationIfNeeded, which can prompt only from an Activity and answers false
 * right after prompting, so the caller gets NOT_WIFI and must ask again once the user grants
 * access.
 */
package com.ai.addxbind.devicebind

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class NetworkIotManager(private val context: Context) : WifiNameProvider {

    /**
     * If this service is null while the device is on Wi-Fi, the SSID is null, so the result is
     * EMPTY_WIFI with null extras.
     */
    private val wifiManager: WifiManager? by lazy {
        context.getSystemService(Context.WIFI_SERVICE) as? WifiManager
    }

    /**
     * If this service is null, the capabilities are null, so every lookup reports NOT_WIFI.
     */
    private val connectivityManager: ConnectivityManager? by lazy {
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    }

    /**
     * Either fine or coarse access is enough to pass.
     */
    private fun hasLocationPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
    }

    private fun emitWifiInfo(callback: (String?, WifiResType, Map<String, Any>?) -> Unit) {
        val activeNetwork = connectivityManager?.activeNetwork
        val networkCapabilities = connectivityManager?.getNetworkCapabilities(activeNetwork)

        // Check if the active connection uses the Wi-Fi transport.
        if (networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true) {
            // Now that we know the device is on Wi-Fi, get the details.
            val wifiSsid = wifiManager?.connectionInfo?.ssid?.removeSurrounding("\"")
            // A raw SSID of "\"Home\"" becomes Home and yields NORMAL; a null or empty name yields
            // EMPTY_WIFI.
            val wifiType = if (wifiSsid.isNullOrEmpty()) WifiResType.EMPTY_WIFI else WifiResType.NORMAL

            // Extras are built only when an SSID was read, and they re-read connectionInfo, so the
            // SSID entry keeps its surrounding quotes.
            val extInfo = wifiSsid?.let {
                wifiManager?.connectionInfo?.let {
                    mapOf(
                        "SSID" to (it.ssid ?: ""),
                        "BSSID" to (it.bssid ?: ""),
                        "ipAddress" to it.ipAddress,
                        "linkSpeed" to it.linkSpeed,
                        "networkId" to it.networkId
                    )
                } ?: emptyMap()
            }
            callback(wifiSsid, wifiType, extInfo)
        } else {
            // The device is not connected to Wi-Fi.
            callback(null, WifiResType.NOT_WIFI, null)
        }
    }

    override fun getWifiName(completion: (String?, WifiResType, Map<String, *>?) -> Unit) {
        if (hasLocationPermission()) {
            emitWifiInfo(completion)
        } else {
            requestLocationAuthorizationIfNeeded { granted ->
                if (granted) {
                    emitWifiInfo(completion)
                } else {
                    completion(null, WifiResType.NOT_WIFI, null)
                }
            }
        }
    }

    override fun requestLocationAuthorizationIfNeeded(completion: (Boolean) -> Unit) {
        if (hasLocationPermission()) {
            completion(true)
            return
        }

        // The request can only be initiated from an Activity.
        if (context is Activity) {
            val permissions = arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            // The Activity's onRequestPermissionsResult receives 1001 as the request code along
            // with the user's answer.
            ActivityCompat.requestPermissions(context, permissions, 1001)
            // The result of the request arrives asynchronously, so report false for now.
            completion(false)
        } else {
            BindLogger.INSTANCE.i("NetworkIotManager", "Context is not an Activity, cannot request permissions.")
            completion(false)
        }
    }
}
