package com.ai.addxbind.devicebind

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import com.a4x.ble.A4xBluetoothManager
import com.a4x.ble.utils.JsonSafeUtils
import com.ai.addx.model.response.BindCableResponse
import com.ai.addxbase.AppDispatchers
import com.ai.addxbase.WifiListListener
import com.ai.addxbind.devicebind.model.BindDeviceModel
import com.ai.addxbind.devicebind.network.BindNetwork
import com.alibaba.fastjson.JSON
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlin.LazyThreadSafetyMode

class BindCore {
    companion object {
        /**
         * Created on first use, with synchronized init so concurrent callers share one instance.
         */
        private val INSTANCE by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            BindCore()
        }

        @JvmStatic
        fun getInstance(): BindCore {
            return INSTANCE
        }
    }

    private var wifiListJob: Job? = null
    private var deviceJob: Job? = null
    private var bindJob2: Job? = null
    private var wireBindJob: Job? = null
    var scope: CoroutineScope = MainScope()
    private var bindJob: Job? = null
    private var apJob: Job? = null
    private var errorJob: Job? = null
    private var bindListener: ApiSubscriber? = null
    val mainHandler: Handler = Handler(Looper.getMainLooper())

    private fun callbackOnGenerateQRCode(
        listener: DeviceBindCallback,
        code1: Bitmap?,
        code2: Bitmap?,
        code3: Bitmap?
    ) {
        BindLogger.d("BindCore", "onGenerateQrCode code1 :${code1 != null}")
        (listener as? QrCodeBindCallback)?.onGenerateQrCode(code1, code2, code3)
        // QrCodeBindCallback listeners get all three codes, and every listener also gets the
        // single-code callback, but only when code1 is present.
        if (code1 != null) {
            listener.onGenerateQrCode(code1)
        }
    }

    private fun checkBleConnection(): Boolean {
        val manager = A4xBluetoothManager.getInstance()
        var connected = false
        // The link counts as usable only when GATT is connected and the BLE token is non-empty.
        if (!manager.isA4xBleGattConnected()) {
            BindLogger.w("BindCore", "BLE connection lost")
        } else if (A4xBluetoothManager.getInstance().bleToken == "") {
            BindLogger.w("BindCore", "BLE token is empty")
        } else {
            connected = true
        }
        return connected
    }

    private suspend fun checkSimNetworkStatus(
        request: BindBleModel.NetRequest,
        listener: DeviceBindCallback
    ): Boolean {
        val response = A4xBluetoothManager.getInstance().requstUpdateInfoOverA4xBle("checkNet", request) as String
        BindLogger.d("BindCore", "response checkNet : $response")
        // Responses this short carry no usable payload
        if (response.length <= 5) {
            callbackError(-400, listener, "device response is error")
            return false
        }
        // Unparseable JSON returns false without calling callbackError, so the listener hears
        // nothing.
        val json = JsonSafeUtils.parseJsonSafely(response) ?: return false
        val code = JsonSafeUtils.getIntSafely(json, "code")
        if (code == 0) {
            return true
        }
        callbackError(-401, listener, "device response error code is:$code")
        return false
    }

    private suspend fun collectDeviceLogs() {
        coroutineScope {
        }
    }

    private fun createDeviceBroadcastListener(
        model: BindDeviceModel,
        listener: DeviceBindCallback,
        listenerScope: CoroutineScope
    ): DeviceBroadcastListener {
        return DeviceBroadcastListener(this, model, listener, listenerScope)
    }

    private suspend fun get4GDeviceInfo(): Pair<Int, String>? {
        val response = A4xBluetoothManager.getInstance().getInfoOverA4xBle("get4GInfo") as String
        BindLogger.d("BindCore", "response get4GInfo 3: $response")
        if (response.length > 5) {
            val json = JsonSafeUtils.parseJsonSafely(response)
            if (json != null) {
                // Defaulting to -1 keeps a reply without a code field from counting as success.
                val code = JsonSafeUtils.getIntSafely(json, "code", -1)
                val sim = JsonSafeUtils.getStringSafely(json, "sim")
                // A pair is returned only when code is 0 and the sim string is longer than 10
                // characters; any other reply yields null.
                if (code == 0 && sim.length > 0 && sim.length > 10) {
                    return Pair(code, sim)
                }
            }
        }
        return null
    }

    private suspend fun getAndProcessWifiList(
        listener: WifiListListener,
        wifiSet: MutableSet<BindBleModel.WifiItem>
    ) {
        val response = A4xBluetoothManager.getInstance().getCxScanedWifiListOverA4xBle() as String
        BindLogger.d("BindCore", "response getScanedWifiListOverA4xBle : $response")
        // Replies of five characters or fewer are reported as error -1 on the main dispatcher.
        if (response.length <= 5) {
            scope.launch(AppDispatchers.main()) {
                listener.onError(-1)
            }
            return
        }
        // Unparseable JSON returns silently; neither onError nor onWifiList is called.
        val json = JsonSafeUtils.parseJsonSafely(response) ?: return
        val code = JsonSafeUtils.getIntSafely(json, "code")
        if (code != 0) {
            scope.launch(AppDispatchers.main()) {
                listener.onError(code)
            }
            return
        }
        val list = JSON.parseArray(
            JsonSafeUtils.getStringSafely(json, "wifiList"),
            BindBleModel.WifiItem::class.java
        )
        scope.launch(AppDispatchers.main()) {
            listener.onWifiList(list)
        }
        // This launch has no dispatcher, so MainScope runs it on the main thread; parseArray may
        // return null, which adds nothing.
        scope.launch {
            list?.let { wifiSet.addAll(it) }
        }
    }

    private suspend fun getBindInfo(listener: DeviceBindCallback): BindCableResponse.Data? {
        val data = BindNetwork.get4GBindInfo()
        if (data != null) {
            val operationId = data.operationId
            // A null or empty operationId fails with -10304, and it is copied into the cache only
            // when cached bind info exists.
            if (operationId != null && operationId.length != 0) {
                BindDeviceCache.getBindDeviceInfo()?.operationId = data.operationId
                scope.launch(AppDispatchers.main()) {
                    listener.onGetBindInfo(data)
                }
                return data
            }
        }
        callbackFailure(listener, -10304, "get server operationId is null")
        return null
    }
}
