/*
 * Connects the phone to a Wi-Fi access point by SSID and password, then checks that the connection
 * really holds. It also restores or releases the network afterwards. connect first makes sure
 * Wi-Fi is on and returns at once if the phone is already on the target SSID. Otherwise it asks
 * WifiTools for the network and, on success, checks the current SSID once a second before
 * reporting through ConnectListener. oldNetworkId is set by connect and read by the release
 * methods, so those methods report on the most recent connect call. A shared instance is exposed
 * through the companion object.
 */
package com.ai.addxbase.bluetooth

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.a4x.ble.utils.Logger
import com.belvovia.common.utils.NetworkUtils
import com.ai.addxbase.contentprovider.MyApp
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class WifiOprater {
    val mWifiManager = MyApp.instance.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    private var stateSubscription: Subscription? = null


    /**
     * Holds the quoted SSID of whatever network was connected when connect started, or null if
     * none. It is cleared at the start of every connect call.
     */
    private var oldNetworkId: String? = null

    @SuppressLint("MissingPermission")
    fun releaseNetWork(): Boolean {
        WifiTools.getInstance().releaseNetworkIfCan()
        // Returns true only if a Wi-Fi network was connected when connect last ran, whatever the
        // release did.
        return oldNetworkId != null
    }

    fun unbindNetworkAfterM() {
        val connectivityManager = MyApp.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Passing null clears any process-wide network binding, so new sockets use the system
        // default network again.
        connectivityManager.bindProcessToNetwork(null)
    }

    interface ConnectListener {
        fun onConnected()
        fun onConnectFailed(msg: String)
        fun onUnavailable(msg: String)
    }

    fun connect(
        needWifiBindNetWork: Boolean,
        ssid: String,
        pwd: String,
        l: ConnectListener
    ) {
        // Reset first, so a value left over from an earlier call is not reported by the release
        // methods.
        oldNetworkId = null
        // 首先确保 WiFi 已启用
        if (!mWifiManager.isWifiEnabled) {
            val enabledResult = mWifiManager.setWifiEnabled(true)
            if (!enabledResult) {
                // The permission flag is logged as true below Android Q without checking
                // CHANGE_WIFI_STATE. On Q and above it reflects the runtime check.
                val deviceInfo = "${Build.MANUFACTURER} ${Build.MODEL}, Android=${Build.VERSION.RELEASE}, hasPermission=${Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(MyApp.instance, Manifest.permission.CHANGE_WIFI_STATE) == PackageManager.PERMISSION_GRANTED}"
                Logger.e("WifiOprater", "[AP Connection] Failed to enable WiFi: device=$deviceInfo")
                l.onUnavailable("[AP Connection] Failed to enable WiFi: device=$deviceInfo")
                return
            }
        }
        val wifiInfo = NetworkUtils.getWifiInfo(MyApp.instance)
        if (wifiInfo != null) {
            Logger.d("WifiOprater", "$ssid ${wifiInfo.ssid}")
            oldNetworkId = wifiInfo.ssid
            // WifiInfo.ssid wraps a UTF-8 SSID in double quotes, so the target is wrapped before
            // comparing. For example, ssid Cam_1 matches "Cam_1" with the quotes included.
            if (wifiInfo.ssid == "\"" + ssid + "\"") {
                Logger.d(
                    "WifiOprater",
                    "[AP Connection] Already connected to target AP: ${wifiInfo.ssid}, BSSID=${wifiInfo.bssid}, RSSI=${wifiInfo.rssi}"
                )
                l.onConnected()
                return
            }
        }
        // 验证 wifi 名称有效性
        if (ssid.isEmpty()) {
            Logger.e("WifiOprater", "[AP Connection] Empty SSID provided for WiFi connection")
            l.onConnectFailed("[AP Connection] Empty SSID provided for WiFi connection")
            return
        }

        // Status 1 means the request succeeded, status 2 means the network is unavailable, and any
        // other value is a generic failure. Success is only reported after the SSID is confirmed
        // by polling.
        WifiTools.getInstance().requestNetwork(needWifiBindNetWork, ssid, pwd
        ) { status ->
            if (status == 1) {
                // 连接成功
                Logger.d(
                    "WifiOprater", 
                    "[AP Connection] WiFi connection initially successful, verifying connection state for SSID: $ssid"
                )
                checkWifiConnectInfoState(ssid, l)
            } else if (status == 2) {
                // 无法连接
                val errorMsg = "[AP Connection] WiFi network unavailable for SSID: $ssid, password length: ${pwd.length}, Android=${Build.VERSION.RELEASE}, hasLocation=${checkLocationPermission()}"
                Logger.e("WifiOprater", errorMsg)
                l.onUnavailable(errorMsg)
            } else {
                // 其他错误
                val errorMsg = "[AP Connection] WiFi connection failed for SSID: $ssid, password length: ${pwd.length}, Android=${Build.VERSION.RELEASE}, current WiFi: ${getCurrentWifiInfo()}"
                Logger.e("WifiOprater", errorMsg)
                l.onConnectFailed(errorMsg)
            }
        }
    }

    /**
     * This overload always asks WifiTools to bind the process to the new network.
     */
    fun connect(ssid: String, pwd: String, l: ConnectListener) {
        Logger.d("APWIFI", "SSID is $ssid and pwd length is ${pwd.length}")
        connect(true, ssid, pwd, l)
    }

    /**
     * 将网络恢复至原来的网络模式
     */
    @SuppressLint("MissingPermission")
    fun enableOldNetWork(): Boolean {
        // On Android Q and later the requested network is released. Older versions remove the
        // stored network id instead. Both branches return the same oldNetworkId test.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WifiTools.getInstance().releaseNetworkIfCan()
        } else {
            WifiTools.getInstance().removeOldNetworkId()
            Logger.d("WifiOprater", "mOldNetworkId = $oldNetworkId")
        }
        return oldNetworkId != null
    }

    /**
     * 判断手机Wifi是否可用
     */
    fun isWifiEnable(cxt: Context): Boolean {
        var result = false
        val mWifiManager = this.mWifiManager
        if (mWifiManager.isWifiEnabled) {
            val info = mWifiManager.connectionInfo
            // A networkId of -1 means the phone is not on any configured network, so Wi-Fi being
            // switched on is not enough for true.
            if (info != null && info.networkId != -1) {
                result = true
            }
        }
        return result
    }

    private fun checkLocationPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            MyApp.instance,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Any earlier check still running is cancelled first, so only the latest connect attempt can
     * call its listener.
     */
    private fun checkWifiConnectInfoState(ssid: String, l: ConnectListener) {
        // 进一步检测是否连接上的 wifi 是否是自己的设备，保证 wifi 成功使用的唯一性
        stateSubscription?.unsubscribe()

        Logger.d(
            "WifiOprater", 
            "[AP Connection] Starting to verify connection state for SSID: $ssid, attempts: 20"
        )

        // interval emits at once and then every second, and take(20) limits this to 20 checks over
        // about 19 seconds. After the 20th check the stream completes and onCompleted reports a
        // timeout. observeOn delivers every listener callback on the main thread.
        stateSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
            .onBackpressureBuffer()
            .take(20)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<Long>() {
                override fun onCompleted() {
                    val errorMsg = "[AP Connection] Verification timed out after 20 attempts for SSID: $ssid"
                    Logger.e("WifiOprater", errorMsg)
                    l.onConnectFailed(errorMsg)
                }

                override fun onError(e: Throwable) {
                    val errorMsg = "[AP Connection] Verification failed for SSID: $ssid, error: ${e.message}"
                    Logger.e("WifiOprater", errorMsg)
                    l.onConnectFailed(errorMsg)
                }

                override fun onNext(aLong: Long) {
                    val info = NetworkUtils.getWifiInfo(MyApp.instance)
                    Logger.d(
                        "WifiOprater",
                        "[AP Connection] Verification attempt ${aLong + 1}/20: Current SSID=${info?.ssid ?: "null"}, expected=\"$ssid\""
                    )

                    if (info != null && info.ssid == "\"" + ssid + "\"") {
                        Logger.d(
                            "WifiOprater", 
                            "[AP Connection] Connection verified successfully for SSID: $ssid"
                        )
                        // Verified: the checks stop here (onCompleted would report the 20-check timeout)
                        this.unsubscribe()
                        // The listener is called after unsubscribing, so a later onCompleted
                        // cannot report a failure as well.
                        l.onConnected()
                    }
                }
            })
    }

    /**
     * 获取当前 WiFi 信息，用于日志记录和诊断
     *
     * @return 返回当前 WiFi 信息字符串
     */
    fun getCurrentWifiInfo(): String {
        // An exception is turned into the returned string instead of being thrown, because this is
        // called while building a failure message.
        return try {
            val wifiInfo = NetworkUtils.getWifiInfo(MyApp.instance)
            "SSID=${wifiInfo?.ssid ?: "none"}, BSSID=${wifiInfo?.bssid ?: "none"}, RSSI=${wifiInfo?.rssi ?: 0}"
        } catch (e: Exception) {
            "Error getting WiFi info: ${e.message}"
        }
    }

    companion object {
        @get:JvmName("instanceValue")
        var instance = WifiOprater()

        @JvmStatic
        fun getInstance(): WifiOprater = instance
    }
}
