package com.ai.addxbind.devicebind

import com.ai.addx.model.response.BindCableResponse
import com.ai.addxbase.DispatcherProvider
import com.ai.addxbase.ResultCallback3
import com.ai.addxbase.contentprovider.MyApp
import com.ai.addxbase.matter.model.QueryDeviceRequest
import com.ai.addxbase.matter.model.QueryDeviceResponse
import com.ai.addxbind.devicebind.bluetooth.DeviceSearcher
import com.ai.addxbind.devicebind.model.BindDeviceModel
import com.ai.addxbind.devicebind.network.BindNetwork
import com.ai.addxnet.ApiClient
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class BindCore {
    companion object {
        val instance by instanceLazy
    }

    internal var bindJob: Job? = null
    private var taskJob: Job? = null
    private val scope = MainScope()
    private var wifiListJob: Job? = null

    /** 通过蓝牙探测设备 */
    fun discoverDeviceByBLE(
        callBack: DiscoverCallback
    ) {
        // An existing bind code is kept, so repeated discoveries reuse the same one in the
        // session.
        if (BindSessionStore.bindCodeLocal.isEmpty()) {
            BindSessionStore.bindCodeLocal = BindUtil.bindCodeByLocal
        }
        BindLogger.instance.i("BindCore", "discoverDeviceByBLE 2")
        BindUtil.bindSDKSelfTrack("bind_find_start")
        val checkPermission = checkBleScanPermission(MyApp.instance, callBack)
        if (!checkPermission) {
            return
        }
        val deviceSearcher = DeviceSearcher.get()
        deviceSearcher.startSearchInternal(DedupDiscoverListener(callBack), DeviceSearcher.StartType.BLUETOOTH)
    }

    fun discoverDeviceByWire(
        callBack: DiscoverCallback
    ) {
        BindLogger.instance.i("BindCore", "discoverDeviceByWire")
        // Wire discovery goes through the same BLE scan permission check, and nothing is searched
        // when it fails.
        val checkPermission = checkBleScanPermission(MyApp.instance, callBack)
        if (!checkPermission) {
            return
        }
        val deviceSearcher = DeviceSearcher.get()
        deviceSearcher.startSearchInternal(QuietDiscoverListener(callBack), DeviceSearcher.StartType.WIRE)
    }

    suspend fun get4GInfoAndQuerySimCardStatus(listener: BindCallback?) {
        // get4GDeviceInfo runs on the IO dispatcher. Any Exception from it or from processing goes
        // to handleDeviceError instead of the caller.
        withContext(Dispatchers.IO) {
            try {
                val pair = get4GDeviceInfo()
                if (pair != null) {
                    processDeviceInfo(pair, listener)
                } else {
                    handleNoDeviceInfo(listener)
                }
            } catch (e: Exception) {
                handleDeviceError(e, listener)
            }
        }
    }

    /** 获取配网二维码信息 */
    suspend fun getQRCodeInfo(sn: String?, dsn: String?, type: BindType, callback: BindCallback?): BindCableResponse.Result2? {
        // sn and dsn are used only by the default branch, where null becomes an empty string.
        val result = when(type) {
            BindType.SIM4G_QR -> BindNetwork.get4GBindInfo()
            BindType.WIRE_QR -> BindNetwork.getQRCodeCableBitmap()
            else -> BindNetwork.getQRCodeInfo(sn ?: "", dsn ?: "")
        }
        // Progress 10304 goes out only when a result exists and the callback is a
        // BindCallbackAdapter. A null result is returned as is.
        result?.let {
            (callback as? BindCallbackAdapter)?.onProcess(10304, it.operationId)
        }
        return result
    }

    private var errorJob: Job? = null

    /** 获取具备wifi的A4x的付网列表 */
    fun getScanedWifiListOverA4xBle(bleIdentifier: String, userSn: String, callback: ResultCallback3<List<WifiInfoBean>>) {
        BindLogger.instance.i("BindCore", "getScanedWifiListOverA4xBle: $bleIdentifier userSn $userSn")
        stopDiscoverDevice()
        // Any earlier wifi-list request is cancelled before the inputs are checked, so even a
        // rejected call stops the previous one from reporting to its callback.
        wifiListJob?.cancel(CancellationException("cancel job:$wifiListJob , stopGetWifiListJob"))
        if (bleIdentifier.isEmpty() || userSn.isEmpty()) {
            BindUtil.bindSDKSelfTrack(
                "bind_get_wifi_list_fail",
                Pair("error_code", "-10050"),
                Pair("error_msg", "get wifi bleIdentifier or userSN is null")
            )

            callback.onError(-10050, "get wifi bleIdentifier or userSN is null")
            return
        }

        // Each request gets a new set, so SSIDs collected by an earlier request never carry over.
        val ssidSet = mutableSetOf<String>()

        // Although the scope is MainScope, this job runs on the worker dispatcher.
        wifiListJob = scope.launch(context = DispatcherProvider.worker(), block = wifiListBlock(bleIdentifier, userSn, this, callback, ssidSet))
    }

    /** sim卡的相关信息*/
    fun getSim4gInfoOverA4xBle(
        deviceInfo: BindDeviceModel,
        callback: ResultCallback3<Sim4gInfoBean>
    ) {
        if (deviceInfo.bleIdentifier.isNullOrEmpty() || deviceInfo.userSn.isNullOrEmpty()) {
            callback.onError(-10050, "bleIdentifier or userSN is null")
            return
        }

        BindLogger.instance.i("BindCore", "getSim4gInfoOverA4xBle")

        errorJob = scope.launch(context = DispatcherProvider.worker(), block = sim4gInfoBlock(deviceInfo, this, callback))
    }

    /** 向Server请求设备信息*/
    fun requestDeviceInfo(
        userSn: String,
        callBack: ResultCallback3<QueryDeviceResponse.DeviceInfo>
    ): Subscription {
        return ApiClient.getInstance().queryDeviceManufactureInfo(
            QueryDeviceRequest(userSn)
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(QueryDeviceObserver(callBack))
    }

    private var bindListener: BindListener? = null

    /**
     * Only one listener is held, and a later call replaces it.
     */
    fun setBindTrackListener(listener: BindListener) {
        this.bindListener = listener
    }
}
