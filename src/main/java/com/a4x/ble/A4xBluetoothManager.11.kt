package com.a4x.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothManager
import android.content.Context
import androidx.annotation.RequiresPermission
import com.a4x.ble.BleScanResult
import com.a4x.ble.utils.Logger
import com.belvovia.common.utils.LogUtils
import com.ai.addxbase.ApiResult
import com.ai.addxbase.ResultCallback3
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class A4xBluetoothManager {
    private lateinit var bleGatt: BluetoothGatt
    private var bleSession: BleSession? = null
    private var scanCallback: ResultCallback3<BleScanResult>? = null
    private var retryCount2: Int = 0

    @Volatile
    private var bluetoothManager: BluetoothManager? = null

    var bleToken: String? = null
        private set
    private var userSn: String? = null
    private var version: String? = null
    var curVersion: String? = null
        private set

    companion object {
        /**
         * lazy uses synchronized initialisation by default, so all threads share one instance.
         */
        private val instanceLazy = lazy { A4xBluetoothManager() }
        val instance: A4xBluetoothManager get() = instanceLazy.value


        private const val TAG = "A4xBluetoothManager"
        var scanInProgress: Boolean = false

        val kTagBleToken: Byte = BleFeatureID.kTagBleToken

        val kTagMsgType: Byte = 0
        val kTagCommand: Byte = BleFeatureID.kTagCommand

        val kTagData: Byte = BleFeatureID.kTagData
    }


    /**
     * 连接到 BLE 设备
     */
    @SuppressLint("MissingPermission")
    suspend fun connectToDevice(context: Context, device: BluetoothDevice): BluetoothGatt? =
        suspendCancellableCoroutine { continuation ->
            // 检查蓝牙权限
            if (!hasRequiredPermissions(context)) {
                Logger.defaultLogger.e(TAG, "Cannot connect to device: missing Bluetooth permissions")
                // Every failure in this function resumes with null instead of throwing, so callers
                // must treat null as "not connected".
                continuation.resume(null)
                return@suspendCancellableCoroutine
            }

            val bluetoothAdapter = resolveBluetoothAdapter()

            if (bluetoothAdapter == null) {
                LogUtils.e(TAG, "Bluetooth adapter is unavailable, cannot connect")
                continuation.resume(null)
                return@suspendCancellableCoroutine
            } else if (!bluetoothAdapter.isEnabled) {
                LogUtils.e(TAG, "Bluetooth adapter is not enabled")
                continuation.resume(null)
                return@suspendCancellableCoroutine
            }

            try {
                bleDevice = device
                
                // The continuation is handed to the GATT callback, since on success nothing in
                // this block resumes it.
                val gattCallback = getBluetoothGattCallback(context, continuation)

                Logger.defaultLogger.i(TAG, "ble Connecting GATT, device name: ${device.name}, address: ${device.address}")
                // autoConnect = false -> 直接连接；true -> 可保持连接并自动重连，但耗电更大
                bleGatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE)

                // If the caller's coroutine is cancelled while connecting, the pending GATT is
                // disconnected and closed so it does not keep connecting in the background. This
                // handler is registered only after bleGatt has been assigned, so the lateinit
                // field is initialised when it runs.
                continuation.invokeOnCancellation {
                    try {
                        bleGatt.disconnect()
                        bleGatt.close()
                    } catch (e: SecurityException) {
                        Logger.defaultLogger.e(TAG, "SecurityException when disconnecting GATT", e)
                    }
                }
            } catch (e: SecurityException) {
                // A SecurityException means a runtime Bluetooth permission was revoked or never
                // granted. It is caught separately from other exceptions only to log it
                // differently, and also resumes with null.
                Logger.defaultLogger.e(TAG, "SecurityException when connecting to device", e)
                continuation.resume(null)
            } catch (e: Exception) {
                Logger.defaultLogger.e(TAG, "Exception when connecting to device", e)
                continuation.resume(null)
            }
        }

    fun discoverAndSelectDeviceOverA4xBle(userSn: String, callBack: ResultCallback3<BleScanResult>) {
        this.userSn = userSn
        // A second call replaces the earlier callback, and that earlier callback is no longer kept
        // here.
        scanCallback =  callBack
        startA4xBleScan()
    }

    /**
     * Bridges the callback-based scan into a suspend call. No cancellation handler is registered
     * here, so cancelling the caller does not stop the scan.
     */
    suspend fun discoverAndSelectDeviceOverA4xBleAsync(userSn: String): ApiResult<BleScanResult> {
        return suspendCancellableCoroutine { continuation ->
            discoverAndSelectDeviceOverA4xBle(userSn, ResumingCallbackTwo(continuation))
        }
    }

    /**
     * 扫描并找到对应的 BLE 设备
     * @param macAddr 设备的 MAC 地址
     * @param userSn 设备的 User SN
     * @return BluetoothDevice? 找到的 BLE 设备
     */
    @RequiresPermission("android.permission.BLUETOOTH_CONNECT")
    suspend fun getBluetoothDevice(macAddr: String, userSn: String): BluetoothDevice? {
        Logger.defaultLogger.i(TAG, "getBluetoothDevice")
        // 先关闭之前的 GATT 连接
        closeGATT()
        
        // Returns null when Bluetooth is off and could not be enabled, before any scan is
        // attempted.
        if (!checkAndEnableBluetooth()) {
            return null
        }

        // 获取 BLE 扫描器
        val bluetoothLeScanner = getLeScanner() ?: run {
            handleScanFailure("getBluetoothDevice", false)
            return null
        }

        // 执行设备扫描
        return performDeviceScan(bluetoothLeScanner, macAddr, userSn,  3)
    }

    /**
     * 通过 MAC 地址获取 BLE 设备
     * @param macAddr 设备的 MAC 地址
     * @return BluetoothDevice? 找到的 BLE 设备
     */
    @RequiresPermission("android.permission.BLUETOOTH_CONNECT")
    suspend fun getBluetoothDeviceByMacAddr(macAddr: String): BluetoothDevice? {
        return getBluetoothDevice(macAddr, "")
    }

    /**
     * 通过 User SN 获取 BLE 设备
     * @param userSn 设备的 User SN
     * @return BluetoothDevice? 找到的 BLE 设备
     */
    @RequiresPermission("android.permission.BLUETOOTH_CONNECT")
    suspend fun getBluetoothDeviceByUserSn(userSn: String): BluetoothDevice? {
        return getBluetoothDevice("", userSn)
    }
}
