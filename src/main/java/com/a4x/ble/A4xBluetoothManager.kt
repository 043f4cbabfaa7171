package com.a4x.ble

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.le.BluetoothLeScanner
import app.ble.bean.ScanedDeviceBean
import com.a4x.ble.utils.Logger
import com.ai.addxbase.ApiResult
import com.ai.addxbase.DispatcherProvider
import com.ai.addxbase.ResultCallback3
import com.ai.addxbase.contentprovider.MyApp
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class A4xBluetoothManager {

    companion object {
        /**
         * lazy is synchronized by default, so concurrent first access still creates one instance.
         */
        val INSTANCE: A4xBluetoothManager by lazy { A4xBluetoothManager() }
    }

    /**
     * 按MAC地址和用户SN过滤扫描BLE设备，流关闭时停止扫描
     */
    private fun createScanFlow(
        scanner: BluetoothLeScanner,
        macAddr: String,
        userSn: String
    ): Flow<BluetoothDevice> = callbackFlow {
        Logger.i("A4xBluetoothManager", "Starting device scan flow")
        val scanCallback = createDeviceScanCallback(scanner, this)
        val scanSettings = createScanSettings()
        val scanFilter = createDeviceScanFilter(macAddr, userSn)
        try {
            // Permissions are checked again after this delay, just before startScan. If they are
            // gone, the flow closes with SecurityException and no scan starts.
            delay(100)
            if (!hasRequiredPermissions(MyApp.getInstance())) {
                close(SecurityException("Lost Bluetooth permissions during scan setup"))
                return@callbackFlow
            }
            // This is set before startScan, so if startScan throws, the catch blocks below reset
            // it to false.
            scanInProgress = true
            scanner.startScan(listOf(scanFilter), scanSettings, scanCallback)
            // This suspends until the collector cancels or the flow is closed. Only then is the
            // scan stopped.
            awaitClose {
                Logger.i("A4xBluetoothManager", "Stopping BLE scan")
                try {
                    if (hasRequiredPermissions(MyApp.getInstance())) {
                        scanner.stopScan(scanCallback)
                    }
                } catch (e: SecurityException) {
                    Logger.e(
                        "A4xBluetoothManager",
                        "SecurityException stopping scan in awaitClose",
                        e
                    )
                } catch (e: Exception) {
                    Logger.e(
                        "A4xBluetoothManager",
                        "Error stopping scan in awaitClose",
                        e
                    )
                } finally {
                    // This runs even when stopScan is skipped or throws, so the flag never stays
                    // true after close. lastScanTime is recorded only here, not when starting
                    // fails.
                    scanInProgress = false
                    lastScanTime = System.currentTimeMillis()
                }
            }
        } catch (e: SecurityException) {
            scanInProgress = false
            Logger.e(
                "A4xBluetoothManager",
                "SecurityException starting scan - missing permissions",
                e
            )
            close(e)
        } catch (e: Exception) {
            scanInProgress = false
            Logger.e("A4xBluetoothManager", "Error starting scan", e)
            close(e)
        }
    }

    private suspend fun connectA4xGATT(
        bleDevice: BluetoothDevice,
    ): Pair<BluetoothGatt, A4xBluetoothManager> {
        return coroutineScope {
            // The connection runs on the main dispatcher while the caller waits. Cancelling the
            // caller also cancels it through coroutineScope.
            val bleConnResult = async(DispatcherProvider.main()) {
                executeGattConnection(bleDevice)
            }.await()
            bleConnResult
        }
    }

    /**
     * This passes a ResultCallback3 result to a suspended caller. A null msg becomes "".
     */
    class ResumingCallbackTwo(
            private val continuation: CancellableContinuation<ApiResult<ScanedDeviceBean>>
        ) : ResultCallback3<ScanedDeviceBean> {

            override fun onError(code: Int, msg: String?) {
                // After the first resume or a cancellation, the continuation is no longer active.
                // Later callbacks are then dropped instead of resuming twice.
                if (continuation.isActive) { // 可选：检查协程是否仍在等待结果（未取消）
                    continuation.resume(ApiResult.error(code, msg ?: ""))
                }
            }

            override fun onSuccess(code: Int, msg: String, data: ScanedDeviceBean?) {
                if (continuation.isActive) { // 同上
                    continuation.resume(ApiResult.success(data!!))
                }
            }
        }

    /**
     * This behaves the same as ResumingCallbackTwo.
     */
    class ResumingCallbackOne(
        private val continuation: CancellableContinuation<ApiResult<ScanedDeviceBean>>
    ) : ResultCallback3<ScanedDeviceBean> {

        override fun onError(code: Int, msg: String?) {
            if (continuation.isActive) { // 可选：检查协程是否仍在等待结果（未取消）
                continuation.resume(ApiResult.error(code, msg ?: ""))
            }
        }

        override fun onSuccess(code: Int, msg: String, data: ScanedDeviceBean?) {
            if (continuation.isActive) { // 同上
                continuation.resume(ApiResult.success(data!!))
            }
        }
    }
}
