package com.ai.addxbind.devicebind

import app.ble.bean.ApnInfoBean
import com.a4x.ble.A4xBluetoothManager
import com.a4x.ble.ConnectionStateCallback
import com.ai.addxbase.DispatcherProvider
import com.ai.addxbind.devicebind.bluetooth.DeviceSearcher
import com.ai.addxbind.devicebind.model.BindDeviceModel
import java.util.concurrent.CancellationException
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val TAG = "BindCore"

class BindCore {
    private var bindJob2: Job? = null
    private var wifiListJob: Job? = null
    private var qrBindJob: Job? = null
    private var apJob: Job? = null
    private var wireBindJob: Job? = null
    private var bleBindJob: Job? = null
    private var bindListener: BindCallback? = null

    private var errorJob: Job? = null
    private var scope = MainScope()

    companion object{
        @JvmStatic
        val instance: BindCore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { BindCore() }
    }



    fun startBindToWifiOverA4xBLE(ssid: String, ssidPassword: String?,
                                  deviceInfo: BindDeviceModel, listener: BindListener) {
        LogUtils.i(TAG, "startBindToWifiOverA4xBLE")
        // Cancels jobs from any earlier attempt and clears bindListener before new jobs and
        // callbacks are installed.
        stopBind()
        if(!checkBindable(deviceInfo, listener)){
            return
        }
        var dataTransferComplete = false
        var bindSuccess = false
        var retryCount = 0

        errorJob = scope.launch(DispatcherProvider.worker()) {
            val dataBean = getWirelessInfo(ssid, ssidPassword, listener) ?: return@launch
            // The callback is set on the shared manager instance, so each new bind replaces the
            // previous bind's callback.
            A4xBluetoothManager.instance.connectionStateCallback = ConnectionStateCallback { address, connected, msg ->
                LogUtils.i(TAG, "ble connect 连接状态变化：$connected")
                // Disconnecting after the payload was fully sent counts as success. The
                // bindSuccess flag, shared with the polling loop, makes notifyBindSuccess fire at
                // most once.
                if (!connected && dataTransferComplete && !bindSuccess) {
                    bindSuccess = true
                    notifyBindSuccess(listener)
                }
                if (BindConfig.isBindDebug && connected) {
                    stopBind()
                    notifyError(listener, BindErrorCode.BLE_DISCONNECTED.value, "ble disconnect, please try again.")
                }
            }
            // The lambda is how dataTransferComplete gets set, and the disconnect check in the
            // callback depends on it.
            val tryConnectSuccess = tryConnectAndConfigureDevice(deviceInfo, dataBean, retryCount, ssid, ssidPassword,
                listener, { dataTransferComplete = it })
            if (!tryConnectSuccess) {
                return@launch
            }
            // coroutineScope waits for both children, so errorJob stays active while polling and
            // resending run. Cancelling errorJob through stopBleBind cancels both.
            coroutineScope {
                launch(Dispatchers.IO) {
                    if (BindConfig.isBindDebug) {
                        bindSuccess = true
                        return@launch
                    }
                    // Checks every 2 s whether the device is bound. The loop ends only when a
                    // check succeeds, when the BLE callback has already set bindSuccess, or when
                    // the job is cancelled.
                    while (true) {
                        val isBound = tryCheckBindSuccess(dataBean.userSn, ssid, ssidPassword)
                        if (isBound) {
                            if (bindSuccess) {
                                break
                            }
                            bindSuccess = true
                            notifyBindSuccess(listener)
                            break
                        }
                        if (bindSuccess) {
                            break
                        }
                        delay(2000)
                    }
                }
                // Sends the transfer payload at most twice, 3 s apart (sendCount 0, then 1). With
                // no success, sends go out at about 0 s and 3 s, and the loop exits at about 6 s,
                // when sendCount reaches 2. It exits early once bindSuccess is set.
                bleBindJob = launch(Dispatchers.IO) {
                    var sendCount = 0
                    while (!bindSuccess) {
                        if (bleBindJob?.isCancelled == true) {
                            return@launch
                        }
                        if (sendCount > 1) {
                            break
                        }
                        LogUtils.d(TAG, "retry send: $sendCount")
                        A4xBluetoothManager.instance.sendToDevice(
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
    fun startCheckSim4GNet(userSn: String, apn: ApnInfoBean, listener: BindListener) {
        LogUtils.i(TAG, "startCheckSim4GNet")
        stopBind()
        if (userSn.isEmpty()) {
            notifyError(listener, -10050, "userSN is null")
            return
        }
        var finishSend = false
        var bindSuccess = false
        errorJob = scope.launch(DispatcherProvider.worker()) {
            // As in the Wi-Fi path, a disconnect after finishSend is treated as success, and
            // bindSuccess keeps it to a single notification.
            A4xBluetoothManager.instance.connectionStateCallback = ConnectionStateCallback { _, connected, _ ->
                LogUtils.i(TAG, "ble connect 连接状态变化：$connected")
                if (!connected && finishSend && !bindSuccess) {
                    // 断开连接 并操作成功 认为绑定成功，这里需要注意 断开连接 有可能是其他原因导致，这种情况 应该考虑认为绑定失败
                    bindSuccess = true
                    notifyBindSuccess(listener)
                }
            }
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
            // The listener is invoked on the main thread.
            withContext(Dispatchers.Main) {
                listener.onReceiveState(DataTransferModel().also { it.apnInfo = apn })
            }
        }
    }


    fun stopAPDirectBind() {
        bindJob2?.cancel(CancellationException("cancel job:$apJob , stopAPDirectBind"))
    }

    fun stopBind() {
        stopQRBind()
        stopWirelessBind()
        stopQRBind()
        stopAPDirectBind()
        stopBleBind()
        bindListener = null
    }

    fun stopBleBind() {
        wifiListJob?.cancel(CancellationException("cancel job:$wifiListJob , stopGetWifiListJob"))
        errorJob?.cancel(CancellationException("cancel job:$errorJob , stopBleBind"))
        bleBindJob?.cancel(CancellationException("cancel job:$bleBindJob , stopGetLogJob"))
    }

    /**
     * 停止扫描广播设备
     */
    fun stopDiscoverDevice() {
        LogUtils.i(TAG, "stopDiscoverDevice")
        DeviceSearcher.get().stopSearch(true)
    }

    fun stopQRBind() {
        qrBindJob?.cancel(CancellationException("cancel job:$qrBindJob , stopQRBind"))
    }

    fun stopWireBind() {
        wireBindJob?.cancel(CancellationException("cancel job:$wireBindJob , stopWireBind"))
    }

    fun stopWirelessBind() {
        apJob?.cancel(CancellationException("cancel job:$apJob , stopWirelessBind"))
    }
}
