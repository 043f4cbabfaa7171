/*
 * Handles parts of device binding: reading 4G SIM info over A4x BLE, reporting bind progress and
 * errors to a BindCallback, and finishing a successful bind. Both end paths tear down:
 * reportBindError calls stopBind, and BindSuccessRunnable stops the bind check and clears its
 * data. BLE state comes from the shared A4xBluetoothManager singleton, whose version and token
 * shape error reporting. Session data is shared through BindSessionStore.
 */
package com.ai.addxbind.devicebind

import app.ble.bean.BleLogBean
import com.a4x.ble.A4xBluetoothManager
import com.a4x.ble.ConnectionListener
import com.a4x.ble.ConnectionState
import com.ai.addxbase.ResultCallback3
import com.ai.addxbase.matter.model.QueryDeviceResponse
import com.ai.addxbind.devicebind.bluetooth.DeviceSearcher
import com.ai.addxbind.devicebind.model.BindDeviceModel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.isActive
import subscriber.ActionSubscriber
import app.ble.bean.Sim4gInfoBean
import app.ble.bean.WifiInfoBean
import com.ai.addxbase.DispatcherProvider
import com.alibaba.fastjson.JSONObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.a4x.ble.utils.BindUtils
import com.ai.addx.model.BindApResponse
import com.ai.addx.model.response.CheckBindResponse
import com.ai.addxbind.devicebind.base.BindCheckManager
import kotlinx.coroutines.CancellableContinuation
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import com.a4x.ble.utils.JsonSafeUtils
import com.ai.addx.model.response.BindCableResponse
import com.ai.addxbase.AppDispatchers
import com.ai.addxbase.WifiListListener
import com.ai.addxbind.devicebind.network.BindNetwork
import com.alibaba.fastjson.JSON
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlin.LazyThreadSafetyMode
import com.a4x.ble.utils.JsonUtils
import com.belvovia.common.utils.WifiUtils
import com.ai.addxbase.SimpleCallback
import com.ai.addxbase.contentprovider.MyApp
import com.ai.addxbind.devicebind.bluetooth.BleDeviceSearcher
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import com.belvovia.common.utils.RomUtils
import com.ai.addx.model.response.Sim4GCardResponse
import com.ai.addxbase.bluetooth.APSocketManager
import com.ai.addxbase.bluetooth.SocketMessageConfig
import com.ai.addxbase.bluetooth.request.APDeviceInfoMessage
import com.ai.addxbind.devicebind.bluetooth.BleWifiManager
import android.content.Context
import com.belvovia.common.utils.LogUtils
import com.ai.addxbase.AppContextHolder
import com.ai.addxbind.devicebind.permission.PermissionHelper
import kotlinx.coroutines.delay
import com.belvovia.common.EventTracker
import com.belvovia.common.utils.Utils
import com.ai.addxbase.AccountManager
import com.ai.addxbase.init.BuildEnv
import com.ai.addxnet.DnsParser
import com.ai.addxnet.NodePreferences
import java.util.TimeZone
import com.alibaba.fastjson.serializer.ValueFilter
import app.ble.bean.OperationConfigBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.ai.addxbase.matter.model.QueryDeviceRequest
import com.ai.addxnet.ApiClient
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import com.belvovia.common.utils.NetworkUtil
import kotlin.jvm.internal.Ref
import app.ble.bean.ApConfigBean
import app.ble.bean.SimNetworkConfig
import app.ble.bean.ApnInfoBean

/**
 * File-level log tag. Inside BindCore the companion declares a TAG with the same text, so log
 * lines carry "BindCore" whichever declaration a reference resolves to.
 */
private const val TAG = "BindCore"

/**
 * 设备配网核心类
 * 支持WIFI蓝牙配网和SoftAp配网
 */
class BindCore private constructor() {

    companion object {
        /**
         * The private constructor leaves this lazy as the only way to create a BindCore.
         * SYNCHRONIZED mode means that when several threads touch it first, one instance is still
         * built, and every later read returns that same object.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { BindCore() }
        private const val TAG = "BindCore"

        /**
         * Java callers see this property as a static instance() method because of the JvmName. It
         * and getInstance() both read instanceLazy, so they can never return different objects.
         */
        @JvmStatic
        @get:JvmName("instance")
        val instance: BindCore by instanceLazy

        @JvmStatic
        fun getInstance(): BindCore = instanceLazy.value

        /**
         * Returns false after reporting -10002 to the discovery callback and sending a
         * bind_find_fail event. Every discover method returns at once on false, so no search
         * starts without the scan permission.
         */
        private fun checkBleScanPermission(context: Context, oo: DiscoverCallback): Boolean {
            //如果没有扫描权限，禁止扫描
            if (!PermissionHelper.isBleScanPermissionOk(context)) {
                // The event says "permission check is fail" while the callback below gets
                // "permission is required", so the tracking data and the caller see different
                // texts for the same failure.
                BindUtil.bindSDKSelfTrack("bind_find_fail",  "error_code" to "-10002", "error_msg" to "permission check is fail")
                oo.onDiscoverError(-10002, "permission is required")
                return false
            }
            return true
        }
    }

    /**
     * Set only by the public getScanedWifiListOverA4xBle, which cancels the previous value before
     * launching a new one. stopBleBind cancels it too.
     */
    private var wifiListJob: Job? = null
    private var deviceJob: Job? = null
    /**
     * Holds the AP_DIRECT bind started by startBindByApDirect. stopAPDirectBind cancels it, which
     * in turn runs the cancellation handler registered in sendApDirectConnectApMsg.
     */
    private var bindJob2: Job? = null
    /**
     * Holds the cable bind from startBindByWire, and stopWireBind cancels it.
     */
    private var wireBindJob: Job? = null
    /**
     * A MainScope, so any launch here without an explicit dispatcher runs on the main thread.
     * Replacing this var only affects later launches, and jobs already started stay in the old
     * scope.
     */
    var scope: CoroutineScope = MainScope()
    // ==================== 成员变量 ====================
    /** 绑定任务 Job */
    internal var bindJob: Job? = null
    /**
     * Holds the WIRELESS (soft AP) bind started by startBindByAp. stopWirelessBind cancels it,
     * which reaches the finally block there.
     */
    private var apJob: Job? = null
    /**
     * Written by startBindOver4G, startBindToWifiOverA4xBLE, startCheckSim4GNet and the public
     * getSim4gInfoOverA4xBle. Each launch overwrites the reference, and stopBleBind cancels
     * whichever job it holds at that moment.
     */
    private var errorJob: Job? = null
    /**
     * Receives bindTrackReport calls. stopBind sets it back to null, so reports sent after
     * stopBind are dropped.
     */
    private var bindListener: BindListener? = null
    /** The page that follows the running Wi-Fi-over-BLE bind; the camera's failure state ends it there. */
    private var bleWifiListener: BindCallback? = null

    /**
     * notifyError, notifyBindSuccess and notifyResult post through this handler, so listener
     * callbacks run on the main thread whatever thread the bind code is on.
     */
    val mainHandler: Handler = Handler(Looper.getMainLooper())

    private var pendingJob: Job? = null

    private var taskJob: Job? = null
    /**
     * Both startBindByQRCode and startBindBySim4GQRCode write this field, and stopQRBind cancels
     * whichever job was started last.
     */
    private var qrBindJob: Job? = null
    /**
     * Holds the command re-send loop of startBindToWifiOverA4xBLE. stopBleBind cancels it, and the
     * loop also checks it before each send.
     */
    private var bleBindJob: Job? = null

    /**
     * Collect device logs until the scope ends, the BLE connection drops or processing finishes
     */
    private suspend fun collectDeviceLogs() = coroutineScope {
        // Each pass sends one "getLog" request. The loop stops when the coroutine is cancelled, or
        // when checkBleConnection finds the GATT link down or the BLE token empty.
        while (isActive && checkBleConnection()) {
            // Polling request via BLE
            val jsonDeviceInfo = A4xBluetoothManager.getInstance()
                .requstUpdateInfoOverA4xBle("getLog", BleLogBean())

            // A response of five characters or fewer ends the whole collection, not just this
            // pass, because the return leaves the coroutineScope.
            if (jsonDeviceInfo.length <= 5) {
                BindLogger.INSTANCE.d("BindCore", "Received empty log data, continuing...")
                return@coroutineScope
            }

            // Process if valid response; a result of 1 ends the collection
            try {
                // Any other result keeps polling, including 0, which processLogDataMap returns
                // when the device sent no end flag.
                if (processLogDataMap(jsonDeviceInfo) == 1) return@coroutineScope
            } catch (e: Exception) {
                // Malformed JSON, and a missing "d" chunk in processSpliteObject, both land here.
                // Either one cancels bindJob and stops the collection.
                handleLogProcessError(e)
                return@coroutineScope
            }
        }
    }

    /**
     * Shared by log collection, checkBindStatusOverA4xBle and tryCheckBindSuccess. Those callers
     * treat false as "stop polling", so an empty token counts the same as a lost link.
     */
    private fun checkBleConnection(): Boolean {
        val manager = A4xBluetoothManager.getInstance()
        var connected = false
        // The first failing condition is the one logged. A disconnected link with an empty token
        // logs only "BLE connection lost".
        if (!manager.isA4xBleGattConnected()) {
            BindLogger.INSTANCE.w("BindCore", "BLE connection lost")
        } else if (A4xBluetoothManager.getInstance().bleToken == "") {
            BindLogger.INSTANCE.w("BindCore", "BLE token is empty")
        } else {
            connected = true
        }
        return connected
    }

    /**
     * 解析设备上报的日志数据，返回 end 标记（无标记时为 0）
     */
    private fun processLogDataMap(logJson: String): Int {
        // Called inside the try of collectDeviceLogs, so a parse exception here ends collection
        // through handleLogProcessError.
        val jsonObject = JSON.parseObject(logJson)
        BindLogger.INSTANCE.d("BindCore", "Received log parseObject: $jsonObject")
        val data = jsonObject.getJSONObject("data")
        val splite = jsonObject.getJSONObject("splite_d")
        // The safe cast turns an absent end flag, or one that is not an Int, into null.
        val end = jsonObject["end"] as? Int
        BindLogger.INSTANCE.d("BindCore", "Received log data: $data")
        BindLogger.INSTANCE.d("BindCore", "Received log splite: $splite")
        // A non-empty data object takes priority, and splite_d is read only when data is absent or
        // empty.
        if (!data.isNullOrEmpty()) {
            val key = data.getString("key")
            if (key != null) {
                BindLogger.INSTANCE.d("BindCore", "Received log key: $key")
                // An empty key or a missing end flag closes GATT and cancels bindJob.
                // finishLogData(null) then returns 0, and the loop's next checkBleConnection sees
                // the closed link.
                if (key.isEmpty() || end == null) {
                    A4xBluetoothManager.getInstance().closeGATT()
                    bindJob?.cancel(CancellationException("cancel job:$bindJob , stopGetLogJob"))
                    return finishLogData(end)
                }
                // Only a non-empty key with an end flag present reaches tracking, which re-parses
                // this JSON in processLogData.
                processLogData(data.toJSONString())
            }
            // This path bypasses finishLogData. An end of 1 still stops the caller's loop through
            // its == 1 check, but bindJob is not cancelled here. Data without a key returns end,
            // or 0.
            return end ?: 0
        }
        // A split chunk is passed to BLELogParser, and its end flag then goes through
        // finishLogData as usual.
        if (!splite.isNullOrEmpty()) {
            processSpliteObject(splite)
        }
        // Reached both after a split chunk and when neither data nor splite_d is present. In both
        // cases only end decides whether collection stops.
        return finishLogData(end)
    }

    /**
     * Shared failure path for log processing. It logs the exception and cancels bindJob, and
     * collectDeviceLogs returns right after calling it.
     */
    private fun handleLogProcessError(e: Exception) {
        LogUtils.e("BindCore", "Failed to process device log data ", e)
        e.printStackTrace()
        bindJob?.cancel(CancellationException("cancel job:$bindJob , stopGetLogJob"))
    }

    /**
     * Used by discoverDevice. A new instance is made for each discovery, so its error
     * de-duplication starts empty on every call.
     */
    class LoggingDiscoverListener(
        private val mCallback: DiscoverCallback
    ) : DeviceSearcher.SearchListener {

        /**
         * Keys are built as code and message joined by a dash. Code 3 with message "timeout" gives
         * "3-timeout", so the same code with a different message is still forwarded.
         */
        private val seenErrors = mutableSetOf<String>()

        /**
         * Only the changed device is forwarded, and the full list argument is not passed on.
         */
        override fun onChange(list: List<BindDeviceModel>, data: BindDeviceModel) {
            BindLogger.INSTANCE.i(
                "BindCore",
                "discoverDevice.onChange: found bleIdentifier: ${data.bleIdentifier}, SN: ${data.userSn}, type: ${data.deviceType}"
            )
            mCallback.onDiscoverDevice(data)
        }

        override fun onLoadedInfo(
            list: List<BindDeviceModel>,
            recentFoundDevice: BindDeviceModel?
        ) {
            // A null device is logged but never reaches the caller.
            if (recentFoundDevice != null) {
                BindLogger.INSTANCE.i(
                    "BindCore",
                    "discoverDevice.onLoadedInfo: loaded device bleIdentifier: ${recentFoundDevice.bleIdentifier}, SN: ${recentFoundDevice.userSn}, type: ${recentFoundDevice.deviceType}"
                )
                mCallback.onDiscoverDevice(recentFoundDevice)
            } else {
                BindLogger.INSTANCE.i("BindCore", "discoverDevice.onLoadedInfo: received null device data")
            }
        }

        override fun onDiscoverError(
            errorCode: Int,
            errorMsg: String,
            additionalInfo: Map<String, String>
        ) {
            val key = "$errorCode-$errorMsg"
            BindLogger.INSTANCE.i("BindCore", "discoverDevice.onDiscoverError: received error with code: $errorCode, message: $errorMsg, additionalInfo: $additionalInfo")

            // Only the first occurrence of each code/message pair reaches the caller.
            // additionalInfo is logged but never forwarded.
            if (!seenErrors.contains(key)) {
                BindLogger.INSTANCE.i("BindCore", "discoverDevice.onDiscoverError: new unique error, adding to set and notifying callback")
                seenErrors.add(key)
                mCallback?.onDiscoverError(errorCode, errorMsg)
            } else {
                BindLogger.INSTANCE.i("BindCore", "discoverDevice.onDiscoverError: duplicate error, ignoring")
            }
        }
    }

    /**
     * Forwards devices and first-seen errors the same way LoggingDiscoverListener does, but logs
     * only new errors. discoverDeviceByWire uses it.
     */
    class QuietDiscoverListener(
        private val callback: DiscoverCallback
    ) : DeviceSearcher.SearchListener {

        private val seenErrors = mutableSetOf<String>()

        override fun onChange(list: List<BindDeviceModel>, data: BindDeviceModel) {
            callback.onDiscoverDevice(data)
        }

        override fun onLoadedInfo(
            list: List<BindDeviceModel>,
            recentFoundDevice: BindDeviceModel?
        ) {
            if (recentFoundDevice != null) {
                callback.onDiscoverDevice(recentFoundDevice)
            }
        }

        override fun onDiscoverError(
            errorCode: Int,
            errorMsg: String,
            additionalInfo: Map<String, String>
        ) {
            val key = "$errorCode-$errorMsg"
            if (!seenErrors.contains(key)) {
                BindLogger.INSTANCE.i("BindCore", "-----------> bind onDiscoverError code: $errorCode msg: $errorMsg")
                seenErrors.add(key)
                callback?.onDiscoverError(errorCode, errorMsg)
            }
        }
    }

    /**
     * Behaves the same as QuietDiscoverListener. discoverDeviceByBLE uses it.
     */
    class DedupDiscoverListener(
        private val callback: DiscoverCallback
    ) : DeviceSearcher.SearchListener {

        private val seenErrors = mutableSetOf<String>()

        override fun onChange(list: List<BindDeviceModel>, data: BindDeviceModel) {
            callback.onDiscoverDevice(data)
        }

        override fun onLoadedInfo(
            list: List<BindDeviceModel>,
            recentFoundDevice: BindDeviceModel?
        ) {
            if (recentFoundDevice != null) {
                callback.onDiscoverDevice(recentFoundDevice)
            }
        }

        override fun onDiscoverError(
            errorCode: Int,
            errorMsg: String,
            additionalInfo: Map<String, String>
        ) {
            val key = "$errorCode-$errorMsg"
            if (!seenErrors.contains(key)) {
                BindLogger.INSTANCE.i("BindCore", "-----------> bind onDiscoverError code: $errorCode msg: $errorMsg")
                seenErrors.add(key)
                callback?.onDiscoverError(errorCode, errorMsg)
            }
        }
    }

    /**
     * Maps the server reply onto the callback. Result 0 gives onSuccess with the device data. A
     * null reply gives onError(-1, null), any other result passes its own code and msg, and a
     * stream error gives -1 with the exception text.
     */
    class QueryDeviceObserver(
        private val callback: ResultCallback3<QueryDeviceResponse.DeviceInfo>
    ) : ActionSubscriber<QueryDeviceResponse>() {

        override fun doOnNext(value: QueryDeviceResponse?) {
            // A reply whose result is 0 passes even when its data is null, and that null goes to
            // onSuccess.
            if (value != null && value.result == 0) {
                callback.onSuccess(value.result, "", value.data)
            } else {
                callback.onError(value?.result ?: -1, value?.msg)
            }
        }

        /**
         * Network and parsing failures in the Rx chain arrive here instead of in doOnNext.
         */
        override fun doOnError(e: Throwable) {
            callback.onError(-1, e.message)
        }
    }

    /**
     * Logging-only connection listener used by the private SIM info read and by
     * getDeviceLogOverA4xBLE. States other than the three listed are ignored.
     */
    class ConnectionStateLogger : ConnectionListener {
        override fun onConnectionStateChange(state: ConnectionState) {
            when (state) {
                ConnectionState.CONNECTED -> BindLogger.INSTANCE.i("BindCore", "BLE connected 1")
                ConnectionState.DISCONNECTED -> BindLogger.INSTANCE.w("BindCore", "BLE disconnected")
                ConnectionState.CONNECTING -> BindLogger.INSTANCE.i("BindCore", "BLE connecting")
                else -> {}
            }
        }
    }

    /**
     * Worker for the public overload of the same name. It connects over GATT and, once a token
     * exists, fetches and reports the scanned Wi-Fi list. trackedWifiList is the per-request SSID
     * set created by the caller.
     */
    fun getScanedWifiListOverA4xBle(
        scope: CoroutineScope,
        bleIdentifier: String,
        userSn: String,
        callback: ResultCallback3<List<WifiInfoBean>>,
        trackedWifiList: MutableSet<String>
    ) {
        scope.launch {
            val bleManager = A4xBluetoothManager.getInstance()
            bleManager.setConnectionStateCallback(object : ConnectionListener {
                override fun onConnectionStateChange(state: ConnectionState) {
                    when (state) {
                        ConnectionState.CONNECTED -> BindLogger.INSTANCE.i("BindCore", "BLE connected 5")
                        ConnectionState.DISCONNECTED -> BindLogger.INSTANCE.w("BindCore", "BLE disconnected")
                        ConnectionState.CONNECTING -> BindLogger.INSTANCE.i("BindCore", "BLE connecting")
                        else -> {}
                    }
                }
            })
            // Connection failure is reported as -400 on the main dispatcher, as a child of the
            // same scope, so cancelling that scope also drops a pending error.
            val result = bleManager.autoConnectA4xGatt(bleIdentifier, userSn)
            if (!result) {
                launch(DispatcherProvider.main()) {
                    callback.onError(-400, "scan and connect device error")
                }
                return@launch
            }
            // Only query the device once a BLE token has been obtained
            if (A4xBluetoothManager.getInstance().bleToken != "") {
                // getAndProcessWifiList delivers its results through the class-level scope and not
                // through the scope passed in here.
                getAndProcessWifiList(callback, trackedWifiList)
            }
        }
    }

    /**
     * Same connect-then-query flow as the Wi-Fi list overload, but reads 4G SIM info and reports a
     * failed connection as -404.
     */
    fun getSim4gInfoOverA4xBle(
        scope: CoroutineScope,
        bleIdentifier: String,
        userSn: String,
        callback: ResultCallback3<Sim4gInfoBean>
    ) {
        scope.launch {
            val bleManager = A4xBluetoothManager.getInstance()
            bleManager.setConnectionStateCallback(object : ConnectionListener {
                override fun onConnectionStateChange(state: ConnectionState) {
                    when (state) {
                        ConnectionState.CONNECTED -> BindLogger.INSTANCE.i("BindCore", "BLE connected 4")
                        ConnectionState.DISCONNECTED -> BindLogger.INSTANCE.w("BindCore", "BLE disconnected")
                        ConnectionState.CONNECTING -> BindLogger.INSTANCE.i("BindCore", "BLE connecting")
                        else -> {}
                    }
                }
            })
            // A false result means the scan and connect did not reach the device. The callback
            // then gets -404 and no query is sent.
            val result = bleManager.autoConnectA4xGatt(bleIdentifier, userSn)
            if (!result) {
                launch(DispatcherProvider.main()) {
                    callback.onError(-404, "scan and auto select device error")
                }
                return@launch
            }
            // Only query the device once a BLE token has been obtained
            if (A4xBluetoothManager.getInstance().bleToken != "") {
                getSim4GInfo(callback)
            }
        }
    }

    /**
     * Sends "get4GInfo" and maps the reply: a null parse gives -400, a non-zero code gives -401
     * with that code, and code 0 gives a Sim4gInfoBean. Each callback runs in a fresh
     * CoroutineScope on the main dispatcher that is not tied to the calling job.
     */
    private suspend fun getSim4GInfo(callback: ResultCallback3<Sim4gInfoBean>) {
        val response = A4xBluetoothManager.getInstance().getInfoOverA4xBle("get4GInfo")
        val parseObject: JSONObject? = JSONObject.parseObject(response)
        // Only a null parse result takes this branch. Malformed text that makes parseObject throw
        // leaves this method through the exception instead.
        if (parseObject == null) {
            CoroutineScope(DispatcherProvider.main()).launch {
                callback.onError(-400, "device response is error")
            }
            return
        }
        // getIntValue reads a missing code as 0, so a reply without a code counts as success.
        val code = parseObject.getIntValue("code")
        if (code != 0) {
            CoroutineScope(DispatcherProvider.main()).launch {
                callback.onError(-401, "device response error code is:$code")
            }
            return
        }
        // The bean is filled on the main dispatcher from the already parsed object. sim and
        // singleValue are read with JsonSafeUtils getters rather than direct casts.
        CoroutineScope(DispatcherProvider.main()).launch {
            val sim4gInfoBean = Sim4gInfoBean()
            val jsonParseUtils = JsonSafeUtils
            sim4gInfoBean.sim = jsonParseUtils.getStringSafely(parseObject, "sim")
            sim4gInfoBean.singleValue = jsonParseUtils.getIntSafely(parseObject, "singleValue")
            callback.onSuccess(0, "success get4GInfo", sim4gInfoBean)
        }
    }

    /**
     * Connects to GATT with the device's BLE identifier and userSn, which must be non-null, and
     * logs state changes. If the connection fails, it reports unavailability on the main
     * dispatcher and returns without querying.
     */
    private suspend fun CoroutineScope.getSim4gInfoOverA4xBle(
        deviceInfo: BindDeviceModel,
        callback: ResultCallback3<Sim4gInfoBean>
    ) {
        // The public overload rejects a null or empty userSn before launching this, so the !!
        // holds on that path.
        val connectState = A4xBluetoothManager.instance.apply {
            setConnectionStateCallback(ConnectionStateLogger())
        }.autoConnectA4xGatt(deviceInfo.bleIdentifier, deviceInfo.userSn!!)
        if (!connectState) {
            launch(DispatcherProvider.main()) {
                callback.onError(-404, "scan and auto select device error")
            }
            return
        }
        // With an empty token nothing is queried and the callback is not called.
        if (A4xBluetoothManager.instance.bleToken != "") {
            getSim4GInfo(callback)
        }
    }

    /**
     * 通知监听器绑定进度
     */
    private suspend fun notifyWirelessProcess(listener: BindCallback, result: BindApResponse.DataBean) {
        // Progress reaches only BindCallbackAdapter listeners, with code 10304 and the response's
        // operationId.
        if (listener is BindCallbackAdapter) {
            (listener as BindCallbackAdapter).onProcess(10304, result.operationId)
        }
    }

    // 获取bind信息错误
    private suspend fun reportBindError(
        hasBleToken: Boolean,
        errorCode: Int,
        errorMessage: String,
        listener: BindCallback
    ) {
        // Without a BLE token, -404 and a fixed message replace the passed code and message.
        val code = if (hasBleToken) errorCode else -404
        // The only caller in this class, tryCheckBindSuccess, passes true, so there the camera's
        // network state and its message reach the listener unchanged.
        val message = if (hasBleToken) errorMessage else "BLE token is null"
        
        // 处理BLE版本兼容性
        val instance = A4xBluetoothManager.instance
        val version = instance.version
        // Example: version "2.0.4" with code 5 appends "and supportedRetry" and keeps GATT open.
        // An empty version or any other code closes GATT.
        if (version.isNotEmpty() &&
            BindUtils.compareVersions(
                version,
                BindUtils.BleVersion.VERSION_2_0_3.version
            ) >= 0 &&
            code == 5
        ) {
            listener.onError(code, "$message and supportedRetry")
        } else {
            listener.onError(code, message)
            instance.closeGATT()
        }
        
        // Tracking and stopBind run after either branch.
        BindUtil.bindSDKSelfTrack(
            "bind_fail", "error_code" to code.toString(), "error_msg" to message
        )

        // When the call comes from tryCheckBindSuccess, stopBind cancels errorJob, the job that is
        // running this call, so the status polling ends at its next suspension. It also clears
        // bindListener but leaves bleWifiListener set.
        stopBind()
    }

    // bind check success调用
    private suspend fun checkSuccessFlow() {
        BindCheckManager.get().stopBindCheckAndClearData()
    }

    // bind check looper 被取消时打印日志
    private class BindCheckCancelHandler(
        private val job: CancellableContinuation<Unit>,
        private val callback: BindCallback
    ) : (Throwable?) -> Unit {
        /**
         * Only logs, so the callback is not told of the cancellation.
         */
        override fun invoke(cause: Throwable?) {
            BindLogger.INSTANCE.w("BindCore", "job:$job callback:$callback bind check looper is cancel")
        }
    }

    // bind成功后回调并停止bindcheck
    private class BindSuccessRunnable(
        private val data: CheckBindResponse.Data?,
        private val callback: BindCallback
    ) : Runnable {
        override fun run() {
            // save serial number to bind device info
            val bindDeviceInfo = BindSessionStore.bindDeviceInfo
            if (bindDeviceInfo != null) {
                // The !! throws if data or its serial number is null.
                bindDeviceInfo.serialNumber = data!!.serialNumber!!
            }
            // bind success tracking
            BindUtil.bindSDKSelfTrack("bind_ok")

            // Runs after the serial number has been stored, so a listener that reads
            // BindSessionStore.bindDeviceInfo inside onSuccess already sees it. The success code
            // here is 0, while notifyBindSuccess passes BindActionInstruction.COMPLETE_BIND.
            callback.onSuccess(0, data?.serialNumber!!)

            // bind完成后stop bind check，clear data
            BindCheckManager.get().stopBindCheckAndClearData()
        }
    }

    /**
     * Adapter listeners get all three bitmaps, and any of them may be null. The single-bitmap
     * onGenerateQrCode is called only when code1 exists, so the SIM4G QR path, which passes null,
     * null and a bitmap, reaches adapters only.
     */
    internal fun callbackOnGenerateQRCode(
        listener: BindCallback,
        code1: Bitmap?,
        code2: Bitmap?,
        code3: Bitmap?
    ) {
        BindLogger.INSTANCE.d("BindCore", "onGenerateQrCode code1 :${code1 != null}")
        (listener as? BindCallbackAdapter)?.onGenerateQrCode(code1, code2, code3)
        // A BindCallbackAdapter with a non-null code1 receives the QR code twice: once through the
        // three-bitmap method and once through this one.
        if (code1 != null) {
            listener.onGenerateQrCode(code1)
        }
    }

    /**
     * Sends the APN to the camera with the "checkNet" command. It returns true only when the reply
     * code is 0; the callers continue to network polling only on true.
     */
    private suspend fun checkSimNetworkStatus(
        request: ApnInfoBean,
        listener: BindCallback
    ): Boolean {
        // The as String cast assumes the manager returns text for this request.
        val response = A4xBluetoothManager.getInstance().requstUpdateInfoOverA4xBle("checkNet", request) as String
        BindLogger.INSTANCE.d("BindCore", "response checkNet : $response")
        // Responses this short carry no usable payload
        if (response.length <= 5) {
            // notifyError posts to the main handler, so this returns false before the listener has
            // actually been called.
            notifyError(listener, -400, "device response is error")
            return false
        }
        val json = JsonSafeUtils.parseJsonSafely(response) ?: return false
        val code = JsonSafeUtils.getIntSafely(json, "code")
        // A missing code reads as whatever JsonSafeUtils.getIntSafely returns by default, and only
        // the value 0 passes.
        if (code == 0) {
            return true
        }
        notifyError(listener, -401, "device response error code is:$code")
        return false
    }

    /**
     * startBindByAp runs this listener in a BLUETOOTH search alongside the soft AP connection, in
     * that bind's coroutine scope, and removes it again in its finally block.
     */
    private fun createDeviceBroadcastListener(
        model: BindDeviceModel,
        listener: BindCallback,
        listenerScope: CoroutineScope
    ): BindDeviceListener {
        return BindDeviceListener(this, model, listener, listenerScope)
    }

    /**
     * Returns code and SIM string only for a usable reply, and null otherwise. The caller then
     * reports -501 through handleNoDeviceInfo.
     */
    private suspend fun get4GDeviceInfo(): Pair<Int, String>? {
        val response = A4xBluetoothManager.getInstance().getInfoOverA4xBle("get4GInfo") as String
        BindLogger.INSTANCE.d("BindCore", "response get4GInfo 3: $response")
        if (response.length > 5) {
            val json = JsonSafeUtils.parseJsonSafely(response)
            if (json != null) {
                // The explicit -1 default makes a reply without a code fail the check below,
                // rather than passing as 0.
                val code = JsonSafeUtils.getIntSafely(json, "code", -1)
                val sim = JsonSafeUtils.getStringSafely(json, "sim")
                // The SIM text must be longer than 10 characters (the > 0 test is already
                // implied). A 10-character value returns null, and an 11-character one passes.
                if (code == 0 && sim.length > 0 && sim.length > 10) {
                    return Pair(code, sim)
                }
            }
        }
        return null
    }

    /**
     * Reads the camera's scanned Wi-Fi list and delivers the outcome on the main dispatcher.
     * Results go through the class-level MainScope, so cancelling wifiListJob does not withdraw
     * callbacks that are already queued.
     */
    private suspend fun getAndProcessWifiList(
        listener: ResultCallback3<List<WifiInfoBean>>,
        wifiSet: MutableSet<String>
    ) {
        // The as String cast assumes the manager returns text for this request.
        val response = A4xBluetoothManager.getInstance().getCxScanedWifiListOverA4xBle() as String
        BindLogger.INSTANCE.d("BindCore", "response getScanedWifiListOverA4xBle : $response")
        if (response.length <= 5) {
            // A reply of five characters or fewer goes to reportWifiListResponseError rather than
            // being parsed.
            scope.launch(AppDispatchers.main()) {
                reportWifiListResponseError(listener)
            }
            return
        }
        val json = JsonSafeUtils.parseJsonSafely(response) ?: return
        val code = JsonSafeUtils.getIntSafely(json, "code")
        if (code != 0) {
            scope.launch(AppDispatchers.main()) {
                reportWifiListErrorCode(code, listener)
            }
            return
        }
        // parseArray returns null for a missing or empty wifiList field. The caller then gets an
        // empty list while tracking receives the null.
        val list = JSON.parseArray(
            JsonSafeUtils.getStringSafely(json, "wifiList"),
            WifiInfoBean::class.java
        )
        // Success is posted before tracking starts. Both run on the main thread through MainScope,
        // so the callback is queued first.
        scope.launch(AppDispatchers.main()) {
            reportWifiListSuccess(listener, list ?: emptyList())
        }
        // This launch has no dispatcher, so MainScope runs it on the main thread; parseArray may
        // return null, which tracks nothing.
        scope.launch {
            trackWifiListEntries(list, wifiSet)
        }
    }

    /**
     * Fetches 4G bind data from the server. It returns the data only when operationId is present;
     * otherwise it reports -10304 and returns null, and startBindOver4G then stops.
     */
    private suspend fun getBindInfo(listener: BindCallback): BindCableResponse.Result2? {
        val data = BindNetwork.get4GBindInfo()
        if (data != null) {
            val operationId = data.operationId
            // The operationId is also copied into the session's bindDeviceInfo, when one exists,
            // so that later tracking (the opid fallback in processLogData) can read it.
            if (operationId != null && operationId.length != 0) {
                BindSessionStore.bindDeviceInfo?.operationId = data.operationId
                scope.launch(AppDispatchers.main()) {
                    notifyBindProcess(listener, data)
                }
                return data
            }
        }
        // notifyError runs on the main handler. No server data is returned, so the bind coroutine
        // ends here.
        notifyError(listener, -10304, "get server operationId is null")
        return null
    }

    // Reads the device network state over BLE; null when the response is too short or not successful.
    private suspend fun getNetworkState(): Int? {
        val response = A4xBluetoothManager.getInstance().getInfoOverA4xBle("getNetState")
        if (response.length > 5) {
            val json = JSON.parseObject(response)
            if (json != null && JsonUtils.getIntSafely(json, "code") == 0) {
                // A missing netState reads as -1. Callers treat 0 as online and values above 3 as
                // failure, so -1, like states 1 to 3, keeps a poll going.
                val netState = JsonUtils.getIntSafely(json, "netState", -1)
                LogUtils.i("BindCore", "getNetState is $netState")
                return netState
            }
        }
        return null
    }

    // Reads the 4G info over BLE and reports the outcome to the callback on the main dispatcher.
    private suspend fun getSim4GInfo(callback: SimpleCallback) {
        val response = A4xBluetoothManager.getInstance().getInfoOverA4xBle("get4GInfo")
        LogUtils.d("BindCore", "response get4GInfo 2: $response")
        // Unlike the ResultCallback3 overload, a short reply gives -1, a failure passes the
        // camera's own code, and success hands over the whole parsed JSON.
        if (response.length <= 5) {
            scope.launch(AppDispatchers.main()) { callback.onError(-1) }
            return
        }
        val json = JsonUtils.parseJsonSafely(response) ?: return
        // This code decides between onError(code) and onSuccess(json) below, and both are posted
        // on the main dispatcher.
        val code = JsonUtils.getIntSafely(json, "code")
        if (code != 0) {
            scope.launch(AppDispatchers.main()) { callback.onError(code) }
        } else {
            scope.launch(AppDispatchers.main()) { callback.onSuccess(json) }
        }
    }

    /**
     * Fetches the server's bind data for a soft AP or BLE Wi-Fi bind. A null modelNo is sent as an
     * empty string, and the session's local bind code goes along with it.
     */
    private suspend fun getWirelessInfo(
        serialNumber: String,
        modelNo: String?,
        listener: BindCallback
    ): BindApResponse.DataBean? {
        // The result is accepted only with a non-empty operationId. Progress then reaches adapter
        // listeners as code 10304 with that id.
        val data = BindNetwork.getWirelessInfo(serialNumber, modelNo ?: "", BindSessionStore.getBindCodeLocal())
        if (data != null && !data.operationId.isNullOrEmpty()) {
            scope.launch(AppDispatchers.main()) { notifyWirelessProcess(listener, data) }
            return data
        }
        notifyError(listener, -10304, "get server operationId is null")
        return null
    }

    private suspend fun handleAbandonedCard(listener: BindCallback) {
        handleErrorAndGetDeviceLog(-504, listener, "SIM Card Abandoned")
    }

    /**
     * The server-side bind check is stopped before any reporting, so it cannot emit a second
     * result while the failure is being handled.
     */
    private suspend fun handleBindFailure(code: Int, listener: BindCallback) {
        BindCheckManager.get().stopBindCheck()
        // Code 14 is handled by querying the 4G SIM card status
        if (code == 14) {
            get4GInfoAndQuerySimCardStatus(listener)
        } else {
            LogUtils.e("BindCore", "onError listener getNetState is $code")
            // For example, state 5 reaches the listener as code 5 with "device ble error code is
            // 5", after device logs are collected when a BLE token exists.
            handleErrorAndGetDeviceLog(code, listener, "device ble error code is $code")
        }
    }

    internal fun handleBindStateChange(state: BleDeviceSearcher.BindState?, listener: BindCallback) {
        when (state) {
            BleDeviceSearcher.BindState.PASSWORD_ERROR -> notifyError(listener, -10203, "password error")
            BleDeviceSearcher.BindState.NO_AP -> notifyError(listener, -10204, "unable to find SSID")
            BleDeviceSearcher.BindState.AUTH_ERROR -> notifyError(listener, -10205, "Authentication method error")
            BleDeviceSearcher.BindState.VERIFY_ERROR -> notifyError(listener, -10207, "Verify error")
            BleDeviceSearcher.BindState.DHCP_ERROR -> notifyError(listener, -10206, "DHCP error")
            BleDeviceSearcher.BindState.SERVER_TIMEOUT -> notifyError(listener, -10208, "Server connection timeout")
            else -> {}
        }
    }

    /**
     * Any exception from the 4G info read or the SIM card query ends in -501, with the exception
     * message appended.
     */
    private suspend fun handleDeviceError(e: Exception, listener: BindCallback) {
        handleErrorAndGetDeviceLog(-501, listener, "device connect 4g net fail,Exception occurred: ${e.message}")
    }

    /**
     * Used when get4GDeviceInfo returns null, that is, a short reply, a non-zero code or a SIM
     * string of 10 characters or fewer.
     */
    private suspend fun handleNoDeviceInfo(listener: BindCallback) {
        handleErrorAndGetDeviceLog(-501, listener, "device connect 4g net fail")
    }

    private suspend fun handleSuspendedCard(listener: BindCallback) {
        handleErrorAndGetDeviceLog(-503, listener, "SIM Card Suspended 503")
    }

    // True when the phone is currently connected to the device's AP.
    private fun isSSIDSameOne(model: BindDeviceModel?): Boolean {
        val apSSID = model?.wirelessDevice?.apSSID ?: ""
        if (apSSID.isNotEmpty()) {
            val ssid = WifiUtils.getWifiInfo(MyApp.getInstance())?.ssid
            // contains also matches an SSID wrapped in quotes, so "\"CAM-01\"" matches apSSID
            // "CAM-01". An empty apSSID always yields false.
            if (ssid != null && ssid.contains(apSSID)) {
                return true
            }
        }
        return false
    }

    // Suspends until the bind check observer reports a result.
    internal suspend fun listenerBindCheckLooper(listener: BindCallback, onSuccess: () -> Unit) {
        // Suspends until the bind check observer fires once. The surrounding bind coroutine
        // therefore waits here, and its finally block runs only after a result or a cancellation.
        suspendCancellableCoroutine<Unit> { cont ->
            val value = { state: BleDeviceSearcher.BindState? ->
                handleBindStateChange(state, listener)
                if (cont.isActive) {
                    // Each observed state resumes the wait, including null and states that are not
                    // errors. The isActive check stops a second observer event from resuming the
                    // continuation again, which would throw.
                    cont.resume(Unit)
                }
            }
            // The observer stays registered with BindCheckManager after this function returns,
            // because nothing here removes it.
            BindCheckManager.get().addBinCheckObserver(value)
            // The server's bind steps reach the listener through this callback.
            BindCheckManager.get().setCheckCallback(BindCheckCallback(cont, listener, this, onSuccess))
            // Cancelling the owning job, for example through stopWirelessBind or stopQRBind, stops
            // BindCheckManager's polling as well.
            cont.invokeOnCancellation {
                BindCheckManager.get().stopBindCheck()
            }
        }
    }

    /**
     * The key sent to the server is the pair's second value, which is the SIM string read from the
     * camera by get4GDeviceInfo.
     */
    private suspend fun processDeviceInfo(deviceInfo: Pair<*, String>, callback: BindCallback) {
        val sn = deviceInfo.second
        // A null response means the SIM card could not be looked up and is reported as -501.
        val response = BindNetwork.get4GSimCardInfo(sn)
        BindLogger.INSTANCE.d("BindCore", "response get4GSimCardInfo : $response")
        if (response == null) {
            handleErrorAndGetDeviceLog(-501, callback, "device connect 4g net fail,and get4GSimCardInfo result is null")
            return
        }
        // Status 3 or 4 is reported as -503, status 5 as -504, and any other status goes to
        // sendSim4GInfo.
        when (response.simStatus) {
            3, 4 -> handleErrorAndGetDeviceLog(-503, callback, "SIM Card Suspended 503")
            5 -> handleErrorAndGetDeviceLog(-504, callback, "SIM Card Abandoned")
            else -> sendSim4GInfo(response, callback)
        }
    }

    /**
     * Only end 1 finishes collection. For example, end 1 logs, cancels bindJob and returns 1; end
     * 2 returns 2; null returns 0.
     */
    private fun finishLogData(end: Int?): Int {
        // Any end value other than 1 passes through unchanged, and null becomes 0, so the caller's
        // == 1 check keeps polling.
        if (end == null || end != 1) {
            return end ?: 0
        }
        BindLogger.INSTANCE.w("BindCore", "Log collection completed")
        bindJob?.cancel(CancellationException("Log collection completed"))
        return end
    }

    /**
     * Reassembles split log chunks. Each chunk's "d" text goes to BLELogParser with its "idx"
     * position, and a missing idx reads as 0.
     */
    private fun processSpliteObject(splite: JSONObject) {
        val data = splite.getString("d")
        val index = splite.getIntValue("idx")
        // A missing "d" makes !! throw. processLogDataMap is called inside collectDeviceLogs' try,
        // so that ends collection.
        BLELogParser.shared.handleBLELog(index, data!!, ProcessSplitObjectHandler(this))
    }

    /**
     * Suspends until the AP message exchange reports back through SendApMessageCallback, or, in
     * the isHW case, returns right after the error. The caller startBindByApDirect just awaits it.
     */
    private suspend fun sendApDirectConnectApMsg(model: BindDeviceModel, callback: BindCallback) =
        suspendCancellableCoroutine<Unit> { continuation ->
            val deviceInfo = model.wirelessDevice!!.deviceInfo!!
            // Null device fields are sent as empty strings. startBindByApDirect has already
            // rejected a null wirelessDevice and an empty apDeviceSSID, which also rules out a
            // null deviceInfo, so the !! calls hold on that path.
            val config = SocketMessageConfig.defaultConfig(
                deviceInfo.userSn ?: "",
                deviceInfo.serialNumber ?: "",
                deviceInfo.apDeviceSSID ?: "",
                deviceInfo.apDeviceSSIDPassword ?: ""
            )
            // When RomUtils.isHW() is true and the phone is not on the device's AP, the bind fails
            // with -10311 and the continuation resumes at once.
            if (RomUtils.isHW() && !isSSIDSameOne(model)) {
                notifyError(callback, -10311, "AP_DIRECT bind failed ,need manual connect " + deviceInfo.apDeviceSSID)
                continuation.resume(Unit)
            } else {
                // SendApMessageCallback receives the continuation and is responsible for resuming
                // it with the result.
                val sendMessage = APSocketManager.sendMessage(
                    APDeviceInfoMessage(), config,
                    SendApMessageCallback(continuation, this@BindCore, callback, model, deviceInfo)
                )
                // Cancelling bindJob2 hands the value returned by sendMessage to
                // CancelSendMessageOnError.
                continuation.invokeOnCancellation(CancelSendMessageOnError(sendMessage))
            }
        }

    /**
     * Delegates unchanged. In startBindOver4G, progressListener is the lambda that sets the shared
     * bindSuccess flag.
     */
    private suspend fun startBindOver4GInternal(
        model: BindDeviceModel,
        cableData: BindCableResponse.Result2,
        callback: BindCallback,
        progressListener: () -> Unit
    ) {
        startBindOver4GInternalBody(model, cableData, callback, progressListener)
    }

    /**
     * Delegates unchanged to startBindStatusCheckBody.
     */
    internal suspend fun startBindStatusCheck(
        sn: String,
        callback: BindCallback,
        progressListener: () -> Unit
    ) {
        startBindStatusCheckBody(sn, callback, progressListener)
    }

    internal suspend fun startCheckSim4GNetInternal(
        config: ApnInfoBean,
        callback: BindCallback,
        progressListener: () -> Unit,
        timeoutListener: () -> Unit
    ) {
        // The APN goes to the camera with "checkNet"; once it is taken, the camera's network state
        // is polled until it is online.
        if (!checkSimNetworkStatus(config, callback)) return
        // progressListener runs once, after the camera has accepted the APN and before polling
        // begins.
        progressListener()
        // timeoutListener becomes the poll's onBindSuccess action, so it runs when the camera
        // reports network state 0.
        checkBindStatusOverA4xBle(callback, timeoutListener)
    }

    /**
     * The returned Runnable is kept by startBindByAp and run in its finally block once the bind
     * ends or is cancelled. The scope parameter ties BindWifiCallback to that bind coroutine.
     */
    private fun startWirelessDeviceConnection(
        model: BindDeviceModel,
        bean: BindApResponse.DataBean,
        callback: BindCallback,
        continuation: CoroutineScope
    ): Runnable {
        return BleWifiManager.INSTANCE.startConnectWirelessDevice(
            model,
            bean.bindText,
            BindWifiCallback(continuation, callback, bean, this)
        )
    }

    /**
     * 在主线程回调错误码
     * @param o 回调接口
     * @param i 错误码
     * @param s 错误消息
     */
    fun notifyError(o: BindCallback?, i: Int, s: String) {
        // The stack trace is logged on every call, even when o is null and no callback will run.
        LogUtils.stackTrace()

        // Posting defers the callback until after the current main-thread work, even when
        // notifyError is already called on the main thread.
        mainHandler.post {
            o?.onError(i, s)
        }

    }

    /**
     * 连接设备并下发配置，失败时按递增间隔重试，超过最大次数后回调错误
     */
    private suspend fun tryConnectAndConfigureDevice(
        model: BindDeviceModel,
        bean: BindApResponse.DataBean,
        startAttempt: Int,
        ssid: String,
        password: String,
        callback: BindCallback,
        transfer: () -> Unit
    ): Boolean {
        // With startAttempt 0: try 1 has no wait; if it fails, try 2 waits 1 s; if that fails, try
        // 3 waits 2 s; if that also fails, -404 is reported and false is returned.
        val maxRetries = 3
        var attempt = startAttempt
        var success = false
        // A startAttempt of 3 or more skips the loop and returns false without reporting anything.
        while (attempt < maxRetries && !success) {
            if (attempt > 0) {
                BindLogger.INSTANCE.i("BindCore", "Retrying BLE connection and configuration, attempt ${attempt + 1}/$maxRetries")
                //每次重试前的等待时间逐次增加
                delay(attempt * 1000L)
            }
            success = connectAndConfigureDevice(model, bean, ssid, password, callback, transfer)
            // connectAndConfigureDevice reports device reply errors itself but returns false
            // silently on connection failure. The -404 here covers all three attempts together.
            if (!success && ++attempt >= maxRetries) {
                notifyError(
                    callback, -404,
                    "Failed to establish BLE connection with valid token after maximum retries"
                )
                return false
            }
        }
        return success
    }

    internal suspend fun updateBindInfo(model: BindDeviceModel, data: BindCableResponse.Result2, callback: BindCallback): Boolean {
        // Examples: an empty version or "1.9.8" uses the old single-command protocol, while
        // "2.0.0" and above use the three-packet one.
        val version = A4xBluetoothManager.getInstance().version
        //设备蓝牙版本不低于2.0.0时使用新协议
        return if (version.isNotEmpty() && BindUtils.compareVersions(version, BindUtils.BleVersion.VERSION_2_0_0.version) >= 0) {
            updateBindInfoNewProtocol(model, data, version, callback)
        } else {
            updateBindInfoOldProtocol(callback, data)
        }
    }

    /**
     * Sends Wi-Fi credentials, language, environment and operation id in one "updateBindInfo"
     * command. transfer runs only on a code-0 reply.
     */
    private suspend fun updateDeviceInfoOldProtocol(bean: BindApResponse.DataBean, ssid: String, password: String, callback: BindCallback, transfer: () -> Unit): Boolean {

        //设置wifi、语言和环境信息
        val request = ApConfigBean().apply {
            apssid = ssid   //wifi名称
            appwd = password //wifi密码
            val language = AppContextHolder.getInstance().getLanguage()
            this.language =
                if (language == "zh") "cn" else language //设置语言信息
            // If bindJson has a value under "e", that value, as text, is used; otherwise
            // BindUtils.env is used.
            env = (JSON.parseObject(bean.bindJson)["e"]
                ?: BindUtils.env).toString() //使用bindJson中带过来的Env，如果没有使用外部设置的Env
            opreationId = bean.operationId
        }

        // The request carries the Wi-Fi password, and this response is logged in full.
        val s = A4xBluetoothManager.getInstance().requstUpdateInfoOverA4xBle(
            "updateBindInfo",
            request
        )

        BindLogger.INSTANCE.d("BindCore", "response updateBindInfo 6: $s")

        // Errors go through handleErrorAndGetDeviceLog. While a BLE token exists, it collects
        // device logs first, so this suspends until that finishes.
        if (s.length <= 5) {
            handleErrorAndGetDeviceLog(
                -400, callback,
                "device response is error"
            )
            return false
        }

        //解析BLEResult
        val deviceResultJsonObject =
            JsonSafeUtils.parseJsonSafely(s) ?: return false
        val deviceCode = JsonSafeUtils.getIntSafely(deviceResultJsonObject, "code")
        // In the BLE Wi-Fi bind, transfer sets dataTransferComplete, which lets a later disconnect
        // count as success.
        if (deviceCode == 0) {


            //通知成功
            transfer.invoke()
            return true


        } else {
            // A non-zero device code is reported as -401, and the retry loop in
            // tryConnectAndConfigureDevice sees false.
            handleErrorAndGetDeviceLog(
                -401, callback,
                "device response error code not 0"
            )
            return false

        }
    }

    /**
     * A null or empty userSN skips reconnecting and uses whatever connection the shared manager
     * already has. handleErrorAndGetDeviceLog and processBindTimeout both pass an empty string.
     */
    suspend fun getDeviceLogOverA4xBLE(userSN: String?) {
        BindLogger.INSTANCE.i("BindCore", "getDeviceLogOverA4xBLE start, userSN: $userSN")

        // 尝试重新连接设备（如果需要）
        if (!userSN.isNullOrEmpty()) {
            // The logging listener is registered on the shared manager before the connect attempt.
            val a4xBluetoothManager = A4xBluetoothManager.instance
            // 设置连接状态回调
            a4xBluetoothManager.setConnectionStateCallback(
                ConnectionStateLogger()
            )

            // A failed connect ends log collection without reporting anything.
            val connected = a4xBluetoothManager.autoConnectA4xGattByUser(userSN)
            if (!connected) {
                BindLogger.INSTANCE.w("BindCore", "Failed to connect to device via BLE")
                return
            }
        }

        // 检查设备令牌
        val deviceTokenInDevice = A4xBluetoothManager.instance.bleToken
        // An empty token means the link is not usable for log requests, so the function stops
        // here.
        if (deviceTokenInDevice == "") {
            BindLogger.INSTANCE.i("BindCore", "Device Bind ok;BLE is closed, so token is null;")
            return
        }

        // 获取设备版本信息
        val version = A4xBluetoothManager.instance.version
        BindLogger.INSTANCE.d("BindCore", "Device BLE version: $version")

        // 检查版本是否支持日志收集(需要>=2.0.1)
        if (version.isEmpty() || BindUtils.compareVersions(
                version,
                BindUtils.BleVersion.VERSION_2_0_1.version
            ) < 0
        ) {
            // Older firmware also cancels bindJob, which ends any job that was waiting on logs
            // through it.
            bindJob?.cancel(CancellationException("Unsupported BLE version"))
            BindLogger.INSTANCE.w("BindCore", "Device BLE version $version does not support log collection (requires >2.0.1)")
            return
        }

        // 开始收集设备日志
        coroutineScope {
            // Returns only when collection ends, so handleErrorAndGetDeviceLog waits for the log
            // stream before it reports its error.
            collectDeviceLogs()
        }
    }

    /**
     * Reuses an existing link when it has a token and belongs to the same userSn. Otherwise it
     * closes the link and connects again, then sends the Wi-Fi config using the protocol that fits
     * the device's BLE version. Connection and token failures return false without a report.
     */
    private suspend fun connectAndConfigureDevice(
        it: BindDeviceModel,
        result: BindApResponse.DataBean,
        ssid: String,
        ssidPassword: String,
        listener: BindCallback,
        onTransferComplete: () -> Unit
    ): Boolean {
        // 检查是否已经连接，如果已经连接则跳过连接步骤
        val isAlreadyConnected = if (A4xBluetoothManager.instance.isA4xBleGattConnected()) {
            // 检查当前连接的设备是否就是目标设备
            BindLogger.INSTANCE.i("BindCore", "BLE already connected, checking if it's the target device")
            // A connected link with an empty token is treated as unusable and torn down.
            val deviceToken = A4xBluetoothManager.instance.bleToken
            if (deviceToken.isNullOrEmpty()) {
                // 如果没有有效的令牌，断开当前连接并重新连接到目标设备
                BindLogger.INSTANCE.i("BindCore", "BLE connected but token is empty, will reconnect")
                A4xBluetoothManager.instance.closeGATT()
                false
            } else {
                // 检查连接的设备是否是目标设备
                val isSameDevice = it.userSn == A4xBluetoothManager.instance.filterUserSN
                if (isSameDevice) {
                    BindLogger.INSTANCE.i("BindCore", "Already connected to the target device, no need to reconnect")
                    true
                } else {
                    // 如果连接的不是目标设备，断开当前连接并重新连接到目标设备
                    BindLogger.INSTANCE.i("BindCore", "Connected to a different device, will disconnect and reconnect to target")
                    A4xBluetoothManager.instance.closeGATT()
                    false
                }
            }
        } else {
            false
        }

        // 如果没有连接或需要重新连接到不同设备，则执行连接操作
        if (!isAlreadyConnected) {
            // checkBindable has already rejected an empty userSn in startBindToWifiOverA4xBLE, so
            // the !! holds on that path.
            val isConnected = A4xBluetoothManager.instance.autoConnectA4xGatt(it.bleIdentifier, it.userSn!!)
            if (!isConnected) {
                return false
            }
        }

        // 检查设备令牌是否已获取
        val deviceTokenInDevice = A4xBluetoothManager.instance.bleToken
        // Checked again after a fresh connection, because connecting can succeed without the token
        // exchange completing.
        if (deviceTokenInDevice.isNullOrEmpty()) {
            BindLogger.INSTANCE.e("BindCore", "BLE token is empty after connection")
            return false
        }

        val versionStr = A4xBluetoothManager.instance.version

        // 根据版本选择使用新协议或旧协议

        val isOldVersion = if (versionStr.isNotEmpty()) {
            // Example: "2.0.0" compares as 0 and uses the new protocol, while "1.9.9" compares
            // below 0 and uses the old one.
            val versionComparisonResult = BindUtils.compareVersions(
                versionStr, BindUtils.BleVersion.VERSION_2_0_0.version
            )
            versionComparisonResult < 0
        } else {
            true  // 如果版本信息为空，假设使用旧版本协议
        }

        // Both protocol paths run onTransferComplete only after the device's last reply has code
        // 0.
        return if (isOldVersion) {
            // 使用旧版本协议
            updateDeviceInfoOldProtocol( result, ssid, ssidPassword, listener, onTransferComplete)
        } else {
            // 使用新版本协议
            updateDeviceInfoNewProtocol(result, ssid, ssidPassword, listener, onTransferComplete)
        }
    }

    // mcc、mnc、apn都不为空时把APN信息交给设备，否则按失败处理
    private suspend fun sendSim4GInfo(sim4GCard: Sim4GCardResponse.Data, listener: BindCallback) {
        // Missing mcc, mnc or apn ends the 4G attempt as -501 with logs collected first.
        if (sim4GCard.mcc.isNullOrEmpty() || sim4GCard.mnc.isNullOrEmpty() || sim4GCard.apn.isNullOrEmpty()) {
            handleErrorAndGetDeviceLog(-501, listener, "device connect 4g net fail")
        } else {
            val node = ApnInfoBean().apply {
                mcc = sim4GCard.mcc
                mnc = sim4GCard.mnc
                apn = sim4GCard.apn
                apnv = 1
            }
            handleErrorAndGetDeviceLog(
                -501,
                listener,
                JSON.toJSONString(node)
            )
        }
    }

    // 依次发送updateInfo的3条参数，每条都需校验设备返回
    private suspend fun updateBindInfoNewProtocol(
        deviceInfo: BindDeviceModel, bindResult: BindCableResponse.Result2, bleVersion: String, listener: BindCallback
    ): Boolean {
        // 步骤1：发送 opId、node、type 与 ip 至蓝牙
        var trackUrl = SimNetworkConfig().apply {
            // This 4G variant sends type 3, while the Wi-Fi new protocol sends type 2 together
            // with the SSID and password.
            setOpId(bindResult.operationId)
            setNode(AccountManager.getInstance().node)
            setType(3)
        }

        // 蓝牙版本不低于2.0.3且不是预发环境时才传ip
        val compare = BindUtils.compareVersions(bleVersion, BindUtils.BleVersion.VERSION_2_0_3.version)
        // updateBindInfo sends only non-empty versions here, so the comparison always has a real
        // version.
        if (compare >= 0) {
            if (BuildEnv.currentEnv(Utils.getApp()) != BuildEnv.PRE) {
                trackUrl.ip = DnsParser.getDefaultIPAddress()
            }
        }

        // Each packet is sent only after the previous one was validated. The first failure returns
        // false and nothing more is sent.
        var resultStr = A4xBluetoothManager.getInstance().requstUpdateInfoOverA4xBle("updateInfo", trackUrl)
        // The step number is used only in the log line inside validateResponse.
        if (!validateResponse(1, listener, resultStr)) return false

        // The second packet carries the session bind code, tenant id, tracking address, language
        // ("zh" becomes "cn"), user id, time zone and environment.
        trackUrl = SimNetworkConfig().apply {
            bcl = BindSessionStore.accessor.getBindCodeLocal()
            tid = AppContextHolder.getInstance().getmTenantId()
            tAddr = NodePreferences.getInstance(MyApp.instance).trackUrl
            val language = AppContextHolder.getInstance().language
            lan = if (language == "zh") "cn" else language
            wm = 1
            uid = AccountManager.getInstance().userId
            //获取时区
            tz = TimeZone.getDefault().id
            env = BindUtils.getEnv()
        }
        resultStr = A4xBluetoothManager.getInstance().requstUpdateInfoOverA4xBle("updateInfo", trackUrl)
        if (!validateResponse(2, listener, resultStr)) return false
        // The third packet carries the server base URL, empty bxsn, lname and lpwd, and the device
        // model's APN settings. end is set to 1 only on this packet.
        val updateInfo3ParamBean = SimNetworkConfig().apply {
            cAddr = NodePreferences.getInstance(MyApp.instance).getBaseUrl()
            bxsn = ""
            lname = ""
            lpwd = ""
            mcc = deviceInfo.mcc
            mnc = deviceInfo.mnc
            apn = deviceInfo.apn
            apnv = deviceInfo.apnv
            end = 1
        }
        resultStr = A4xBluetoothManager.getInstance().requstUpdateInfoOverA4xBle("updateInfo", updateInfo3ParamBean)
        // This result is the outcome of the whole three-packet exchange.
        return validateResponse(3, listener, resultStr)
    }

    // 解析设备日志，校验并修正字段后上报埋点
    internal fun processLogData(deviceLog: String) {
        // Turns one device log object into a tracking event. The "key" field becomes the event
        // name, and the remaining fields, after type fixes and defaults, become its parameters.
        BindLogger.INSTANCE.i(TAG, "processLogData---------> ble DEVICE log: $deviceLog")
        // 检查设备日志是否为空字符串
        if (deviceLog.isEmpty()) return

        // 解析设备日志
        val parsedDeviceLog = try {
            // Malformed JSON is logged, and nothing is tracked for it.
            val jsonObject = JSON.parseObject(deviceLog)
            val message = jsonObject.getString("key")
            // filterKeys builds a new map without "key", so jsonObject itself is left unchanged.
            val params: Map<String, Any> = jsonObject.filterKeys { it != "key" }
            message to params
        } catch (e: Exception) {
            BindLogger.INSTANCE.e(TAG, "Failed to parse track device data: $deviceLog", e)
            // The null pair makes both checks below return before any field processing.
            null to null
        }
        // 检查消息是否为空
        val message = parsedDeviceLog.first ?: return
        // 将Map转换为MutableMap以便可以修改
        val arg = parsedDeviceLog.second?.toMutableMap() ?: return

        // 在发送前进行字段校验和可选的类型修正
        val expectedFields = mapOf(
            "error_msg" to String::class.java,
            "sys_err_code" to Int::class.java,
            "error_code" to String::class.java,
            "sn" to String::class.java,
            "m_no" to String::class.java,
            "b_s" to Int::class.java,
            "b_c" to Int::class.java,
            "d_v" to String::class.java,
            "m_v" to String::class.java,
            "b_m" to Int::class.java,
            "b_f" to Int::class.java,
            "b_c_l" to String::class.java,
            "u_i" to Int::class.java,
            "iccid" to String::class.java,
            "imei" to String::class.java,
            "imsi" to String::class.java,
            "sim_3rd" to Boolean::class.java,
            "sim_status" to Int::class.java,
            "apn" to String::class.java,
            "s_l" to Int::class.java,
            "opid" to String::class.java
        )
        // Examples: error_code 255 becomes "ff"; an error_code that is neither String nor Int
        // formats -1 as "ffffffff"; s_l "12" becomes 12; s_l "abc" is removed. sim_3rd, a Boolean,
        // matches no branch and is left as sent.
        expectedFields.forEach { (field, type) ->
            if (arg.containsKey(field)) {
                val value = arg[field]
                if (value != null) {
                    when (type) {
                        String::class.java -> {
                            // 特别处理 error_code，将整数转换为十六进制字符串
                            if (field == "error_code") {
                                // Values already sent as text are kept unchanged. Only an Int is
                                // turned into hex.
                                if (value !is String) {
                                    val intValue = value as? Int
                                    // String.format uses the default locale. Hex digits and
                                    // "ffffffff" for -1 do not depend on it.
                                    arg[field] = String.format("%x", intValue ?: -1)
                                }
                            } else {
                                if (value !is String) {
                                    arg[field] = value.toString()
                                }
                            }
                        }
                        // Long or text numbers are converted through their text form, so 7L and
                        // "7" both become 7.
                        Int::class.java -> if (value !is Int) {
                            try {
                                arg[field] = value.toString().toInt()
                            } catch (e: Exception) {
                                // 转换失败时移除字段
                                arg.remove(field)
                            }
                        }
                    }
                }
            }
        }

        // Fields removed above because they failed Int conversion (such as u_i) are filled again
        // here with the app's value.
        if (!arg.containsKey("b_c_l")) {
            BindLogger.INSTANCE.w(TAG, "b_c_l is missing, add app's value")
            arg["b_c_l"] = BindSessionStore.accessor.getBindCodeLocal()
        }

        if (!arg.containsKey("u_i")) {
            BindLogger.INSTANCE.w(TAG, "u_i is missing, add app's value")
            arg["u_i"] = AccountManager.getInstance().userId
        }

        // When the session has no bind device info, opid is sent as an empty string.
        if (!arg.containsKey("opid")) {
            BindLogger.INSTANCE.w(TAG, "opid is missing, add app's value")
            val opId = BindSessionStore.accessor.getBindDeviceInfo()?.operationId ?: ""
            arg["opid"] = opId
        }

        // 记录日志后进行数据追踪
        BindLogger.INSTANCE.w(TAG, "processLogData-----------> bind onReport key: $message arg: $arg")
        // The event name is the device's "key" text, passed unchanged.
        val tracker = EventTracker.getShared()
        tracker.track(message, arg)
    }

    // ==================== 新协议设备信息更新 ====================
    /**
     * 新协议设备信息更新
     * 通过多步 BLE 通信向设备发送绑定信息
     *
     * @param bean 设备响应数据
     * @param ssid WiFi 名称
     * @param pwd WiFi 密码
     * @param listener 绑定回调
     * @param onTransferComplete 传输完成回调
     * @return 是否更新成功
     */
    private suspend fun updateDeviceInfoNewProtocol(
        bean: BindApResponse.DataBean,
        ssid: String,
        pwd: String,
        listener: BindCallback,
        onTransferComplete: () -> Unit,
    ): Boolean {
        // connectAndConfigureDevice calls this only for a non-empty version of 2.0.0 or above, so
        // the comparison below always has a version to work with.
        val bindInfo1 = SimNetworkConfig().apply {
            this.ssid = ssid
            this.pwd = pwd
            this.opId = bean.operationId
            this.node = AccountManager.getInstance().node
            // Type 2 is used for Wi-Fi here, where the 4G variant of updateInfo uses 3.
            this.type = 2
            // 固件 2.0.3 及以上、且非预发环境时下发默认 IP
            if (BindUtils.compareVersions(A4xBluetoothManager.getInstance().version, BindUtils.BleVersion.VERSION_2_0_3.version) >= 0 && BuildEnv.currentEnv(Utils.getApp()) != BuildEnv.PRE) {
                this.ip = DnsParser.defaultIPAddress
            }
        }

        // The filter masks only the log output. Example: pwd "secret1" is logged as "******",
        // while the real value is still sent.
        BindLogger.INSTANCE.i("BindCore", "bind updateBindInfo params 1: " + JSON.toJSONString(bindInfo1, ValueFilter { _, name, value -> if (name == "pwd" && value != null) "******" else value }))
        val response1 = A4xBluetoothManager.getInstance().requstUpdateInfoOverA4xBle("updateInfo", bindInfo1) as String
        BindLogger.INSTANCE.d("BindCore", "response updateBindInfo 4: $response1")

        // Each of the three replies is checked for length and code, and the first failure stops
        // the exchange with -400 or -401.
        if (response1.length <= 5) {
            handleErrorAndGetDeviceLog(-400, listener, "device response is error")
            return false
        }
        val jsonObject = JSON.parseObject(response1)
        val code = jsonObject.get("code") as Int
        // A non-zero code in the first reply stops before the second packet is built.
        if (code != 0) {
            handleErrorAndGetDeviceLog(-401, listener, "device response error code not 0")
            return false
        }

        // The second packet matches the 4G one, except that env comes from bindJson's "e" when
        // present.
        val bindInfo = SimNetworkConfig().apply {
            this.bcl = BindSessionStore.bindCodeLocal
            this.tid = AppContextHolder.getInstance().getmTenantId()
            this.tAddr = NodePreferences.getInstance(com.ai.addxbase.contentprovider.MyApp.getInstance()).trackUrl
            val language = AppContextHolder.getInstance().language
            this.lan = if ("zh" == language) "cn" else language
            this.wm = 1
            this.uid = AccountManager.getInstance().userId
            this.tz = TimeZone.getDefault().id
            val jsonObjectBindJson = JSON.parseObject(bean.bindJson)
            // With bindJson {"e":"x"}, env becomes "x"; without "e", BindUtils.env is used.
            this.env = (jsonObjectBindJson.get("e") ?: BindUtils.env).toString()
        }

        BindLogger.INSTANCE.i("BindCore", "bind updateBindInfo params 2: " + JSON.toJSONString(bindInfo))
        val response2 = A4xBluetoothManager.getInstance().requstUpdateInfoOverA4xBle("updateInfo", bindInfo) as String
        BindLogger.INSTANCE.i("BindCore", "response updateBindInfo package 2: $response2")

        if (response2.length <= 5) {
            handleErrorAndGetDeviceLog(-400, listener, "device response is error")
            return false
        }
        val jsonObjectResponse2 = JsonSafeUtils.parseJsonSafely(response2) ?: return false
        // The explicit default 0 means a reply without a code is accepted here.
        val code1 = JsonSafeUtils.getIntSafely(jsonObjectResponse2, "code", 0)
        if (code1 != 0) {
            handleErrorAndGetDeviceLog(-401, listener, "device response error code not 0")
            return false
        }

        val bindInfo3 = SimNetworkConfig().apply {
            this.cAddr = NodePreferences.getInstance(com.ai.addxbase.contentprovider.MyApp.getInstance()).baseUrl
            this.bxsn = ""
            this.lname = ""
            this.lpwd = ""
            // apnv 0 with no APN fields, unlike the 4G third packet, which sends the model's APN
            // settings.
            this.apnv = 0
            this.end = 1
        }

        BindLogger.INSTANCE.i("BindCore", "bind updateBindInfo params 3: " + JSON.toJSONString(bindInfo3))
        val response3 = A4xBluetoothManager.getInstance().requstUpdateInfoOverA4xBle("updateInfo", bindInfo3) as String
        BindLogger.INSTANCE.i("BindCore", "response updateBindInfo package 3: $response3")

        // Only the third reply decides whether onTransferComplete runs.
        if (response3.length > 5) {
            val jsonObjectResponse3 = JsonSafeUtils.parseJsonSafely(response3) ?: return false
            val code2 = JsonSafeUtils.getIntSafely(jsonObjectResponse3, "code", 0)
            if (code2 != 0) {
                handleErrorAndGetDeviceLog(-401, listener, "device response error code not 0")
                return false
            }
            // In startBindToWifiOverA4xBLE this sets dataTransferComplete, so a disconnect from
            // now on counts as a successful bind.
            onTransferComplete.invoke()
            return true
        } else {
            handleErrorAndGetDeviceLog(-400, listener, "device response is error")
            return false
        }
    }

    /**
     * Firmware below 2.0.0, or with an empty version, gets one "update4GBindInfo" command carrying
     * language ("zh" becomes "cn"), environment and operation id. The command is checked like the
     * last step of the new protocol.
     */
    suspend fun updateBindInfoOldProtocol(
        callback: BindCallback,
        wifiAppBleEvent: BindCableResponse.Result2
    ): Boolean {
        val bindModel =
            OperationConfigBean().apply {
                var language = AppContextHolder.getInstance().language
                language = if (language == "zh") "cn" else language
                this.language = language
                env = BindUtils.env
                opreationId = wifiAppBleEvent.operationId
            }
        // The reply check reports its own errors, so this just returns the verdict.
        val response = validateResponse(
            3,
            callback,
            A4xBluetoothManager.getInstance()
                .requstUpdateInfoOverA4xBle("update4GBindInfo", bindModel)
        )
        return response
    }

    /**
     * Shared reply check. A reply of five characters or fewer gives -400, a non-zero code gives
     * -401, and code 0 gives true. Both reports go through handleErrorAndGetDeviceLog, so this can
     * suspend for log collection.
     */
    suspend fun validateResponse(
        operation: Int,
        bindCallBack: BindCallback,
        response: String
    ): Boolean {
        BindLogger.INSTANCE.d("BindCore", "response updateBindInfo ${operation}: ${response}")
        // Five characters or fewer is treated as no usable payload, the same threshold the other
        // BLE reads in this class use.
        if (response.length <= 5) {
            handleErrorAndGetDeviceLog(
                -400,
                bindCallBack,
                "device response is error"
            )
            return false
        }
        // Text that does not parse returns false without reaching the listener.
        val jsonObject = JsonSafeUtils.parseJsonSafely(response) ?: return false
        val code = JsonSafeUtils.getIntSafely(jsonObject, "code")
        // The operation number appears only in the log line above.
        return if (code != 0) {
            handleErrorAndGetDeviceLog(
                -401,
                bindCallBack,
                "device response error code not 0"
            )
            false
        } else {
            true
        }
    }

    /**
     * Guards the later !! on userSn and the connect call. Both empty and null values fail with
     * -10050, and notifyError delivers that on the main thread.
     */
    private fun checkBindable(bindModel: BindDeviceModel, bindCallBack: BindCallback): Boolean {
        if (bindModel.bleIdentifier.isNullOrEmpty() || bindModel.userSn.isNullOrEmpty()) {
            notifyError(
                bindCallBack,
                -10050,
                "bleIdentifier or userSN is null"
            )
            return false
        }
        return true
    }

    /**
     * 通知异常事件，并从设备获取日志
     */
    suspend fun handleErrorAndGetDeviceLog(
        errorCode: Int,
        bindCallBack: BindCallback,
        message: String
    ) {
        // The log fetch is skipped when the token is empty.
        val disBindMode: Boolean = A4xBluetoothManager.getInstance().bleToken == ""
        if (!disBindMode) {
            // The empty userSN makes the log fetch use the current connection. This suspends until
            // collection ends or the version check rejects it, so the error below arrives after
            // the logs.
            getDeviceLogOverA4xBLE("")
        }
        // notifyError posts to the main handler anyway, so the listener runs in a later
        // main-thread task.
        withContext(Dispatchers.Main) {
            notifyError(bindCallBack, errorCode, message)
        }
    }

    /**
     * Drops the report when no listener is set, for example after stopBind.
     */
    fun bindTrackReport(key: String, params: HashMap<String, Any>) {
        bindListener?.onReport(key, params)
    }

    /**
     * Polls the camera's network state over BLE until it is online, it fails, the link or token is
     * lost, or the scope is cancelled. Nothing here reports the lost-link case to the listener.
     */
    suspend fun checkBindStatusOverA4xBle(
        bindCallBack: BindCallback,
        onBindSuccess: () -> Unit
    ) {
        coroutineScope {
            // Examples: state 0 runs onBindSuccess and closes GATT; state 2 waits 2 s and polls
            // again; state 5 goes to handleBindFailure; a null read repeats at once, without the
            // 2-second wait.
            while (isActive) {
                // 1. 检验BLE环境连接状态
                if (!checkBleConnection()) {
                    break
                }

                // 2. 获取网络状态
                val status = getNetworkState() ?: continue

                // 3. 根据网络状态决定下一步操作
                if (status == 0) {
                    // 绑定成功
                    onBindSuccess()
                    // GATT is closed after onBindSuccess has run, so that callback can still use
                    // the link.
                    A4xBluetoothManager.getInstance().closeGATT()
                    break
                }
                // States 1 to 3, and -1 for a missing netState, count as still in progress.
                if (status > 3) {
                    // 绑定失败
                    handleBindFailure(status, bindCallBack)
                    break
                } else {
                    // 继续轮询
                    delay(2000)
                }
            }
        }
    }

    /**
     * Triggers the device discovery process.
     *
     * This function initializes the scanning for Bluetooth devices within range. It performs
     * necessary permission checks and then uses the [DeviceSearcher] to start a comprehensive
     * search for all types of devices.
     *
     * @param callBack The callback to handle the results of the discovery process and receive
     * found device information.
     */
    fun discoverDevice(callBack: DiscoverCallback) {
        val bindLogger = BindLogger.INSTANCE
        bindLogger.i("BindCore", "discoverDevice() called with callBack: $callBack")
        bindLogger.i("BindCore", "discoverDevice: starting device discovery process")

        // Only filled when empty, so a bind code already held by the session is kept across
        // discoveries.
        if (BindSessionStore.bindCodeLocal.isEmpty()) {
            BindSessionStore.bindCodeLocal = BindUtil.bindCodeByLocal
        }
        // The start event is sent before the permission check, so a denied scan records both
        // bind_find_start and bind_find_fail.
        BindUtil.bindSDKSelfTrack("bind_find_start")
        val context = MyApp.instance

        // Check the necessary Bluetooth permissions; scanning does not proceed without them.
        bindLogger.i("BindCore", "discoverDevice: checking permissions")
        // The helper has already reported -10002 to callBack. This branch only logs and returns.
        if (!checkBleScanPermission(context, callBack)) {
            bindLogger.e(
                "BindCore", "discoverDevice: permission check failed, aborting discovery"
            )
            return
        }
        bindLogger.i(
            "BindCore",
            "discoverDevice: permissions verified, proceeding with discovery"
        )

        // Start the search for devices. The DeviceSearcher is configured with a comprehensive
        // search type to find all available devices.
        bindLogger.i(
            "BindCore", "discoverDevice: starting internal device search with ALL search type"
        )
        // Logs each event and then forwards it to the caller's callback unchanged.
        val loggingListener = LoggingDiscoverListener(callBack)

        // Each call hands DeviceSearcher a new listener, so error de-duplication restarts with
        // every discovery.
        DeviceSearcher.get()
            .startSearchInternal(loggingListener, DeviceSearcher.StartType.ALL)
        bindLogger.i("BindCore", "discoverDevice: search initiated successfully")
    }

    /** 通过蓝牙探测设备 */
    fun discoverDeviceByBLE(
        callBack: DiscoverCallback
    ) {
        // Same bind code seeding and start event as discoverDevice. Only the BLUETOOTH search type
        // and the non-logging listener differ.
        if (BindSessionStore.bindCodeLocal.isEmpty()) {
            BindSessionStore.bindCodeLocal = BindUtil.bindCodeByLocal
        }
        BindLogger.INSTANCE.i("BindCore", "discoverDeviceByBLE 2")
        BindUtil.bindSDKSelfTrack("bind_find_start")
        val checkPermission = checkBleScanPermission(MyApp.instance, callBack)
        if (!checkPermission) {
            return
        }
        val deviceSearcher = DeviceSearcher.get()
        // DedupDiscoverListener forwards every device but forwards each code/message error only
        // once.
        deviceSearcher.startSearchInternal(DedupDiscoverListener(callBack), DeviceSearcher.StartType.BLUETOOTH)
    }

    fun discoverDeviceByWire(
        callBack: DiscoverCallback
    ) {
        // Unlike the other two discover methods, this one neither seeds the bind code nor sends
        // bind_find_start.
        BindLogger.INSTANCE.i("BindCore", "discoverDeviceByWire")
        val checkPermission = checkBleScanPermission(MyApp.instance, callBack)
        if (!checkPermission) {
            return
        }
        val deviceSearcher = DeviceSearcher.get()
        // Only the WIRE search type is started.
        deviceSearcher.startSearchInternal(QuietDiscoverListener(callBack), DeviceSearcher.StartType.WIRE)
    }

    suspend fun get4GInfoAndQuerySimCardStatus(listener: BindCallback) {
        // The BLE read and the server query both run on the IO dispatcher, and the result reaches
        // the listener through notifyError's main-thread post.
        withContext(Dispatchers.IO) {
            try {
                val pair = get4GDeviceInfo()
                if (pair != null) {
                    processDeviceInfo(pair, listener)
                } else {
                    handleNoDeviceInfo(listener)
                }
            } catch (e: Exception) {
                // Exceptions thrown by get4GDeviceInfo or processDeviceInfo are turned into a -501
                // report with the exception message.
                handleDeviceError(e, listener)
            }
        }
    }

    /** 获取配网二维码信息 */
    suspend fun getQRCodeInfo(sn: String?, dsn: String?, type: BindType, callback: BindCallback?): BindCableResponse.Result2? {
        // SIM4G_QR and WIRE_QR need no serial numbers. Every other type asks by sn and dsn, with
        // null sent as an empty string.
        val result = when(type) {
            BindType.SIM4G_QR -> BindNetwork.get4GBindInfo()
            BindType.WIRE_QR -> BindNetwork.getQRCodeCableBitmap()
            else -> BindNetwork.getQRCodeInfo(sn ?: "", dsn ?: "")
        }
        // Progress 10304 with the operation id reaches adapter listeners only when the server
        // returned data. The call happens on the caller's thread.
        result?.let {
            (callback as? BindCallbackAdapter)?.onProcess(10304, it.operationId)
        }
        return result
    }

    /** 获取具备wifi的A4x的付网列表 */
    fun getScanedWifiListOverA4xBle(bleIdentifier: String, userSn: String, callback: ResultCallback3<List<WifiInfoBean>>) {
        // Public entry for reading the camera's Wi-Fi scan list. It stops device discovery,
        // cancels any earlier list request, validates the ids and launches the worker.
        BindLogger.INSTANCE.i("BindCore", "getScanedWifiListOverA4xBle: $bleIdentifier userSn $userSn")
        // Discovery is stopped before connecting, so the search does not keep running while the
        // GATT connection is made.
        stopDiscoverDevice()
        // Cancelling first keeps at most one list request launched from here running at a time.
        wifiListJob?.cancel(CancellationException("cancel job:$wifiListJob , stopGetWifiListJob"))
        if (bleIdentifier.isEmpty() || userSn.isEmpty()) {
            BindUtil.bindSDKSelfTrack(
                "bind_get_wifi_list_fail",
                Pair("error_code", "-10050"),
                Pair("error_msg", "get wifi bleIdentifier or userSN is null")
            )

            // This error reaches the callback synchronously on the caller's thread, unlike the
            // posted errors elsewhere.
            callback.onError(-10050, "get wifi bleIdentifier or userSN is null")
            return
        }

        // A fresh set for each request, so SSID tracking in trackWifiListEntries starts empty each
        // time.
        val ssidSet = mutableSetOf<String>()

        // Inside launch, this is the new scope, so the call resolves to the private five-argument
        // overload and not back to this method.
        wifiListJob = scope.launch(DispatcherProvider.worker()) { getScanedWifiListOverA4xBle(this, bleIdentifier, userSn, callback, ssidSet) }
    }

    /** sim卡的相关信息*/
    fun getSim4gInfoOverA4xBle(
        deviceInfo: BindDeviceModel,
        callback: ResultCallback3<Sim4gInfoBean>
    ) {
        // The validation error is delivered synchronously on the caller's thread.
        if (deviceInfo.bleIdentifier.isNullOrEmpty() || deviceInfo.userSn.isNullOrEmpty()) {
            callback.onError(-10050, "bleIdentifier or userSN is null")
            return
        }

        BindLogger.INSTANCE.i("BindCore", "getSim4gInfoOverA4xBle")

        // Inside launch, this is a CoroutineScope, so the call resolves to the private extension
        // overload. Assigning errorJob lets stopBleBind cancel the read.
        errorJob = scope.launch(DispatcherProvider.worker()) { this.getSim4gInfoOverA4xBle(deviceInfo, callback) }
    }

    /** 向Server请求设备信息*/
    fun requestDeviceInfo(
        userSn: String,
        callBack: ResultCallback3<QueryDeviceResponse.DeviceInfo>
    ): Subscription {
        // The query runs on the Rx io scheduler and the callback on the Android main thread. The
        // returned Subscription lets the caller unsubscribe before the reply arrives.
        return ApiClient.getInstance().queryDeviceManufactureInfo(
            QueryDeviceRequest(userSn)
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(QueryDeviceObserver(callBack))
    }

    /**
     * startBindOver4G, startBindToWifiOverA4xBLE and startCheckSim4GNet begin with stopBind, which
     * sets this back to null. A listener set before those calls stops receiving reports.
     */
    fun setBindTrackListener(listener: BindListener) {
        this.bindListener = listener
    }

    fun startBind(
        ssid: String?,
        ssidPassword: String?,
        bindDeviceInfo: BindDeviceModel?,
        type: BindType,
        callback: BindCallback,
    ) {
        // The password is logged only as "***" when present.
        BindLogger.INSTANCE.d("BindCore", "startBind: $ssid, ${ssidPassword?.let { "***" }}, $type , $bindDeviceInfo， callback：$callback")
        //退出设备搜索
        DeviceSearcher.get().stopSearch(false)
        // The bind device info and type are stored before dispatching, and later steps read them,
        // such as the serial number in notifyBindSuccess and the operation id in log tracking.
        BindSessionStore.bindDeviceInfo = bindDeviceInfo
        BindSessionStore.bindType = type
        // The session id joins user id and start time in milliseconds: user 42 starting at 1000
        // gives "42-1000".
        BindSessionStore.bindSession = "${AccountManager.getInstance().userId}-${System.currentTimeMillis()}"
        BindUtil.instance.bindSDKSelfTrack("bind_start")
        // Dispatches by type. QR and WIRE_QR share the QR path, and SIM4G_QR uses the APN QR path
        // only when the device model has apnv 1.
        when (type) {
            BindType.QR -> {
                startBindByQRCode(ssid, ssidPassword, type, callback)
            }

            BindType.WIRE -> {
                startBindByWire(bindDeviceInfo, callback)
            }

            BindType.WIRELESS -> {
                startBindByAp(ssid, ssidPassword, bindDeviceInfo, callback)
            }

            BindType.AP_DIRECT -> {
                startBindByApDirect(bindDeviceInfo, callback)
            }

            BindType.BLUETOOTH -> {
                // A null ssid is sent as an empty string on the BLE path.
                var ssidTmp = ssid ?: ""
                startBindToWifiOverA4xBLE(ssidTmp, ssidPassword, bindDeviceInfo!!, callback)
            }

            BindType.SIM4G -> {
                startBindOver4G(bindDeviceInfo!!, callback)
            }

            BindType.WIRE_QR -> {
                startBindByQRCode(ssid, ssidPassword, type, callback)
            }

            BindType.SIM4G_QR -> {
                // apnv 1 selects the APN QR code. A null model or any other apnv falls back to the
                // generic QR flow.
                if (bindDeviceInfo != null && bindDeviceInfo.apnv == 1) {
                    startBindBySim4GQRCode(bindDeviceInfo, callback)
                } else {
                    startBindByQRCode(ssid, ssidPassword, type, callback)
                }
            }

            else -> {
                // Types not listed above end with -10303 on the main thread.
                notifyError(callback, -10303, "bind un support this type")
            }
        }
    }

    fun startBindByAp(ssid: String?, ssidPassword: String?, bindDeviceInfo: BindDeviceModel?, callback: BindCallback) {
        BindLogger.INSTANCE.i("BindCore", "startBindByAp")
        // Checks run in order: missing SSID, missing wirelessDevice, then Wi-Fi switched off. The
        // first failing check is the only one reported.
        if (ssid.isNullOrEmpty()) {
            notifyError(callback, -10301, "Wireless bind must hava ssid")
            return
        }
        if (bindDeviceInfo?.wirelessDevice == null) {
            notifyError(callback, -10301, "Wireless bind model.wirelessDevice must not be null")
            return
        }
        if (!NetworkUtil.getWifiEnabled(MyApp.instance)) {
            notifyError(callback, -10002, "Wireless bind wifi must be opened")
            return
        }
        // Inside the job: fetch server data, start the device connection, watch device broadcasts,
        // start the server-side bind check, then wait for its result. All of this runs on the main
        // thread through MainScope.
        apJob = scope.launch {
            val bean = getWirelessInfo(ssid, ssidPassword, callback) ?: return@launch
            // bindDeviceInfo is known to be non-null here, because its wirelessDevice was checked
            // above.
            var connectDeviceRunnable = startWirelessDeviceConnection(bindDeviceInfo!!, bean, callback, this)
            // The broadcast listener is created with this bind's coroutine scope.
            val deviceListener: BindDeviceListener = createDeviceBroadcastListener(bindDeviceInfo, callback, this)
            DeviceSearcher.get().startSearchInternal(deviceListener, DeviceSearcher.StartType.BLUETOOTH)
            // The server-side check is started with the operation id from the server data and the
            // same SSID and password.
            BindCheckManager.get().startBindCheck(bean.operationId, ssid, ssidPassword)
            try {
                // An empty onSuccess: success and failure reach the callback through the observers
                // registered inside the wait.
                listenerBindCheckLooper(callback) { }
            } finally {
                BindLogger.INSTANCE.w("BindCore", "finally startWirelessBind release")
                // Runs on success, failure and cancellation alike, releasing the device connection
                // and removing the broadcast listener.
                connectDeviceRunnable.run()
                DeviceSearcher.get().removeListenerAndStopSearchIfListenerNull(deviceListener)
            }
        }
    }

    fun startBindByApDirect(bindDeviceInfo: BindDeviceModel?, callback: BindCallback) {
        // Five preconditions are checked: a wirelessDevice, AP support, an AP SSID on the device,
        // and Wi-Fi switched on. Each failure returns after a posted error.
        if (bindDeviceInfo?.wirelessDevice == null) {
            notifyError(callback, -10301, "AP_DIRECT bind model.wirelessDevice must not be null")
            return
        }
        val wirelessDevice = bindDeviceInfo.wirelessDevice
        if (wirelessDevice == null || !wirelessDevice.supportApConnect) {
            notifyError(callback, -10303, "AP_DIRECT bind device unsupoort ap direct")
            return
        }
        // A non-empty SSID here also means deviceInfo is non-null, which the !! in
        // sendApDirectConnectApMsg relies on.
        if (wirelessDevice.deviceInfo?.apDeviceSSID.isNullOrEmpty()) {
            notifyError(callback, -10301, "AP_DIRECT bind device unsupoort ap direct")
            return
        }
        if (!NetworkUtil.getWifiEnabled(MyApp.instance)) {
            notifyError(callback, -10002, "AP_DIRECT bind wifi must be opened")
            return
        }
        // The device being bound, as the naming page after it reads it
        BleWifiManager.INSTANCE.setCurrentItem(bindDeviceInfo)
        // stopAPDirectBind cancels this job. The finally block only logs.
        bindJob2 = scope.launch {
            try {
                sendApDirectConnectApMsg(bindDeviceInfo, callback)
            } finally {
                BindLogger.INSTANCE.w("BindCore", "AP_DIRECT connct is canceled")
            }
        }
    }

    fun startBindByBLE(ssid: String, ssidPassword: String?, deviceInfo: BindDeviceModel, listener: BindCallback) {
        // Same entry as startBindToWifiOverA4xBLE, with a non-null ssid required by its signature.
        startBindToWifiOverA4xBLE(ssid, ssidPassword, deviceInfo, listener)
    }

    fun startBindByQRCode(ssid: String?, ssidPassword: String?, type: BindType, callback: BindCallback) {
        BindLogger.INSTANCE.i("BindCore", "startBindByQRCode ssid:$ssid")
        // Null SSID and password are sent as empty strings, and stopQRBind cancels the stored job.
        qrBindJob = scope.launch { runStartBindByQRCode(type, ssid ?: "", ssidPassword ?: "", callback) }
    }

    /**
     * Start bind by sim4g QR code.
     * @param bindDeviceModel
     * @param callback
     */
    fun startBindBySim4GQRCode(bindDeviceModel: BindDeviceModel, callback: BindCallback) {
        BindLogger.INSTANCE.d("BindCore", "startBindBySim4GQRCode")
        // Fetches a QR code that carries the model's APN settings, shows it, then waits on the
        // server-side bind check flagged as 4G.
        qrBindJob = scope.launch {
            val sim4g =
                BindNetwork.get4GBindCodeByte(ApnInfoBean().apply {
                    apnv = bindDeviceModel.apnv
                    apn = bindDeviceModel.apn
                    mcc = bindDeviceModel.mcc
                    mnc = bindDeviceModel.mnc
                })
            // Without server data nothing is shown, and the error is posted to the main thread.
            if (sim4g == null) {
                notifyError(callback, -10302, "4G qr acquire error")
                return@launch
            }
            val base64 = sim4g.image
            val windowBitmap = BindUtil.parseBitmapFromBase64(base64!!)
            // Only the third slot is filled, so only BindCallbackAdapter listeners receive this QR
            // code.
            callbackOnGenerateQRCode(
                callback, null, null, windowBitmap
            )
            // Waiting starts only after the QR code has been handed to the listener.
            BindCheckManager.get().startBindCheck(sim4g.operationId, is4G = true)
            try {
                listenerBindCheckLooper(
                    callback
                ) { }
            } finally {
                BindLogger.INSTANCE.w("BindCore", "finally startBindBySim4GQRCode stoped")
            }
        }

    }

    /**
     * 通过数据线绑定
     *
     * @param model    model
     * @param callback callback
     */
    fun startBindByWire(model: BindDeviceModel?, callback: BindCallback) {

        // A null model and a model without wireDevice both fail with -10209.
        if (model?.wireDevice == null) {
            notifyError(
                callback,
                -10209,
                "wire bind , model wire device must not be null"
            )
            return
        }
        // stopWireBind cancels the stored job.
        wireBindJob = scope.launch {
            runStartBindByWire(model, callback)
        }
    }

    /**
     * Start bind over 4g.
     *
     * @param deviceInfo
     * @param listener
     */
    fun startBindOver4G(deviceInfo: BindDeviceModel, listener: BindCallback) {
        BindLogger.INSTANCE.i("BindCore", "startBindOver4G")
        // Any bind in progress, and bindListener, are cleared before this one starts.
        stopBind()
        if (!checkBindable(deviceInfo, listener)) {
            return
        }
        // A shared mutable flag: the progress lambda below sets it, and BleConnectionListener
        // receives the same object.
        val bindSuccess = Ref.BooleanRef()
        errorJob = scope.launch(DispatcherProvider.worker()) {
            val bindInfo: BindCableResponse.Result2 = getBindInfo(listener) ?: return@launch
            val a4xBle = A4xBluetoothManager.instance
            // The listener is registered before the connect, so it also sees the state changes of
            // this connection.
            a4xBle.setConnectionStateCallback(
                BleConnectionListener(
                    bindSuccess,
                    this@BindCore,
                    listener
                )
            )
            // checkBindable has rejected an empty userSn above, so the !! holds.
            val scan = a4xBle.autoConnectA4xGatt(deviceInfo.bleIdentifier, deviceInfo.userSn!!)
            if (!scan) {
                notifyError(
                    listener,
                    -404,
                    "scan and auto select device error"
                )
                return@launch
            }
            // The lambda marks bindSuccess when the internal flow signals progress.
            startBindOver4GInternal(
                deviceInfo, bindInfo, listener
            ) { bindSuccess.element = true }
        }
    }

    fun startBindToWifiOverA4xBLE(ssid: String, ssidPassword: String?,
                                  deviceInfo: BindDeviceModel, listener: BindCallback) {
        LogUtils.i(TAG, "startBindToWifiOverA4xBLE")
        // Clears any earlier bind, including bindListener, before checking the model.
        stopBind()
        if(!checkBindable(deviceInfo, listener)){
            return
        }
        // tryCheckBindSuccess reads this field to report camera failure states to this listener.
        bleWifiListener = listener
        // These locals are shared by the connection callback, the transfer lambda and both child
        // loops. bindSuccess is flipped inside synchronized(this@BindCore), so success is reported
        // only once.
        var dataTransferComplete = false
        var bindSuccess = false
        // Starting at 0 gives tryConnectAndConfigureDevice all three attempts.
        var retryCount = 0

        errorJob = scope.launch(DispatcherProvider.worker()) {
            val dataBean = getWirelessInfo(ssid, ssidPassword, listener) ?: return@launch
            // This callback is registered before the server call returns, so it covers every
            // connection made during the retries.
            A4xBluetoothManager.instance.setConnectionStateCallback(ConnectionListener { state ->
                val connected = state == ConnectionState.CONNECTED
                LogUtils.i(TAG, "ble connect 连接状态变化：$connected")
                if (!connected && dataTransferComplete) {
                    // Only the first path to flip bindSuccess notifies. If the status poll already
                    // succeeded, was is true and this disconnect adds nothing.
                    val first = synchronized(this@BindCore) { val was = bindSuccess; bindSuccess = true; !was }
                    if (first) notifyBindSuccess(listener)
                }
                // In debug mode any disconnect stops the bind and reports BLE_DISCONNECTED, even
                // after a success.
                if (BindConfig.isBindDebug && !connected) {
                    stopBind()
                    notifyError(listener, BindErrorCode.BLE_DISCONNECTED.value, "ble disconnect, please try again.")
                }
            })
            // Returns false after its own error report, so this job simply ends.
            val tryConnectSuccess = tryConnectAndConfigureDevice(deviceInfo, dataBean, retryCount, ssid, ssidPassword ?: "",
                listener, { dataTransferComplete = true })
            if (!tryConnectSuccess) {
                return@launch
            }
            // Waits for both child loops to finish before the job completes.
            coroutineScope {
                // Status poll: every 2 s it asks the camera for its network state until it is
                // online, a failure ends the job, or the disconnect path has already marked
                // success.
                launch(Dispatchers.IO) {
                    if (BindConfig.isBindDebug) {
                        bindSuccess = true
                        return@launch
                    }
                    while (true) {
                        val isBound = tryCheckBindSuccess(dataBean.userSn, ssid, ssidPassword)
                        if (isBound) {
                            // If was is true, the disconnect path has already notified, so this
                            // one stops without a second success.
                            if (synchronized(this@BindCore) { val was = bindSuccess; bindSuccess = true; was }) {
                                break
                            }
                            notifyBindSuccess(listener)
                            break
                        }
                        // bindSuccess set by the connection callback ends the poll without another
                        // check.
                        if (bindSuccess) {
                            break
                        }
                        delay(2000)
                    }
                }
                // Re-sends the data-transfer command at most twice, 3 s apart. sendCount 0 and 1
                // send, and at 2 the loop breaks. It stops earlier once bindSuccess is true.
                bleBindJob = launch(Dispatchers.IO) {
                    var sendCount = 0
                    while (!bindSuccess) {
                        // The job reference is read inside its own body, so this check sees the
                        // stored job once the launch has returned.
                        if (bleBindJob?.isCancelled == true) {
                            return@launch
                        }
                        // Allows two sends in total, as traced above.
                        if (sendCount > 1) {
                            break
                        }
                        LogUtils.d(TAG, "retry send: $sendCount")
                        A4xBluetoothManager.instance.writeDataByA4xBleAsync(
                            BleBindByCmdHelper.getDataTransfer(dataBean.userSn, ssid,
                                ssidPassword))
                        delay(3000)
                        sendCount ++
                    }
                }
            }
        }
    }

    /**
     * 根据返回APN 判断是否是SIM配置4G
     */
    fun startCheckSim4GNet(userSn: String, apn: ApnInfoBean, listener: BindCallback) {
        LogUtils.i(TAG, "startCheckSim4GNet")
        // Clears any earlier bind, including bindListener, before checking the serial number.
        stopBind()
        if (userSn.isEmpty()) {
            notifyError(listener, -10050, "userSN is null")
            return
        }
        // Both flags are captured by the connection callback below. A disconnect after finishSend
        // is reported as success once.
        var finishSend = false
        var bindSuccess = false
        errorJob = scope.launch(DispatcherProvider.worker()) {
            // Registered before finishSend is set, so a disconnect before that point is ignored.
            A4xBluetoothManager.instance.setConnectionStateCallback(ConnectionListener { state ->
                val connected = state == ConnectionState.CONNECTED
                LogUtils.i(TAG, "ble connect 连接状态变化：$connected")
                if (!connected && finishSend && !bindSuccess) {
                    // 断开连接 并操作成功 认为绑定成功，这里需要注意 断开连接 有可能是其他原因导致，这种情况 应该考虑认为绑定失败
                    bindSuccess = true
                    notifyBindSuccess(listener)
                }
            })
            // Debug mode posts mock results to adapter listeners and ends the job without
            // contacting the camera.
            if (BindConfig.isBindDebug) {
                finishSend = true
                if (BindConfig.isSim) {
                    // 调试第四步 输出抓包
                    notifyResult(listener, BindResultCode.RECEIVE_BASE64_4G_DEVICE_INFO, BleBindWifiHelper.TEST_DATA_4G)
                } else {
                    // 调试第二步 输入WIFI密码
                    val wifiList = BleBindWifiHelper.mockWifiList
                    notifyResult(listener, BindResultCode.DETECTED_WIFI_LIST, wifiList)
                }
                return@launch
            }
            finishSend = true // TODO 测试
            withContext(Dispatchers.Main) {
                // Hands the given APN back to adapter listeners as RECEIVE_STATE inside a
                // DataTransferModel. notifyResult posts again through mainHandler.
                notifyResult(listener, BindResultCode.RECEIVE_STATE, DataTransferModel().also { it.apnInfo = apn })
            }
        }
    }

    fun stopAPDirectBind() {
        // Cancelling the job triggers the cancellation handler set in sendApDirectConnectApMsg,
        // then the finally log in startBindByApDirect.
        bindJob2?.cancel(CancellationException("cancel job:$apJob , stopAPDirectBind"))
    }

    fun stopBind() {
        // Cancels every bind job this class tracks except bindJob, which only log handling
        // cancels.
        stopQRBind()
        stopWirelessBind()
        stopWireBind()
        stopAPDirectBind()
        stopBleBind()
        // bleWifiListener is left set, so a later tryCheckBindSuccess can still reach it.
        bindListener = null
    }

    fun stopBleBind() {
        // Also cancels the SIM info read, since it shares errorJob.
        wifiListJob?.cancel(CancellationException("cancel job:$wifiListJob , stopGetWifiListJob"))
        errorJob?.cancel(CancellationException("cancel job:$errorJob , stopBleBind"))
        bleBindJob?.cancel(CancellationException("cancel job:$bleBindJob , stopGetLogJob"))
    }

    /**
     * 停止扫描广播设备
     */
    fun stopDiscoverDevice() {
        LogUtils.i(TAG, "stopDiscoverDevice")
        // The flag passed here is true, while startBind passes false.
        DeviceSearcher.get().stopSearch(true)
    }

    fun stopQRBind() {
        // Cancelling a null or finished job does nothing, so these stop methods can be called at
        // any time.
        qrBindJob?.cancel(CancellationException("cancel job:$qrBindJob , stopQRBind"))
    }

    fun stopWireBind() {
        wireBindJob?.cancel(CancellationException("cancel job:$wireBindJob , stopWireBind"))
    }

    fun stopWirelessBind() {
        apJob?.cancel(CancellationException("cancel job:$apJob , stopWirelessBind"))
    }

    // ==================== 结果通知 ====================
    /** Reports a finished bind on the main thread. */
    private fun notifyBindSuccess(listener: BindCallback) {
        // The event is sent at once, while the callback runs later on the main thread.
        BindUtil.bindSDKSelfTrack("bind_ok")
        mainHandler.post {
            // An empty serial number is passed when the session has no bind device info.
            listener.onSuccess(BindActionInstruction.COMPLETE_BIND, BindSessionStore.bindDeviceInfo?.serialNumber ?: "")
        }
    }

    /** Hands an intermediate result (received state, debug data) to an adapter listener on the main thread. */
    private fun notifyResult(listener: BindCallback, code: Int, data: Any?) {
        // Listeners that are not a BindCallbackAdapter never see these results.
        mainHandler.post { (listener as? BindCallbackAdapter)?.onProcess(code, data) }
    }

    /**
     * True once the camera reports over BLE that it is online (network state 0) with the sent Wi-Fi.
     * A failure state (above 3, e.g. 5 for a wrong password) ends the bind with the camera's code.
     */
    private suspend fun tryCheckBindSuccess(userSn: String?, ssid: String, password: String?): Boolean {
        BindLogger.INSTANCE.d("BindCore", "tryCheckBindSuccess userSn:$userSn ssid:$ssid")
        // A lost link or empty token reads as "not yet bound", and the caller keeps polling.
        if (!checkBleConnection()) return false
        val state = getNetworkState() ?: return false
        if (state > 3) {
            // Nothing is reported when bleWifiListener is null. Otherwise reportBindError calls
            // stopBind, which cancels the job running this poll.
            bleWifiListener?.let { withContext(Dispatchers.Main) { reportBindError(true, state, "device ble error code is $state", it) } }
            return false
        }
        // States 1 to 3 and a missing netState (-1) return false, so the poll waits and asks
        // again.
        return state == 0
    }

    /** After a refused or timed-out bind the camera's log is fetched for the report. */
    internal suspend fun processBindTimeout() = getDeviceLogOverA4xBLE("")
}
