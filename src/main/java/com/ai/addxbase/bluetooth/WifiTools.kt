package com.ai.addxbase.bluetooth

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.MacAddress
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiConfiguration.KeyMgmt
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSpecifier
import android.os.Build
import android.os.PatternMatcher
import android.text.TextUtils

import com.belvovia.common.utils.LogUtils
import com.ai.addxbase.contentprovider.MyApp
import com.a4x.ble.utils.Logger

import kotlin.LazyThreadSafetyMode
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Wraps Wi-Fi connection to one named access point. Below Android 10 (Q) it adds and enables a
 * saved configuration through WifiManager. From Q on it files a ConnectivityManager request with a
 * WifiNetworkSpecifier and binds the whole process to the network it gets. Outcomes are reported
 * through a callback: 1 means connected or bound, 0 means failed or lost, and 2 means the pre-Q
 * enable failed.
 */
@SuppressLint("MissingPermission")
class WifiTools {
    private val context = MyApp.getInstance()
    /**
     * Created on first use from the application context, so the instance holds no activity.
     */
    private val wifiManager: WifiManager by lazy {
        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    }
    val connectivityManager: ConnectivityManager by lazy {
        context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    /**
     * Set only when the pre-Q path enables its added network, and reset at the start of every
     * requestNetwork, so removeOldNetworkId removes only what the last pre-Q request added.
     */
    private var oldNetworkId: Int? = null


    /**
     * On Q and later, drops the current request and binding: unregister errors are swallowed, for
     * example when the callback was never registered or is already gone, and the networkCallback
     * field itself stays set. Before Q it forces the Wi-Fi link to drop and reconnect.
     */
    fun releaseNetworkIfCan() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                networkCallback?.let {
                    connectivityManager.unregisterNetworkCallback(it)
                }
            } catch (e: Exception) {

            }
            connectivityManager.bindProcessToNetwork(null)
        } else {
            wifiManager.disconnect()
            wifiManager.reconnect()
        }
    }

    /**
     * oldNetworkId is not cleared here, so a second call asks to remove the same id again before
     * reconnecting.
     */
    fun removeOldNetworkId() {
        oldNetworkId?.let {
            wifiManager.removeNetwork(it)
        }
        wifiManager.reconnect()
    }

    /**
     * Reports 1 on success. On failure it reports 0, or 2 when the pre-Q enable fails. The Q+ path
     * reports asynchronously from ActivityNetworkCallback or the timeout.
     */
    fun requestNetwork(
        needMacAddress: Boolean,
        ssid: String, pwd: String,
        onStateChange: (Int) -> Unit,
    ) {
        oldNetworkId = null
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // An empty password selects an open network, and any other password selects WPA.
            val security =
                if (TextUtils.isEmpty(pwd)) WifiCapability.WIFI_CIPHER_NO_PASS else WifiCapability.WIFI_CIPHER_WPA

            val wifiConfig = WifiConfiguration()

            // Clears every bit set so that only the algorithms chosen below end up in the
            // configuration.
            wifiConfig.allowedAuthAlgorithms.clear()
            wifiConfig.allowedGroupCiphers.clear()
            wifiConfig.allowedKeyManagement.clear()
            wifiConfig.allowedPairwiseCiphers.clear()
            wifiConfig.allowedProtocols.clear()

            // WifiConfiguration expects a plain-text SSID wrapped in double quotes, so "cam" is
            // stored as "\"cam\"".
            wifiConfig.SSID = "\"" + ssid + "\""
            var tempConfig: WifiConfiguration? = null
            val existingConfigs = wifiManager.configuredNetworks
            val existingConfigsIterator = existingConfigs.iterator()
            var findWifiConfig = false
            // Removes a saved copy only when exactly one saved configuration matches. With none,
            // tempConfig stays null. With two, the second match resets the flag and breaks, and
            // the check below nulls tempConfig.
            while (existingConfigsIterator.hasNext()) {
                val wifiConfiguration = existingConfigsIterator.next()
                if (wifiConfiguration.SSID == "\"" + ssid + "\"") {
                    if (findWifiConfig) {
                        // more than one saved configuration with this SSID: none is removed
                        findWifiConfig = false
                        break
                    }
                    tempConfig = wifiConfiguration
                    findWifiConfig = true
                }
            }
            if (!findWifiConfig) {
                tempConfig = null
            }
            // Deleting the old copy first makes the addNetwork call below create a fresh entry
            // with the new password.
            if (tempConfig != null) {
                wifiManager.removeNetwork(tempConfig.networkId)
                wifiManager.saveConfiguration()
            }
            if (security === WifiCapability.WIFI_CIPHER_NO_PASS) {
                wifiConfig.allowedKeyManagement.set(KeyMgmt.NONE)
            } else if (security === WifiCapability.WIFI_CIPHER_WEP) {
                //wep
                wifiConfig.hiddenSSID = true
                wifiConfig.wepKeys[0] = "\"" + pwd + "\""
                wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED)
                wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN)
                wifiConfig.allowedKeyManagement.set(KeyMgmt.NONE)
                wifiConfig.wepTxKeyIndex = 0
            } else if (security === WifiCapability.WIFI_CIPHER_WPA) {
                // A quoted preSharedKey is taken as an ASCII passphrase, not a hex key.
                wifiConfig.preSharedKey = "\"" + pwd + "\""
                wifiConfig.hiddenSSID = true
                wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN)
                wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP)
                wifiConfig.allowedKeyManagement.set(KeyMgmt.WPA_PSK)
                wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP)
                wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP)
                wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
                wifiConfig.status = WifiConfiguration.Status.ENABLED
            }
            // enableNetwork with attemptConnect true also disables the other saved networks, so
            // the device moves to this one.
            val id = wifiManager.addNetwork(wifiConfig)
            val boo = wifiManager.enableNetwork(id, true)
            if (boo) {
                Logger.d("WifiTools", "requestNetworkAfter 2")
                onStateChange(1)
                oldNetworkId = id
            } else {
                Logger.d("WifiTools", "requestNetworkAfter 3")
                onStateChange(2)
            }
            return
        }
        
        // Android 10+ connection implementation
        LogUtils.d("WifiTools", "[AP Connection] Android 10+ connection: SSID=$ssid, hasPwd=${pwd.isNotEmpty()}, needMacAddress=$needMacAddress")
        
        // From here on the code runs only on Q and later.
        var mSpecifierBuilder = WifiNetworkSpecifier.Builder()
        mSpecifierBuilder.setSsid(ssid)
        
        // The stored BSSID pins the request to one radio only when the caller asks for it. A
        // malformed value is logged and skipped, and the request goes on by SSID alone.
        val bssid = BindSharePrefrence.INSTANCE.getWifiBssid(ssid);
        if(bssid.isNotEmpty() && needMacAddress){
            try{
                Logger.d("WifiTools", "[AP Connection] Using stored BSSID=$bssid for SSID=$ssid")
                mSpecifierBuilder.setBssid(MacAddress.fromString(bssid))
            }catch (e: Exception) {
                Logger.e("WifiTools", "[AP Connection] Invalid MAC address format: $bssid, error: ${e.message}")
            }
        }
        // If the builder rejects the passphrase, 0 is reported and no request or timeout is
        // created.
        if (!TextUtils.isEmpty(pwd)) {
            try{
                mSpecifierBuilder.setWpa2Passphrase(pwd)
            }catch (e:Exception){
                Logger.e("WifiTools", "[AP Connection] Error setting WPA2 passphrase: ${e.message}")
                onStateChange.invoke(0)
                return
            }
        }
        val wSpecifier = mSpecifierBuilder.build()

        // Removing the INTERNET capability lets an access point without upstream connectivity
        // still satisfy the request.
        val networkRequest = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .setNetworkSpecifier(wSpecifier)
            .build()
        // Drops any earlier timeout, callback and process binding before the new request is registered.
        (networkCallback as? ActivityNetworkCallback)?.jobTimeout?.element?.cancel()
        releaseNetworkIfCan();
        // filled in after the callback is created, so the callback can cancel the timeout later
        val jobTimeout = Ref.ObjectRef<Job?>()
        networkCallback = ActivityNetworkCallback(ssid,onStateChange,jobTimeout)
        // Fires after 20 × 1000 = 20000 ms unless onAvailable, onUnavailable or a request failure
        // cancels it. It reads the networkCallback field when it fires, which is why a new request
        // cancels the previous timeout first.
        jobTimeout.element = MainScope().launch {
            delay(20 * 1000L)
            LogUtils.e("WifiTools", "[AP Connection] Connection request timed out for SSID=$ssid")
            try {
                networkCallback?.let {
                    connectivityManager.unregisterNetworkCallback(it)
                }
            } catch (e: Exception) {
                LogUtils.e("WifiTools", "[AP Connection] Error unregistering callback on timeout: ${e.message}")
            }
            onStateChange.invoke(0)
        }
        try {
            // The non-null assertion holds because the field was assigned just above. If the
            // request throws, the timeout is cancelled so 0 is reported only once.
            connectivityManager.requestNetwork(networkRequest, networkCallback!!)
            LogUtils.d("WifiTools", "[AP Connection] Network request submitted for SSID=$ssid")
        } catch (e: Exception) {
            LogUtils.e("WifiTools", "[AP Connection] Error requesting network: ${e.message}")
            jobTimeout.element?.cancel()
            onStateChange.invoke(0)
        }
    }

    /**
     * Holds the callback of the latest requestNetwork call. releaseNetworkIfCan and the timeout
     * unregister whatever it holds at that moment.
     */
    var networkCallback: ConnectivityManager.NetworkCallback? = null

    /**
     * Each instance serves one request and unregisters itself on loss, on unavailability or when
     * binding fails. The shared jobTimeout lets it stop the 20-second timeout.
     */
    inner class ActivityNetworkCallback(
        val SSID: String,
        val onStateChange: (Int) -> Unit,
        val jobTimeout: Ref.ObjectRef<Job?>,
    ) : ConnectivityManager.NetworkCallback() {

        /**
         * Set by onAvailable and cleared when binding fails, so onLost reacts only to the network
         * this request actually bound.
         */
        private var gotNetwork: Network? = null

        override fun onLost(network: Network) {
            LogUtils.e("WifiTools", "onLost for SSID=$SSID ${Thread.currentThread().name}")
            // Networks are compared by their string form. A loss before onAvailable, or after a
            // failed bind, finds gotNetwork null and is ignored.
            if(TextUtils.equals(gotNetwork?.toString(),network.toString())){
                connectivityManager.unregisterNetworkCallback(this)
                onStateChange(0)
            }
        }

        override fun onUnavailable() {
            LogUtils.e("WifiTools", "onUnavailable ${Thread.currentThread().name}")
            // Cancelling the timeout first keeps 0 from being reported a second time after 20 s.
            jobTimeout.element?.cancel()
            connectivityManager.unregisterNetworkCallback(this)
            onStateChange(0)
        }

        override fun onAvailable(network: Network) {
            jobTimeout.element?.cancel()
            gotNetwork = network
            LogUtils.d("WifiTools", "[AP Connection] Network available for SSID=$SSID: $network")

            try {
                // Binding routes the process's sockets through the access point even though it has
                // no internet. Binding may return false, and that is reported as 0 while the
                // callback stays registered.
                var temp = connectivityManager.bindProcessToNetwork(network)
                LogUtils.i("WifiTools", "[AP Connection] bindProcessToNetwork result for SSID=$SSID: $temp, Thread=${Thread.currentThread().name}")
                onStateChange.invoke(if (temp) 1 else 0)
            } catch (e: Exception) {
                LogUtils.e("WifiTools", "[AP Connection] Error binding process to network: ${e.message}")
                // Clearing gotNetwork makes any later onLost for this network a no-op after the
                // failure has already been reported.
                gotNetwork = null
                val networkCallback = this
                connectivityManager.unregisterNetworkCallback(networkCallback)
                networkCallback.onStateChange(0)
            }
        }
    }

    /**
     * Holds the requestOldNetwork callback so the next call can unregister it; after each call the
     * list holds one entry.
     */
    var listCallback =
        ArrayList<ConnectivityManager.NetworkCallback>()

    /**
     * On Q and later, requests any Wi-Fi whose SSID starts with "addx" and binds the process when
     * one appears. It reports nothing to callers, and before Q it does nothing. It works
     * independently of networkCallback and requestNetwork.
     */
    fun requestOldNetwork() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val wSpecifier = WifiNetworkSpecifier.Builder()
                .setSsidPattern(PatternMatcher("addx", PatternMatcher.PATTERN_PREFIX))
                .build()
            val networkRequest = NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .setNetworkSpecifier(wSpecifier)
                .build()
            val networkCallback = object : ConnectivityManager.NetworkCallback() {
                override fun onLost(network: Network) {
                    super.onLost(network)
                    Logger.d("WifiTools", "onLost")
                }

                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    // The bind happens as a side effect of building this log message; its result
                    // is only logged.
                    Logger.d(
                        "WifiTools",
                        "bindProcessToNetwork ${
                            connectivityManager.bindProcessToNetwork(network)
                        }  Thead = ${Thread.currentThread().name}"
                    )
                }

                override fun onUnavailable() {
                    super.onUnavailable()
                    Logger.d("WifiTools", "onUnavailable")
                }
            }
            // Unregister failures for stale callbacks are ignored so that the new request is still
            // filed.
            listCallback.forEach {
                try {
                    connectivityManager.unregisterNetworkCallback(it)
                } catch (e: Exception) {
                }
            }
            listCallback.clear()
            listCallback.add(networkCallback)
            connectivityManager.requestNetwork(
                networkRequest,
                networkCallback
            )
        }
    }

    /**
     * Creates one shared WifiTools on first access, with synchronized lazy initialization so
     * concurrent first callers get the same object. The JvmName rename keeps the property getter
     * from clashing with getInstance() on the JVM.
     */
    companion object {
        @get:JvmName("instanceValue")
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            WifiTools()
        }

        @JvmStatic
        fun getInstance(): WifiTools = instance
    }

}
