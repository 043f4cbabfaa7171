/*
 * Handles parts of device binding: reading 4G SIM info over A4x BLE, reporting bind progress and
 * errors to a BindCallback, and finishing a successful bind. Both end paths tear down:
 * reportBindError calls stopBind, and BindSuccessRunnable stops the bind check and clears its
 * data. BLE state comes from the shared A4xBluetoothManager singleton, whose version and token
 * shape error reporting. Session data is shared through BindSessionStore.
 */
package com.ai.addxbind.devicebind

import com.a4x.ble.A4xBluetoothManager
import com.a4x.ble.utils.BindUtils
import com.ai.addx.model.BindApResponse
import com.ai.addx.model.response.CheckBindResponse
import com.ai.addxbase.DispatcherProvider
import com.ai.addxbase.ResultCallback3
import com.ai.addxbind.devicebind.base.BindCheckManager
import com.ai.addxbind.devicebind.model.BindDeviceModel
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.ble.bean.Sim4gInfoBean

class BindCore {

    /**
     * Connects to GATT with the device's BLE identifier and userSn, which must be non-null, and
     * logs state changes. If the connection fails, it reports unavailability on the main
     * dispatcher and returns without querying.
     */
    private suspend fun CoroutineScope.getSim4gInfoOverA4xBle(
        deviceInfo: BindDeviceModel,
        callback: ResultCallback3<Sim4gInfoBean>
    ) {
        val connectState = A4xBluetoothManager.instance.apply {
            setConnectionStateCallback(Sim4gBleStateLogger())
        }.autoConnectA4xGatt(deviceInfo.bleIdentifier, deviceInfo.userSn!!)
        if (!connectState) {
            launch(DispatcherProvider.main()) {
                notifySim4gUnavailable(callback)
            }
            return
        }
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

        stopBind()
    }

    // bind check success调用
    private suspend fun checkSuccessFlow() {
        handleCheckSuccess()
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
            BindLogger.w("BindCore", "job:$job callback:$callback bind check looper is cancel")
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

            callback.onSuccess(0, data?.serialNumber!!)

            // bind完成后stop bind check，clear data
            BindCheckManager.get().stopBindCheckAndClearData()
        }
    }

}
