package com.ai.addxbind.devicebind

import com.a4x.ble.A4xBluetoothManager
import com.a4x.ble.utils.BindUtils
import com.ai.addx.model.BindApResponse
import com.ai.addxbind.devicebind.model.BindDeviceModel
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.coroutineScope

class BindCore {
    private var wifiListJob: Job? = null
    private var wireBindJob: Job? = null
    private var bindJob2: Job? = null
    var bindJob: Job? = null

    private var scope = MainScope()



    suspend fun getDeviceLogOverA4xBLE(userSN: String?) {
        BindLogger.instance.i("BindCore", "getDeviceLogOverA4xBLE start, userSN: $userSN")

        // 尝试重新连接设备（如果需要）
        if (!userSN.isNullOrEmpty()) {
            val a4xBluetoothManager = A4xBluetoothManager.instance
            // 设置连接状态回调
            a4xBluetoothManager.setConnectionStateCallback(
                ConnectionStateLogger()
            )

            // Reconnects only when a userSN is given; otherwise the current connection is used.
            val connected = a4xBluetoothManager.autoConnectA4xGattByUser(userSN)
            if (!connected) {
                BindLogger.instance.w("BindCore", "Failed to connect to device via BLE")
                return
            }
        }

        // 检查设备令牌
        val deviceTokenInDevice = A4xBluetoothManager.instance.bleToken
        // An empty token means BLE is closed after a finished bind, so there is no log to collect.
        if (deviceTokenInDevice == "") {
            BindLogger.instance.i("BindCore", "Device Bind ok;BLE is closed, so token is null;")
            return
        }

        // 获取设备版本信息
        val version = A4xBluetoothManager.instance.version
        BindLogger.instance.d("BindCore", "Device BLE version: $version")

        // 检查版本是否支持日志收集(需要>=2.0.1)
        if (version.isEmpty() || BindUtils.compareVersions(
                version,
                BindUtils.BleVersion.VERSION_2_0_1.version
            ) < 0
        ) {
            // An empty version or one below 2.0.1 cancels the whole bind job, not just log
            // collection. Version 2.0.1 itself passes the check.
            bindJob?.cancel(CancellationException("Unsupported BLE version"))
            BindLogger.instance.w("BindCore", "Device BLE version $version does not support log collection (requires >2.0.1)")
            return
        }

        // 开始收集设备日志
        coroutineScope {
            // coroutineScope keeps this call suspended until work started in the scope finishes,
            // and a failure there is rethrown to the caller.
            collectDeviceLogs(this@BindCore)
        }
    }

    private suspend fun connectAndConfigureDevice(
        it: BindDeviceModel,
        result: BindApResponse.DataBean,
        ssid: String,
        ssidPassword: String,
        listener: BindCallback,
        onTransferComplete: ActionCallback<Unit>?
    ): Boolean {
        // 检查是否已经连接，如果已经连接则跳过连接步骤
        val isAlreadyConnected = if (A4xBluetoothManager.instance.isA4xBleGattConnected) {
            // 检查当前连接的设备是否就是目标设备
            BindLogger.instance.i("BindCore", "BLE already connected, checking if it's the target device")
            val deviceToken = A4xBluetoothManager.instance.bleToken
            // A live connection without a token cannot be used, so it is closed and a fresh
            // connection is made.
            if (deviceToken.isNullOrEmpty()) {
                // 如果没有有效的令牌，断开当前连接并重新连接到目标设备
                BindLogger.instance.i("BindCore", "BLE connected but token is empty, will reconnect")
                A4xBluetoothManager.instance.closeGATT()
                false
            } else {
                // 检查连接的设备是否是目标设备
                val isSameDevice = it.userSn == A4xBluetoothManager.instance.filterUserSN
                if (isSameDevice) {
                    BindLogger.instance.i("BindCore", "Already connected to the target device, no need to reconnect")
                    true
                } else {
                    // 如果连接的不是目标设备，断开当前连接并重新连接到目标设备
                    BindLogger.instance.i("BindCore", "Connected to a different device, will disconnect and reconnect to target")
                    A4xBluetoothManager.instance.closeGATT()
                    false
                }
            }
        } else {
            false
        }

        // 如果没有连接或需要重新连接到不同设备，则执行连接操作
        if (!isAlreadyConnected) {
            // Throws if userSn is null.
            val isConnected = A4xBluetoothManager.instance.autoConnectA4xGatt(it.bleIdentifier, it.userSn!!)
            if (!isConnected) {
                return false
            }
        }

        // 检查设备令牌是否已获取
        val deviceTokenInDevice = A4xBluetoothManager.instance.bleToken
        // Checked again after either path, because a reused or new connection may still lack a
        // token.
        if (deviceTokenInDevice.isNullOrEmpty()) {
            BindLogger.instance.e("BindCore", "BLE token is empty after connection")
            return false
        }

        val versionStr = A4xBluetoothManager.instance.version

        // 根据版本选择使用新协议或旧协议

        val isOldVersion = if (versionStr.isNotEmpty()) {
            val versionComparisonResult = BindUtils.compareVersions(
                versionStr, BindUtils.BleVersion.VERSION_2_0_0.version
            )
            versionComparisonResult < 0
        } else {
            true  // 如果版本信息为空，假设使用旧版本协议
        }

        return if (isOldVersion) {
            // 使用旧版本协议
            updateDeviceInfoOldProtocol( result, ssid, ssidPassword, listener, onTransferComplete)
        } else {
            // 使用新版本协议
            updateDeviceInfoNewProtocol(result, ssid, ssidPassword, listener, onTransferComplete)
        }
    }


    companion object {
        /**
         * One shared instance, created on first use under a lock.
         */
        private val INSTANCE: BindCore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { BindCore() }

        @JvmStatic
        fun getInstance(): BindCore {
            return INSTANCE
        }
    }

}
