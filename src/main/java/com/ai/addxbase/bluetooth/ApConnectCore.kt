/*
 * Joins a device's access-point Wi-Fi and logs into the device, then reports the result to a
 * listener registered per serial number. connectAp checks location permissions, stores the
 * listener weakly in mCallbackMap and schedules a 30-second timeout in mTimeoutFutureMap. If the
 * phone is already on the device's SSID, it logs in directly; otherwise it joins the network
 * through WifiOprater and logs in once connected. Login goes through commandLoginFromDevice, whose
 * socket callback looks the listener up by serial number again, so the map entry must exist first.
 * Error codes are -10403 for missing permission, -10402 for a timeout or failed connect, and
 * -10401 for a failed login.
 */
package com.ai.addxbase.bluetooth

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.net.wifi.WifiInfo
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.belvovia.common.utils.BrandUtils
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.NetworkUtils
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.AppContextHolder
import com.ai.addxbase.ResultCallback3
import com.ai.addxbase.VideoSharePreManager
import com.ai.addxbase.bluetooth.request.BaseRequestData
import com.ai.addxbase.bluetooth.response.BaseResponseData
import com.ai.addxbase.contentprovider.MyApp
import com.alibaba.fastjson.JSON
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

class ApConnectCore private constructor(){
    val TAG: String = "ApLoginManager"
    /**
     * Listeners are keyed by serial number and held weakly, so a listener that has been collected
     * is skipped without error. A later connectAp for the same serial replaces the entry.
     */
    @Volatile
    var mCallbackMap: ConcurrentHashMap<String, WeakReference<ResultCallback3<String>?>?> =
        ConcurrentHashMap()
   /**
    * Holds the pending timeout for each serial number; connectAp cancels any earlier one before
    * scheduling anew.
    */
   var mTimeoutFutureMap: ConcurrentHashMap<String, ScheduledFuture<*>?> =
        ConcurrentHashMap()
     /**
      * Runs the timeout tasks on three pool threads, so a listener's timeout onError arrives off
      * the calling thread.
      */
     var mScheduledThreadPoolExecutor: ScheduledThreadPoolExecutor =
        ScheduledThreadPoolExecutor(3)

    private val wifiOprater: WifiOprater by lazy {
        WifiOprater.getInstance()

    }

    companion object {
        var TAG: String = "ApLoginManager"
        /**
         * The synchronized lazy creates a single ApConnectCore even when several threads first
         * touch INSTANCE at once.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ApConnectCore() }
        @JvmStatic
        val INSTANCE by instanceLazy

        /**
         * The 30-second connect timeout of userSn: its listener gets -10402.
         */
        @JvmStatic
        fun notifyTimeout(core: ApConnectCore, userSn: String) {
            core.mCallbackMap[userSn]?.get()?.onError(-10402, "time out")
        }
        /**
         * Returns the first stored AP device, excluding deleted ones, that matches the current
         * Wi-Fi. Returns null when there is no Wi-Fi info or no match.
         */
        fun isConnectedWifiToApDevice(): DeviceBean? {
            val wifiInfo: WifiInfo? =
                NetworkUtils.getWifiInfo(AppContextHolder.getInstance().getmContext())
            if (wifiInfo != null) {
                val ssid =
                    VideoSharePreManager.getInstance().getApDeviceSsidByBssid(wifiInfo.bssid)
                LogUtils.d(
                    TAG,
                    "aplist---wifiInfo--ssid:$ssid--wifiInfo.ssid:" + wifiInfo.ssid + "---wifiInfo.bssid:" + wifiInfo.bssid
                )
                for (local in APDeviceManager.INSTANCE.getAPDeviceListExcludeIsDeleted()) {
                    LogUtils.d(
                        TAG,
                        "aplist---wifiInfo----local.apDeviceSSID:" + local.apDeviceSSID
                    )
                    // There are three matches: the SSID saved for this BSSID in onConnected, the
                    // raw SSID, or the quoted SSID. For example, a reported "\"CamAP\"" matches a
                    // stored apDeviceSSID of "CamAP" through the third test.
                    if (ssid == local.apDeviceSSID || wifiInfo.ssid == local.apDeviceSSID || wifiInfo.ssid == "\"${local.apDeviceSSID}\"") {
                        return local
                    }
                }
            } else {
                LogUtils.d(TAG, "aplist---wifiInfo is null")
            }
            return null
        }
    }

    /**
     * wifi连接成功，登录
     *
     * @param userSn
     */
    fun loginApDeviceWhenWifiOnConnected(
        userSn: String,
        callback: WeakReference<ResultCallback3<String>?>?
    ) {
        LogUtils.e(TAG, "loginApDeviceWhenWifiOnConnected-----")
        val deviceBean = APDeviceManager.INSTANCE.getApDeviceInfoByCurrentWifi()
        LogUtils.e(TAG, "aplist----loginApDeviceWhenWifiOnConnected---value:" + JSON.toJSONString(deviceBean))
        // A known device with an empty SSID stops here without telling any listener, while an
        // unknown device still goes on to log in.
        if (deviceBean != null) {
            if (deviceBean.apDeviceSSID!!.isEmpty()) {
                LogUtils.e(TAG, "aplist----loginApDeviceWhenWifiOnConnected-----ssid is error")
                return
            }
        } else {
            LogUtils.e(TAG, "aplist----loginApDeviceWhenWifiOnConnected---not has this device")
        }
        // A null callback keeps whatever listener connectAp already stored, so the
        // already-connected path still reaches it.
        if (callback != null) {
            mCallbackMap.put(userSn, callback)
        }
        commandLoginFromDevice(userSn)
    }

    /**
     * A null or empty serial does nothing; cancel(true) may interrupt a timeout task that is
     * already running.
     */
    fun cancelTimeoutScheduler(userSn: String?) {
        if (!TextUtils.isEmpty(userSn)) {
            val future = mTimeoutFutureMap.remove(userSn)
            future?.cancel(true)
        }
    }

    private fun userManuallyConnect(userSn: String) {
        // Failure reaches the singleton's listener for this serial with code -10401.
        INSTANCE.mCallbackMap[userSn]?.get()?.onError(-10401, "login fail")
    }

    fun commandLoginFromDevice(userSn: String) {
        // The login message uses the default settings for this serial, with BSSID-bound connecting
        // turned off.
        val config = SocketMessageConfig.defaultConfig(userSn)
        config.isConnectWifiWithBSSID = false
        APSocketManager.INSTANCE
            .sendLoginMessage(config, object : APSocketManager.Callback() {
                override fun onSuccessMessage(result: BaseResponseData, message: String) {
                    LogUtils.d(TAG, "commandLoginFromDevice----login success")
                    // The listener is read when the reply arrives, so it gets whichever one is
                    // registered at that time; success hands back userSn as data.
                    val callback = INSTANCE.mCallbackMap[userSn]?.get()
                    callback?.onSuccess(0, "success", userSn)
                }

                override fun onFailed(requestData: BaseRequestData, message: APSocketManager.Message) {
                    LogUtils.d(TAG, "commandLoginFromDevice----login onFailed")
                    userManuallyConnect(userSn)
                }
            })
    }


    fun connectAp(
        activity: Activity,
        userSn: String,
        listener: ResultCallback3<String>?
    ) {
        val aPDeviceByUserSn = APDeviceManager.INSTANCE.getLocalApDeviceInfo(userSn);
        val ssid: String = aPDeviceByUserSn?.apDeviceSSID ?: ""
        val password: String = aPDeviceByUserSn?.apDeviceSSIDPassword ?: ""
        val REQUEST_PERMISSION = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        // Both location permissions must be granted. The first one missing reports -10403 before
        // any listener is stored or timeout scheduled.
        for (permission in REQUEST_PERMISSION) {
            val permissionCheck = ContextCompat.checkSelfPermission(activity, permission)
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                listener?.onError(-10403, "")
                return
            }
        }
        // The listener is registered before any step that may call back, so timeout, connect and
        // login results can all find it.
        mCallbackMap[userSn] = WeakReference(listener)
        // Permission is granted;
        cancelTimeoutScheduler(userSn)
        LogUtils.d(TAG, "scanAndConnectWifiToLogin---requestLocationService---succ")
        // When BrandUtils.isHW() is true, the flow goes on only if isSSIDSameOne(ssid) holds.
        // Otherwise the listener gets -10402 at once and no timeout is scheduled.
        if(BrandUtils.isHW()){
            val isSSIDSameOne: Boolean =
                APSocketManager.INSTANCE.isSSIDSameOne(ssid)
            if (!isSSIDSameOne) {
                val callBack = mCallbackMap[userSn]
                callBack?.get()?.onError(-10402, "time out")
                return
            }
        }
        // After 30 seconds the listener gets -10402 unless cancelTimeoutScheduler runs first; the
        // task leaves its map entry in place.
        val futtt = mScheduledThreadPoolExecutor.schedule(
            Runnable { mCallbackMap[userSn]?.get()?.onError(-10402, "time out") },
            (30).toLong(),
            TimeUnit.SECONDS
        )
        mTimeoutFutureMap[userSn] = futtt
        val wifiInfo = NetworkUtils.getWifiInfo(AppContextHolder.getInstance().getmContext())
        // ssid is "" when no local device exists. Both the raw and the quoted form are compared,
        // because WifiInfo may report the SSID in quotes.
        val isConnectedByApWifi = wifiInfo != null && (wifiInfo.ssid == ssid || wifiInfo.ssid == "\"$ssid\"")

        if (isConnectedByApWifi) {
            //wifi已连接
            loginApDeviceWhenWifiOnConnected(userSn, null)
        } else {
            wifiOprater.connect(
                ssid,
                password,
                object : WifiOprater.ConnectListener {
                    override fun onConnected() {
                        // The stored listener is passed back in, which puts the same entry into
                        // the map again before login.
                        INSTANCE.loginApDeviceWhenWifiOnConnected(
                            userSn,
                            INSTANCE.mCallbackMap[userSn]
                        )
                        val wifiInfo = NetworkUtils.getWifiInfo(MyApp.getInstance())
                        if (wifiInfo != null) {
                            LogUtils.d(
                                TAG,
                                "scanAndConnectWifiToLogin--onConnected--userSn:$userSn--bssid:" + wifiInfo.bssid + "--ssid:" + ssid
                            )
                            // Records BSSID to SSID so isConnectedWifiToApDevice can match this
                            // network later by its BSSID.
                            VideoSharePreManager.getInstance()
                                .setApDeviceSsidByBssid(wifiInfo.bssid, ssid)
                        }
                    }

                    override fun onConnectFailed(errMsg: String) {
                        LogUtils.d(ApConnectCore.TAG, "WifiConnectAdapter---onConnectFailed")
                        // A failed connect uses the same -10402 code as the timeout; only the
                        // message text differs.
                        mCallbackMap[userSn]?.get()?.onError(-10402, "connect fail")
                    }

                    // This only logs, so the listener hears nothing from this path except through
                    // the pending timeout.
                    override fun onUnavailable(errMsg: String) {
                        LogUtils.d(ApConnectCore.TAG, "WifiConnectAdapter---onUnavailable")
                    }
                })
        }
    }


    fun disconnectCurrentAp() {
        WifiOprater.getInstance().releaseNetWork()
    }

    /**
     * 当前是否连面AP设备
     * @param serialNumber
     * @return
     */
    fun isConnectAp(serialNumber: String): Boolean {
        // Being connected means being logged in on LocalWebSocketClient for this serial, not
        // merely being on the device's Wi-Fi.
        val loginedBySerialNumber =
            LocalWebSocketClient.INSTANCE.isLoginedBySerialNumber(serialNumber)
        return if (!loginedBySerialNumber) {
            false
        } else true
    }
}
