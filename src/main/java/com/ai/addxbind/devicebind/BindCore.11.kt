package com.ai.addxbind.devicebind

import app.ble.bean.OperationConfigBean
import com.a4x.ble.A4xBluetoothManager
import com.a4x.ble.utils.BindUtils
import com.a4x.ble.utils.JsonParseUtils
import com.ai.addx.model.response.BindCableResponse
import com.ai.addxbase.AppContextHolder
import com.ai.addxbase.contentprovider.MyApp
import com.ai.addxbind.devicebind.bluetooth.DeviceSearcher
import com.ai.addxbind.devicebind.model.BindDeviceModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

class BindCore {
    private var wifiListJob: Job? = null
    private var errorJob: Job? = null
    private var bindJob: Job? = null
    private var bindListener: BindListener? = null

    companion object {
        /**
         * There is a single shared instance, created on first access.
         */
        @JvmStatic
        val instance: BindCore by lazy { BindCore() }
    }

    suspend fun updateBindInfoOldProtocol(
        callback: BindCallback,
        wifiAppBleEvent: BindCableResponse.Result2
    ): Boolean {
        val bindModel =
            OperationConfigBean().apply {
                var language = AppContextHolder.getInstance().language
                // The device expects "cn" rather than "zh" for Chinese; every other language code
                // is passed through unchanged.
                language = if (language == "zh") "cn" else language
                this.language = language
                env = BindUtils.env
                opreationId = wifiAppBleEvent.operationId
            }
        // The operation number 3 only appears in the log line; it does not change how the response
        // is checked.
        val response = validateResponse(
            3,
            callback,
            A4xBluetoothManager.getInstance()
                .requstUpdateInfoOverA4xBle("update4GBindInfo", bindModel)
        )
        return response
    }

    suspend fun validateResponse(
        operation: Int,
        bindCallBack: BindCallback,
        response: String
    ): Boolean {
        BindLogger.d("BindCore", "response updateBindInfo ${operation}: ${response}")
        // Replies of five characters or fewer count as failure (-400) before any JSON parsing is
        // attempted.
        if (response.length <= 5) {
            handleErrorAndGetDeviceLog(
                -400,
                bindCallBack,
                "device response is error"
            )
            return false
        }
        val jsonObject = JsonParseUtils.parseJsonSafely(response) ?: return false
        val code = JsonParseUtils.getIntSafely(jsonObject, "code")
        // Any code other than 0, including a missing code read by getIntSafely, is reported as
        // -401.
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

    private fun checkBindable(bindModel: BindDeviceModel, bindCallBack: BindCallback): Boolean {
        // Both values are required; if either is null or empty, the error is -10050.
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
        // An empty bleToken means disbind mode, and the device log is only fetched when a token is
        // present.
        val disBindMode: Boolean = A4xBluetoothManager.getInstance().bleToken == ""
        if (!disBindMode) {
            getDeviceLogOverA4xBLE("")
        }
        // The error callback is always delivered on the main dispatcher, even when this is called
        // from a background coroutine.
        withContext(Dispatchers.Main) {
            notifyError(bindCallBack, errorCode, message)
        }
    }

    fun bindTrackReport(key: String, params: HashMap<String, Any>) {
        bindListener?.onReport(key, params)
    }

    suspend fun checkBindStatusOverA4xBle(
        bindCallBack: BindCallback,
        onBindSuccess: () -> Unit
    ) {
        coroutineScope {
            // Polling stops on cancellation, lost BLE, success (0) or failure (above 3); statuses
            // up to 3 are polled again every 2 s.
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
                    // The GATT connection is closed only after onBindSuccess has run.
                    A4xBluetoothManager.getInstance().closeGATT()
                    break
                }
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
        val bindLogger = BindLogger
        bindLogger.i("BindCore", "discoverDevice() called with callBack: $callBack")
        bindLogger.i("BindCore", "discoverDevice: starting device discovery process")

        // The bind code is filled only while empty, so an existing session code is kept.
        if (BindSessionStore.bindCodeLocal.isEmpty()) {
            BindSessionStore.bindCodeLocal = BindUtil.bindCodeByLocal
        }
        BindUtil.bindSDKSelfTrack("bind_find_start")
        val context = MyApp.instance

        // Check the necessary Bluetooth permissions; scanning does not proceed without them.
        bindLogger.i("BindCore", "discoverDevice: checking permissions")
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
        val originalListener = callBack
        // This wrapper logs each event and then forwards it to the caller's callback unchanged.
        val loggingListener = object : DiscoverListener {
            override fun onScanBleDevice(bleDevice: BleDevice?) {
                bindLogger.i(
                    "BindCore", "discoverDevice: onScanBleDevice called with device: $bleDevice"
                )
                originalListener.onScanBleDevice(bleDevice)
            }

            override fun onScanFinish() {
                bindLogger.i("BindCore", "discoverDevice: onScanFinish called")
                originalListener.onScanFinish()
            }

            override fun onError(errorCode: Int, message: String?) {
                bindLogger.e(
                    "BindCore",
                    "discoverDevice: onError called with errorCode: $errorCode, message: $message"
                )
                originalListener.onError(errorCode, message)
            }
        }

        DeviceSearcher.get()
            .startSearchInternal(loggingListener, DeviceSearcher.StartType.ALL)
        bindLogger.i("BindCore", "discoverDevice: search initiated successfully")
    }
}
