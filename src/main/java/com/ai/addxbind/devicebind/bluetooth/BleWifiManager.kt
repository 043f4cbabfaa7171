/*
 * Binds a device by joining its Wi-Fi hotspot through WifiOprater, opening a TCP socket to the
 * device and sending the stored QR text, then returning the phone to its previous network once the
 * device replies. Progress lives in mState and is reported to one StateChangeListener, on the main
 * thread. Socket callbacks either schedule a reconnect on the main-looper handler, while less than
 * 30 s have passed since mClickTime and retries remain, or end in handleDisconnectionFailure.
 * Callers must set the item and the message before connectWifi or connectInternal, since
 * connectWifi asserts mBindItem is non-null and the message is sent as soon as the socket
 * connects. It also passes device-search results from DeviceSearcher on to the registered
 * DataChangeListeners.
 */
package com.ai.addxbind.devicebind.bluetooth

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import androidx.core.content.ContextCompat
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.NetworkUtil
import com.belvovia.common.utils.NetworkUtils
import com.ai.addx.model.BindApResponse
import com.ai.addxbase.AppTask
import com.ai.addxbase.bluetooth.BindSharePrefrence
import com.ai.addxbase.bluetooth.WifiOprater
import com.ai.addxbase.contentprovider.MyApp
import com.ai.addxbind.devicebind.BindCore
import com.ai.addxbind.devicebind.BindLogger
import com.ai.addxbind.devicebind.model.BindDeviceModel
import kotlin.LazyThreadSafetyMode

/**
 * Acts as the DeviceSearcher listener for search results and also owns the AP and TCP connect
 * flow.
 */
class BleWifiManager : DeviceSearcher.SearchListener {
    companion object {
        /**
         * Created once, under a lock. ApConnectCallback and the start methods read and write state
         * only through INSTANCE, so it is the instance whose state listeners hear AP results.
         */
        val INSTANCE: BleWifiManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { BleWifiManager() }

        // Deferred steps that tasks run on the manager they hold.
        /** Restores the phone's previous network after the AP step. */
        @JvmStatic
        fun resumeWifiDetect(manager: BleWifiManager) = manager.detectWifiIfNeed()

        /** The connect attempt took too long. */
        @JvmStatic
        fun onConnectTimeout(manager: BleWifiManager) = manager.timeOutRunnable.run()

        /**
         * Gives holders of a manager access to the private retryConnectAP, which allows no further
         * AP retry after this attempt.
         */
        @JvmStatic
        fun retryConnectAP(manager: BleWifiManager, callback: ConnectResultListener) = manager.retryConnectAP(callback)

        /** Tells a state listener the manager's current state. */
        @JvmStatic
        fun dispatchStateChange(listener: StateChangeListener, manager: BleWifiManager) =
            listener.onStateChange(manager.mState, manager.mBindItem)
    }

    interface StateChangeListener {
        fun onStateChange(newState: State, item: BindDeviceModel?)
    }

    interface DataChangeListener {
        fun onDataChange(result: List<BindDeviceModel>, changeDevice: BindDeviceModel?)

        fun onLocalDataChange(
            result: List<BindDeviceModel>,
            changeDevice: BindDeviceModel
        )
    }

    /**
     * Only connectWifi and the failure paths notify listeners of a change; connectInternal,
     * timeOutRunnable and the cancel methods change it silently.
     */
    var mState: State = State.SEARCHING

    /**
     * The apSSID of its wirelessDevice is what hotspot checks match the current Wi-Fi against.
     */
    internal var mBindItem: BindDeviceModel? = null

    private val mBleSearcher by lazy { DeviceSearcher.get() }

    /**
     * Sent as soon as the socket connects. If it is null nothing is sent, but the state still
     * becomes CONNECTING_SUCCESS.
     */
    private var mMsgQR: String? = null

    /**
     * Holds only one listener, so each registration replaces the one before.
     */
    private var mListener: StateChangeListener? = null

    private val dataListeners = ArrayList<DataChangeListener>()

    private var socketClient: TcpClient? = null

    private val mWifiOprater: WifiOprater by lazy { WifiOprater.getInstance() }

    /**
     * Reconnects, the timeout and notifications made off the main thread are all posted here, so
     * removeCallbacks on this handler cancels them.
     */
    private var handler: Handler = Handler(Looper.getMainLooper())

    private var bindWifiInfo: BindApResponse.DataBean? = null

    // 标记是否需要重试连接AP
    internal var canRetryAp = true

    // 是否需要进行wifi检测
    internal var wifiDetectPending: Boolean = false

    enum class FailedReason {
        SOCKET_CONNECT_FAILED,
        WIFI_UNAVAILABLE,
        WIFI_CONNECT_FAILED,
        WIFI_CONNECTED_TIMEOUT
    }

    enum class State {
        SEARCHING,
        CONNECTING,
        NORMAL,
        CONNECTING_SUCCESS,
        CONNECTING_FAILED,
        CONNECTING_TIMEOUT
    }

    /**
     * The posted lambda reads mState and mBindItem when it runs, so a change made before then is
     * delivered instead. The listener is captured now, so it is still called even if unregistered
     * in the meantime.
     */
    private fun notifyStateChange() {
        mListener?.let {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                it.onStateChange(this.mState, this.mBindItem)
            } else {
                handler.post {
                    it.onStateChange(this.mState, this.mBindItem)
                }
            }
        }
    }

    private val socketStatusListener = object : TcpClient.ConnectionStatusListener {
        override fun onConnected() {
            // Cancelled first so that timeOutRunnable cannot later overwrite CONNECTING_SUCCESS
            // with CONNECTING_TIMEOUT.
            cancelTimeOut()
            BindLogger.INSTANCE.d(
                "BleWifiManager",
                "[TCP Connection] TCP connected successfully, sending message: ${mMsgQR?.take(50)}..."
            )
            // socket连接成功，发送数据
            mMsgQR?.let {
                socketClient?.sendMessage(it)
            }
            mState = State.CONNECTING_SUCCESS
            notifyStateChange()

            // On the AP path mClickTime was set by connectWifi. For example, connectWifi at 1000
            // ms and a connect at 4500 ms report 3500 ms.
            val totalTime = SystemClock.elapsedRealtime() - mClickTime
            LogUtils.d("BleWifiManager", "[Binding Process] Completed AP+TCP connection, total time: ${totalTime}ms")
            BindCore.getInstance().bindTrackReport("bind_send_qr_info_tcp", hashMapOf<String, Any>(
                "result" to "true",
                "type" to "2",
                "msg" to (mMsgQR ?: ""),
                "connect_time" to totalTime
            ))
        }

        // A reconnect is scheduled only while state is CONNECTING, less than 30000 ms have passed
        // since mClickTime, wifi info exists, the bound AP SSID is non-empty, the
        // current SSID contains the bound one, and retries remain.
        // Anything else ends in handleDisconnectionFailure.
        override fun onConnectionFailed(error: String) {
            BindLogger.INSTANCE.d("BleWifiManager", "[TCP Connection] TCP connect failed: current state=$mState, connection duration=${SystemClock.elapsedRealtime() - mClickTime}ms")
            // 当前是连接中，并且没有超过30秒，才延迟等待进行重连
            if (mState == State.CONNECTING
                && SystemClock.elapsedRealtime() - mClickTime < 30000
            ) {
                // The SSID match uses contains, so a current SSID that wraps the bound one in
                // quotes or extra text still counts as the hotspot.
                val wifiInfo = NetworkUtils.getWifiInfo(MyApp.getInstance())
                // 首先得确定是热点是否还是正常连接上的状态
                if (wifiInfo != null
                    && !mBindItem?.wirelessDevice?.apSSID.isNullOrEmpty()
                    && wifiInfo.ssid.contains(mBindItem?.wirelessDevice?.apSSID ?: "")
                    && remainingSocketRetries > 0
                )
                //当前 WiFi 是 AP
                {
                    // 延时后尝试重连
                    BindLogger.INSTANCE.d("BleWifiManager", "[TCP Connection] Still connected to AP hotspot, attempting to reconnect TCP: SSID=${wifiInfo.ssid}")
                    // reconnectRunnable reuses the last IP and port, and each reuse lowers
                    // remainingSocketRetries. Starting from 5, at most five reconnects follow the
                    // first attempt before the count reaches 0 and the failure path runs.
                    handler.postDelayed(
                        reconnectRunnable,
                        reconnectDelay
                    )
                } else {
                    BindLogger.INSTANCE.e("BleWifiManager", "[TCP Connection] WiFi no longer connected to expected AP (${mBindItem?.wirelessDevice?.apSSID}), current=${wifiInfo?.ssid}")
                    handleDisconnectionFailure("WiFi disconnected from AP")
                }
            } else {
                // After timeOutRunnable has set CONNECTING_TIMEOUT and disconnected, a callback
                // from the socket lands here and turns that state into CONNECTING_FAILED.
                handleDisconnectionFailure("Not in connecting state or timed out")
            }
        }

        override fun onDisconnected() {
            BindLogger.INSTANCE.d(
                "BleWifiManager",
                "[TCP Connection] TCP disconnected: current state=$mState, connection duration=${SystemClock.elapsedRealtime() - mClickTime}ms"
            )

            // Listeners are removed before deciding. The reconnect path attaches them again,
            // because connectInternal sets both listeners on every call.
            socketClient?.removeListeners()

            // 当前是连接中，并且没有超过30秒，才延迟等待进行重连
            if (mState == State.CONNECTING
                && SystemClock.elapsedRealtime() - mClickTime < 30000
            ) {
                val wifiInfo = NetworkUtils.getWifiInfo(MyApp.getInstance())
                // 首先得确定是热点是否还是正常连接上的状态
                if (wifiInfo != null
                    && !mBindItem?.wirelessDevice?.apSSID.isNullOrEmpty()
                    && wifiInfo.ssid.contains(mBindItem?.wirelessDevice?.apSSID ?: "")
                    && remainingSocketRetries > 0
                )
                //当前 WiFi 是 AP
                {
                    // 延时后尝试重连
                    BindLogger.INSTANCE.d("BleWifiManager", "[TCP Connection] Still connected to AP hotspot, attempting to reconnect TCP: SSID=${wifiInfo.ssid}")
                    handler.postDelayed(
                        reconnectRunnable,
                        reconnectDelay
                    )
                } else {
                    BindLogger.INSTANCE.e(
                        "BleWifiManager",
                        "[TCP Connection] WiFi no longer connected to expected AP (${mBindItem?.wirelessDevice?.apSSID}), current=${wifiInfo?.ssid}"
                    )
                    handleDisconnectionFailure("WiFi disconnected from AP")
                }
            } else {
                handleDisconnectionFailure("Not in connecting state or timed out")
            }
        }
    }

    private val socketMessageListener = object : TcpClient.MessageListener {
        override fun onError(error: String) {
            BindLogger.INSTANCE.e("BleWifiManager", "[TCP Connection] Received Error: $error")
        }

        // Any message from the device ends the AP step. The socket is released and set to null, so
        // the next connectInternal builds a fresh client with the full retry count.
        override fun onMessageReceived(message: String) {
            BindLogger.INSTANCE.d(
                "BleWifiManager",
                "[TCP Connection] Received message: ${message.take(50)}...,   disconnect AP!"
            )
            // Hands the phone back to its earlier network, the same step detectWifiIfNeed
            // performs.
            mWifiOprater.enableOldNetWork()

            socketClient?.release()
            socketClient = null

            BindCore.getInstance().bindTrackReport("bind_disconnect_device_ap", hashMapOf<String, Any>(
                "result" to "true",
                "msg" to (mMsgQR ?: "")
            ))
        }
    }

    /**
     * The AP-path TCP target. No timeout is passed, so only the 30 s reconnect window and the
     * retry count limit this attempt.
     */
    fun connectNormalInternal() {
        // Fixed address used once the phone is on the device AP; the setting camera.ap.host points
        // it at another address (a camera stand-in on this machine).
        connectInternal(System.getProperty("camera.ap.host", "192.168.1.2"), "23450")
    }

    /**
     * Waited between a socket failure and the next attempt; five retries add about 1.5 s of
     * waiting on top of the connect times.
     */
    private var reconnectDelay = 300L

    private val reconnectRunnable = Runnable { connectInternal(mCurrentConnectingIp, mCurrentConnectingPort) }

    private var maxSocketRetries = 5
    private var remainingSocketRetries = maxSocketRetries

    /**
     * Read by handleDisconnectionFailure and reconnectRunnable, so connectInternal must have run
     * once before either of them.
     */
    internal lateinit var mCurrentConnectingIp: String
    internal lateinit var mCurrentConnectingPort: String

    /**
     * Set by connectWifi, unless reConnect is true, and again by postTimeOut. It is the start of
     * the 30 s reconnect window and of every reported duration.
     */
    private var mClickTime: Long = 0L

    /**
     * Handed to WifiOprater.connect as the hotspot listener. connectWifi fills in userSn before
     * the connect starts.
     */
    open class ApConnectCallback : WifiOprater.ConnectListener {

        private var userSn: String? = null

        fun setUserSn(userSn: String?) {
            this.userSn = userSn
        }

        fun getUserSn(): String? {
            return userSn
        }

        /**
         * While canRetryAp is true this only logs and reports, leaving the state at CONNECTING.
         * Only when no retry remains does it publish CONNECTING_FAILED.
         */
        override fun onConnectFailed(errorMsg: String) {
            val locationPermission = ContextCompat.checkSelfPermission(
                MyApp.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED

            val wifiPermission =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ContextCompat.checkSelfPermission(
                        MyApp.getInstance(),
                        Manifest.permission.CHANGE_WIFI_STATE
                    ) == PackageManager.PERMISSION_GRANTED
                } else {
                    true // Android Q 以下通常在安装时授权
                }

            val nearByPermission =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // Android 12+ 蓝牙扫描权限 (也可能影响网络扫描)
                    ContextCompat.checkSelfPermission(
                        MyApp.getInstance(), Manifest.permission.BLUETOOTH_SCAN
                    ) == PackageManager.PERMISSION_GRANTED
                } else {
                    true // Android 12以下不需要这个权限
                }

            val logMessage = buildString {
                append("[AP Connection] AP hotspot connection failed: ")
                append("device userSn=")
                append(userSn)
                append(", hasLocationPermission=")
                append(locationPermission)

                append(", hasWifiPermission=")
                append(wifiPermission)

                append(", hasNearbyDevicesPermission=")
                append(nearByPermission)

                append(", isWifiAvailable=")
                append(NetworkUtils.isWifiAvailable(MyApp.getInstance()))
                append(", isConnected=")
                append(NetworkUtils.isConnected(MyApp.getInstance()))
                append(", currentWifi=")
                append(NetworkUtils.getWifiInfo(MyApp.getInstance())?.ssid ?: "none")
            }
            LogUtils.e("BleWifiManager", logMessage)

            // Only the first missing permission, in this order, gets its own log line.
            if (!locationPermission) {
                LogUtils.e("BleWifiManager", "[AP Connection] Missing location permission - required for WiFi scanning")
            } else if (!wifiPermission) {
                LogUtils.e("BleWifiManager", "[AP Connection] Missing CHANGE_WIFI_STATE permission")
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !nearByPermission) {
                LogUtils.e("BleWifiManager", "[AP Connection] Missing BLUETOOTH_SCAN permission (required on Android 12+)")
            }

            BindCore.getInstance().bindTrackReport("bind_connect_device_ap", hashMapOf<String, Any>(
                "result" to "false",
                "ssid" to (INSTANCE.mBindItem?.wirelessDevice?.apSSID ?: ""),
                "msg" to errorMsg,
                "error_info" to logMessage
            ))

            LogUtils.e(
                "BleWifiManager", "[AP Connection] Retrying to connect to AP hotspot...[${INSTANCE.canRetryAp}]"
            )
            // 如果不让继续重发了，则直接进行失败的回调
            if (!INSTANCE.canRetryAp) {
                INSTANCE.mState = BleWifiManager.State.CONNECTING_FAILED
                INSTANCE.notifyStateChange()
            }
        }

        /**
         * Stores the hotspot BSSID twice: under the bound apSSID through putMacAddress, and under
         * the device userSn. It then starts the TCP step.
         */
        override fun onConnected() {
            val wifiInfo = NetworkUtils.getWifiInfo(MyApp.getInstance())
            wifiInfo?.let {
                BindLogger.INSTANCE.d(
                    "BleWifiManager",
                    "[AP Connection] AP hotspot connected successfully: SSID=${it.ssid}, BSSID=${it.bssid}, rssi=${it.rssi}"
                )
                INSTANCE.putMacAddress(wifiInfo.bssid)
                BindSharePrefrence.INSTANCE
                    .saveWifiSsidByUserSn(userSn!!, wifiInfo.bssid)
            }

            BindCore.getInstance().bindTrackReport("bind_connect_device_ap", hashMapOf<String, Any>(
                "result" to "true",
                "ssid" to (INSTANCE.mBindItem?.wirelessDevice?.apSSID ?: "")
            ))

            LogUtils.d(
                "BleWifiManager",
                "[AP Connection] Preparing to establish TCP connection: device userSn=$userSn"
            )
            // AP连接成功，开始连接socket进行消息传输
            INSTANCE.connectNormalInternal()
        }

        override fun onUnavailable(errorMsg: String) {
            val wifiEnabled = NetworkUtil.getWifiEnabled(MyApp.getInstance())
            // If the airplane-mode setting cannot be read, it is logged as false rather than
            // aborting the report.
            val airplaneMode = try {
                Settings.Global.getInt(MyApp.getInstance().contentResolver, Settings.Global.AIRPLANE_MODE_ON, 0) != 0
            } catch (e: Exception) { false }

            val logMessage = buildString {
                append("[AP Connection] WiFi unavailable: ")
                append("device userSn=").append(userSn)
                append(", wifiEnabled=").append(wifiEnabled)
                append(", airplaneMode=").append(airplaneMode)
                append(", Android version=").append(Build.VERSION.RELEASE)
                append(", device=").append(Build.MANUFACTURER).append(" ").append(Build.MODEL)
            }
            LogUtils.e("BleWifiManager", logMessage)

            BindCore.getInstance().bindTrackReport("bind_connect_device_ap", hashMapOf<String, Any>(
                "result" to "false",
                "ssid" to (INSTANCE.mBindItem?.wirelessDevice?.apSSID ?: ""),
                "msg" to errorMsg,
                "error_info" to logMessage
            ))

            // Same rule as onConnectFailed: failure is published only once no AP retry remains.
            if (!INSTANCE.canRetryAp) {
                INSTANCE.mState = BleWifiManager.State.CONNECTING_FAILED
                INSTANCE.notifyStateChange()
            }
        }
    }

    // 超时：标记为超时状态并断开socket
    private val timeOutRunnable = Runnable {
        // Clearing timeOutPosted here lets the next postTimeOut schedule a new deadline.
        cancelTimeOut()
        mState = State.CONNECTING_TIMEOUT
        socketClient?.disconnect()
    }

    /**
     * Keeps at most one timeout pending. A second postTimeOut while one is pending keeps the first
     * deadline and the first mClickTime.
     */
    private var timeOutPosted = false

    interface ConnectResultListener {

        fun onConnectSuccess()

        fun onConnectFailed(reason: FailedReason)
    }

    // 设置所有连接参数
    fun setMessage(item: BindApResponse.DataBean) {
        bindWifiInfo = item
        setMessage(item.bindText)

        BindLogger.INSTANCE.d("BleWifiManager", "mMsgQR $mMsgQR ")
        item.operationId
    }

    // 连接局域网中的有线设备
    fun startConnectWireDevice(model: BindDeviceModel, content: String): Runnable {
        INSTANCE.setCurrentItem(model)
        // 消息初始化，文本二维码
        INSTANCE.setMessage(content)

        // 数据错误
        val item: BindDeviceModel = INSTANCE.mBindItem ?: return AppTask(1)
        // 似乎不是有线的设备
        if (item.wireDevice?.ip.isNullOrEmpty()) {
            return AppTask(1)
        }

        INSTANCE.unregisterListener()

        // Registering reports the current state at once. connectInternal then sets CONNECTING
        // without notifying, so this listener next hears of a failure or a success.
        INSTANCE.registerStateChangeListener(object : StateChangeListener {
            override fun onStateChange(newState: State, item: BindDeviceModel?) {
                if (newState == State.CONNECTING_FAILED
                    || newState == State.CONNECTING_TIMEOUT
                ) {
                    INSTANCE.unregisterListener()
                }
            }
        })
        // A port that is not a number throws inside connectInternal's try block, which sets the
        // state to CONNECTING_FAILED.
        INSTANCE.connectInternal(
            item.wireDevice?.ip!!,
            item.wireDevice?.port!!,
            15000L
        )

        return AppTask(2)
    }

    /**
     * Returns AppTask(1) when the item has no wirelessDevice. Otherwise it maps state changes onto
     * callback and returns a Runnable that unregisters the listener and restores the previous
     * network.
     */
    fun startConnectWirelessDevice(model: BindDeviceModel, content: String, callback: ConnectResultListener): Runnable {
        INSTANCE.setCurrentItem(model)
        // 消息初始化，文本二维码
        INSTANCE.setMessage(content)

        // 数据错误
        val item: BindDeviceModel = INSTANCE.mBindItem ?: return AppTask(1)
        // WIFI设备不为空，可以进行下一步的连接
        if (item.wirelessDevice != null) {
            // Only success unregisters this listener, so after a failure it still receives the
            // states of a later retry.
            val stateListener: StateChangeListener = object : StateChangeListener {
                override fun onStateChange(newState: State, item: BindDeviceModel?) {
                    if (newState == State.CONNECTING_SUCCESS) {
                        INSTANCE.unregisterListener()
                        callback.onConnectSuccess()
                    } else if (newState == State.CONNECTING_FAILED) {
                        callback.onConnectFailed(FailedReason.WIFI_CONNECT_FAILED)
                    } else if (newState == State.CONNECTING_TIMEOUT) {
                        callback.onConnectFailed(FailedReason.WIFI_CONNECTED_TIMEOUT)
                    }
                }
            }
            // Each new attempt starts with one AP retry allowed and no pending Wi-Fi detection.
            wifiDetectPending = false
            canRetryAp = true
            val wifiCallback: ApConnectCallback = RetryingApCallback(this, callback)
            INSTANCE.connectWifi(wifiCallback)
            // Registered after connectWifi, so the CONNECTING notice from connectWifi goes to the
            // previous listener. Registration then reports whatever state is current.
            INSTANCE.registerStateChangeListener(stateListener)
        } else {
            return AppTask(1)
        }

        return Runnable {
            INSTANCE.unregisterListener()
            wifiDetectPending = true
            INSTANCE.detectWifiIfNeed()
        }
    }

    // 重试连接AP，此次失败后不再重试
    private fun retryConnectAP(callback: ConnectResultListener) {
        // Cleared before connecting, so that if this attempt fails the callback publishes
        // CONNECTING_FAILED.
        canRetryAp = false
        INSTANCE.connectWifi(RetryingApCallback(this, callback))
    }

    fun setCurrentItem(bindItem: BindDeviceModel) {
        setMBindItem(bindItem)
        BindLogger.INSTANCE.d("BleWifiManager", "setCurrentItem $bindItem")
    }

    fun connectWifi(
        listener: ApConnectCallback,
        reConnect: Boolean = false
    ) {
        // Requires a bound item with a wirelessDevice. A null SSID or password is passed on as an
        // empty string.
        val item = getMBindItem()!!

        // A reconnect keeps the original mClickTime, so the 30 s socket window still counts from
        // the first attempt.
        if (!reConnect) {
            mClickTime = SystemClock.elapsedRealtime()
        }
        listener.setUserSn(item.wirelessDevice?.userSn)

        mState = State.CONNECTING
        notifyStateChange()

        BindLogger.INSTANCE.d("BleWifiManager", "[AP Connection] Starting to connect AP hotspot: SSID=${item.wirelessDevice!!.apSSID}, state=$mState, reconnect=$reConnect")
        mWifiOprater.connect(
            item.wirelessDevice!!.apSSID ?: "",
            item.wirelessDevice!!.apPassword ?: "",
            listener
        )
    }

    /**
     * Saves nothing when the bound item has no AP SSID.
     */
    fun putMacAddress(mac: String) {
        mBindItem?.wirelessDevice?.apSSID?.let {
            BindSharePrefrence.INSTANCE
                .saveWifiBssid(it, mac)
        }
    }

    fun stopSearch(removeDevice: Boolean = false) {
        mBleSearcher.stopSearch(removeDevice)
    }

    /**
     * Registers this manager with the searcher; results come back through onChange and
     * onLoadedInfo.
     */
    fun startScanWifi(clearAllDataAndRequest: Boolean = false) {
        BindLogger.INSTANCE.d("BleWifiManager", "startScanWifi exec clearAllDataAndReset $clearAllDataAndRequest")
        if (clearAllDataAndRequest) {
            // 清空之前的结果
            mBleSearcher.clearAllDataAndRequest()
        }
        mBleSearcher.startSearchInternal(this, DeviceSearcher.StartType.ALL)
    }

    /**
     * Adding a listener that is already present does nothing, so a listener never receives the
     * same event twice.
     */
    fun addListener(listener: DataChangeListener) {
        if (!dataListeners.contains(listener)) {
            dataListeners.add(listener)
        }
    }

    /**
     * With no argument this clears every data listener, as cancelAll does.
     */
    fun removeAllListener(dataChangeListener: DataChangeListener? = null) {
        if (dataChangeListener != null)
            dataListeners.remove(dataChangeListener)
        else dataListeners.clear()
    }

    /**
     * Local changes fan out to onLocalDataChange, in the order the listeners were added.
     */
    override fun onChange(list: List<BindDeviceModel>, data: BindDeviceModel) {
        for (dataListener in dataListeners) {
            dataListener.onLocalDataChange(list, data)
        }
    }

    /**
     * Search errors are not passed on to data listeners.
     */
    override fun onDiscoverError(
        errorCode: Int,
        errorMsg: String,
        additionalInfo: Map<String, String>
    ) {
    }

    /**
     * Loaded results fan out to onDataChange, and model may be null.
     */
    override fun onLoadedInfo(
        list: List<BindDeviceModel>,
        model: BindDeviceModel?
    ) {
        for (dataListener in dataListeners) {
            dataListener.onDataChange(list, model)
        }
    }

    /**
     * Always resets the retry count and cancels the timeout. The state becomes CONNECTING_FAILED,
     * with a report, only from CONNECTING or CONNECTING_TIMEOUT, so a failure after a success or a
     * cancel leaves the state unchanged.
     */
    private fun handleDisconnectionFailure(reason: String) {
        val errLogMsg = if (mState != State.CONNECTING && mState != State.CONNECTING_TIMEOUT) {
            "not in connecting state ($mState)"
        } else {
            val wifiInfo = NetworkUtils.getWifiInfo(MyApp.getInstance())
            "$reason (${SystemClock.elapsedRealtime() - mClickTime}ms), connected=${NetworkUtils.isConnected(MyApp.getInstance())}, wifiSSID=${wifiInfo?.ssid}"
        }

        LogUtils.e(
            "BleWifiManager",
            "[TCP Connection] TCP connection failed: reason=$errLogMsg, IP=$mCurrentConnectingIp, Port=$mCurrentConnectingPort, mState:$mState"
        )

        socketClient?.removeListeners()
        cancelTimeOut()
        remainingSocketRetries = maxSocketRetries

        // Releases the network binding for each failure that reaches this point, whatever the
        // state.
        mWifiOprater.unbindNetworkAfterM()
        if (mState == State.CONNECTING || mState == State.CONNECTING_TIMEOUT) {
            mState = State.CONNECTING_FAILED
            notifyStateChange()

            BindCore.getInstance().bindTrackReport("bind_send_qr_info_tcp", hashMapOf<String, Any>(
                "result" to "false",
                "type" to "3",
                "reason" to errLogMsg,
                "msg" to (mMsgQR ?: ""),
                "ip" to mCurrentConnectingIp,
                "port" to mCurrentConnectingPort,
                "duration" to SystemClock.elapsedRealtime() - mClickTime
            ))
        }
    }

    fun unregisterListener() {
        mListener = null
    }

    /**
     * Reuses an existing client by changing its address, or builds a new one with full retries.
     * Any exception, such as a non-numeric port, ends in CONNECTING_FAILED and cancels the
     * timeout.
     */
    fun connectInternal(ip: String, port: String, timeOut: Long? = null) {
        mState = State.CONNECTING
        // 记录IP和端口
        mCurrentConnectingIp = ip
        mCurrentConnectingPort = port
        try {
            // Debug 日志：记录连接详细信息
            val wifiInfo = NetworkUtils.getWifiInfo(MyApp.getInstance())
            BindLogger.INSTANCE.d("BleWifiManager", "[TCP Connection] Starting TCP connection: IP=$ip, Port=$port, connected WiFi=${wifiInfo?.ssid ?: "none"}, signal=${wifiInfo?.rssi ?: 0}")

            // A null timeout posts nothing; the AP path and reconnects pass none.
            postTimeOut(timeOut)

            // 检查当前连接状态
            if (socketClient != null) {
                // Drops an open connection before retargeting, so only one socket to the device is
                // live.
                if (socketClient?.isConnected() == true) {
                    BindLogger.INSTANCE.d("BleWifiManager", "[TCP Connection] Disconnecting previous socket connection")
                    socketClient?.disconnect()
                }
            }

            // 创建或重新配置socket客户端
            if (socketClient == null) {
                // 重置重试次数
                remainingSocketRetries = maxSocketRetries
                // 初始化Socket客户端
                socketClient = TcpClient(ip, port.toInt())
            } else {
                // Reuse counts as a retry. This is the counter that onConnectionFailed and
                // onDisconnected check against zero.
                remainingSocketRetries--
                // 更新IP和端口
                socketClient!!.setAddress(ip, port.toInt())
            }

            // 设置socket回调
            socketClient?.let { client ->
                client.setOnConnectionStatusListener(socketStatusListener)
                client.setOnMessageReceivedListener(socketMessageListener)
            }
            socketClient?.connect()

            BindCore.getInstance().bindTrackReport("bind_send_qr_info_tcp", hashMapOf<String, Any>(
                "result" to "true",
                "type" to "1",
                "msg" to (mMsgQR ?: ""),
                "ip" to ip,
                "port" to port,
                "wifi_ssid" to (wifiInfo?.ssid ?: ""),
                "wifi_rssi" to (wifiInfo?.rssi ?: 0),
                "connect_time" to SystemClock.elapsedRealtime() - mClickTime
            ))

            BindLogger.INSTANCE.d("BleWifiManager", "[TCP Connection] TCP connection attempt started: IP=$ip, Port=$port, ${socketClient?.isConnected()}")
        } catch (e: Exception) {
            val wifiInfo = NetworkUtils.getWifiInfo(MyApp.getInstance())

            BindLogger.INSTANCE.e("BleWifiManager", "[TCP Connection] TCP connection failed: ${e.message}", e)
            BindLogger.INSTANCE.e("BleWifiManager", "[TCP Connection] Connection details: IP=${ip}, Port=${port}, networkConnected=${NetworkUtils.isConnected(MyApp.getInstance())}, wifiSSID=${wifiInfo?.ssid}, wifiRSSI=${wifiInfo?.rssi}, current state=${mState}, mClickTime=${mClickTime}")

            mState = State.CONNECTING_FAILED
            notifyStateChange()
            cancelTimeOut()
        }
    }

    /**
     * Resets mClickTime, so for wired connects the 30 s reconnect window and the reported
     * durations count from here.
     */
    fun postTimeOut(timeOut: Long?) {
        if (timeOut != null) {
            if (!timeOutPosted) {
                BindLogger.INSTANCE.d("BleWifiManager", "TCP postTimeOut")
                mClickTime = SystemClock.elapsedRealtime()  // Start timeout count from here
                timeOutPosted = true
                // 开始倒计时
                handler.postDelayed(timeOutRunnable, timeOut)
            }
        }
    }

    /**
     * Safe to call when nothing is posted; it only clears the flag and removes any pending
     * timeout.
     */
    fun cancelTimeOut(){
        BindLogger.INSTANCE.d("BleWifiManager", "TCP cancelTimeOut")
        timeOutPosted = false
        handler.removeCallbacks(timeOutRunnable)
    }

    /**
     * Restores the earlier network unconditionally; wifiDetectPending is not consulted here.
     */
    fun detectWifiIfNeed() {
        mWifiOprater.enableOldNetWork()
    }

    fun isConnectingOrSuccess(): Boolean {
        return (mState == State.CONNECTING || mState == State.CONNECTING_SUCCESS)
    }

    /**
     * Returns false when no SSID is bound or Wi-Fi info is unavailable. Otherwise it returns true
     * only if the current SSID contains the bound one.
     */
    fun isSSIDSameOne(): Boolean {
        val bindSsid = mBindItem?.wirelessDevice?.apSSID ?: ""
        if (bindSsid.isNotEmpty()) {
            val wifiInfo = NetworkUtils.getWifiInfo(MyApp.getInstance())
            wifiInfo?.let {
                it.ssid?.let { it1 ->
                    if (it1.contains(bindSsid)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Replaces any previous listener and sends it the current state at once.
     */
    fun registerStateChangeListener(listener: StateChangeListener) {
        mListener = listener
        notifyStateChange()
    }

    fun setMBindItem(bindItem: BindDeviceModel?) {
        mBindItem = bindItem
    }

    fun getMBindItem(): BindDeviceModel? {
        return mBindItem
    }

    fun setMBindWifiInfo(bindWifiInfo: BindApResponse.DataBean?) {
        this.bindWifiInfo = bindWifiInfo
    }

    fun getMBindWifiInfo(): BindApResponse.DataBean? {
        return bindWifiInfo
    }

    fun setMessage(mMsgQR: String?) {
        this.mMsgQR = mMsgQR
    }

    fun getMListener(): StateChangeListener? {
        return mListener
    }

    fun setMListener(mListener: StateChangeListener?) {
        this.mListener = mListener
    }

    /**
     * The state is set to SEARCHING before disconnecting, so a later socket callback finds the
     * flow not connecting and publishes no failure. No notification is sent.
     */
    fun cancelConnectSocket() {
        handler.removeCallbacks(reconnectRunnable)
        cancelTimeOut()
        mState = State.SEARCHING
        socketClient?.disconnect()
    }

    /**
     * Like cancelConnectSocket, but it also stops searching with device removal and drops all data
     * listeners. The state listener stays registered.
     */
    fun cancelAll() {
        mBleSearcher.stopSearch(true)
        handler.removeCallbacks(reconnectRunnable)
        cancelTimeOut()
        mState = State.SEARCHING
        // socket断开
        socketClient?.disconnect()
        // 移除监听器
        removeAllListener(null)
    }
}
