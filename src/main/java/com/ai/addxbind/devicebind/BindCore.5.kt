package com.ai.addxbind.devicebind

import bindcheck.BindCheckConfig
import com.a4x.ble.A4xBluetoothManager
import com.a4x.ble.utils.JsonUtils
import com.belvovia.common.utils.WifiUtils
import com.ai.addx.model.BindApResponse
import com.ai.addxbase.AppDispatchers
import com.ai.addxbase.SimpleCallback
import com.ai.addxbase.contentprovider.MyApp
import com.ai.addxbind.devicebind.base.BindCheckManager
import com.ai.addxbind.devicebind.bluetooth.BleDeviceSearcher
import com.ai.addxbind.devicebind.model.BindDeviceModel
import com.ai.addxbind.devicebind.network.BindNetwork
import com.alibaba.fastjson.JSON
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class BindCore {
    private var bindJob: Job? = null
    private var errorJob: Job? = null
    private var wireBindJob: Job? = null
    private var bindJob2: Job? = null
    companion object {
        /**
         * SYNCHRONIZED makes concurrent first calls share a single instance.
         */
        private val instanceLazy: Lazy<BindCore>  = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { BindCore() }
        @JvmStatic
        fun getInstance() = instanceLazy.value
    }
    private var scope = MainScope()

    // Reads the device network state over BLE; null when the response is too short or not successful.
    private suspend fun getNetworkState(): Int? {
        val response = A4xBluetoothManager.getInstance().getInfoOverA4xBle("getNetState")
        // A response of five characters or fewer is treated as no data and is not parsed.
        if (response.length > 5) {
            val json = JSON.parseObject(response)
            if (json != null && JsonUtils.getIntSafely(json, "code") == 0) {
                // A missing netState comes back as -1, not null. Null means only a short or failed
                // response.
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
        // A short response is reported as error -1, since there is no code to pass on.
        if (response.length <= 5) {
            scope.launch(AppDispatchers.main()) { callback.onError(-1) }
            return
        }
        // If the JSON cannot be parsed, this returns without calling the callback at all.
        val json = JsonUtils.parseJsonSafely(response) ?: return
        val code = JsonUtils.getIntSafely(json, "code")
        if (code != 0) {
            scope.launch(AppDispatchers.main()) { callback.onError(code) }
        } else {
            scope.launch(AppDispatchers.main()) { callback.onSuccess(json) }
        }
    }

    private suspend fun getWirelessInfo(
        serialNumber: String,
        modelNo: String?,
        listener: BindCallback
    ): BindApResponse.DataBean? {
        // A null modelNo is sent as an empty string.
        val data = BindNetwork.getWirelessInfo(serialNumber, modelNo ?: "", BindCodeManager.getBindCodeLocal())
        // An empty or null operationId counts as a failure (-10304), and null is returned.
        if (data != null && !data.operationId.isNullOrEmpty()) {
            scope.launch(AppDispatchers.main()) { listener.onWirelessInfoReady(data) }
            return data
        }
        notifyBindFailure(listener, -10304, "get server operationId is null")
        return null
    }

    private suspend fun handleAbandonedCard(listener: BindCallback) {
        handleErrorAndGetDeviceLog(-504, listener, "SIM Card Abandoned")
    }

    private suspend fun handleBindFailure(code: Int, listener: BindCallback) {
        // The bind check is stopped before either branch, so it does not keep running while the
        // failure is handled.
        BindCheckManager.get().stopBindCheck()
        // Code 14 is handled by querying the 4G SIM card status
        if (code == 14) {
            get4GInfoAndQuerySimCardStatus(listener)
        } else {
            LogUtils.e("BindCore", "onError listener getNetState is $code")
            handleErrorAndGetDeviceLog(code, listener, "device ble error code is $code")
        }
    }

    private fun handleBindStateChange(state: BleDeviceSearcher.BindState?, listener: BindCallback) {
        // Only these six states report a failure. Any other state, including null, does nothing
        // here, though the looper still resumes.
        when (state) {
            BleDeviceSearcher.BindState.PASSWORD_ERROR -> notifyBindFailure(listener, -10203, "password error")
            BleDeviceSearcher.BindState.SSID_NOT_FOUND -> notifyBindFailure(listener, -10204, "unable to find SSID")
            BleDeviceSearcher.BindState.AUTH_ERROR -> notifyBindFailure(listener, -10205, "Authentication method error")
            BleDeviceSearcher.BindState.VERIFY_ERROR -> notifyBindFailure(listener, -10207, "Verify error")
            BleDeviceSearcher.BindState.DHCP_ERROR -> notifyBindFailure(listener, -10206, "DHCP error")
            BleDeviceSearcher.BindState.SERVER_TIMEOUT -> notifyBindFailure(listener, -10208, "Server connection timeout")
            else -> {}
        }
    }

    private suspend fun handleDeviceError(e: Exception, listener: BindCallback) {
        // This uses the same code, -501, as handleNoDeviceInfo. Only the message carries the
        // exception text.
        handleErrorAndGetDeviceLog(-501, listener, "device connect 4g net fail,Exception occurred: ${e.message}")
    }

    private fun handleLogProcessError(e: Exception) {
        LogUtils.e("BindCore", "Failed to process device log data ", e)
        e.printStackTrace()
        bindJob?.cancel(CancellationException("cancel job:$bindJob , stopGetLogJob"))
    }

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
            // This is a substring match, so any SSID that contains apSSID counts. An empty apSSID
            // always gives false.
            if (ssid != null && ssid.contains(apSSID)) {
                return true
            }
        }
        return false
    }

    // Suspends until the bind check observer reports a result.
    private suspend fun listenerBindCheckLooper(listener: BindCallback, config: BindCheckConfig) {
        // Resumes on the first observer report only; the isActive check stops a later report from
        // resuming the continuation a second time, which would throw. Any state, including null,
        // resumes it.
        suspendCancellableCoroutine<Unit> { cont ->
            val value = { state: BleDeviceSearcher.BindState? ->
                handleBindStateChange(state, listener)
                if (cont.isActive) {
                    cont.resume(Unit)
                }
            }
            BindCheckManager.get().addBinCheckObserver(value)
            // Cancelling the waiting coroutine also stops the bind check.
            cont.invokeOnCancellation {
                BindCheckManager.get().stopBindCheck()
            }
        }
    }
}
