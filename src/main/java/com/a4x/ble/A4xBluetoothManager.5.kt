package com.a4x.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanSettings
import android.os.Handler
import android.os.Looper
import bleprotocol.BleDataBean
import bleprotocol.ScanResultBean
import com.a4x.ble.CancellableCallback
import com.a4x.ble.utils.Logger
import com.belvovia.common.utils.LogUtils
import com.ai.addxbase.ResultCallback3
import com.ai.addxbase.contentprovider.MyApp
import java.util.UUID
import kotlinx.coroutines.delay

/**
 * BluetoothManager for handling BLE connection, data transmission, and state management
 */
class A4xBluetoothManager {

    constructor()

    companion object {

        // Kotlin's default lazy is synchronized, so concurrent first callers all get the same
        // instance.
        private val instanceLazy = lazy { A4xBluetoothManager() }
        @JvmStatic
        val instance: A4xBluetoothManager by instanceLazy

        private lateinit var serviceUuid: UUID

        fun buildScanSettings(): ScanSettings {

            val scanSettings = ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .setReportDelay(0)
                .setNumOfMatches(ScanSettings.MATCH_NUM_MAX_ADVERTISEMENT)
                .setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE)
                .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
            return scanSettings.build()
        }

        private fun stopScanTask(bleManager: A4xBluetoothManager) {
            bleManager.startBleScan()
        }

        private fun resetScanTask(bleManager: A4xBluetoothManager) {
            bleManager.startBleScan()
        }

        @SuppressLint("MissingPermission")
        private fun restartScanTask(bleManager: A4xBluetoothManager) {
            bleManager.startBleScan()
        }

        private fun connectRetry(bleManager: A4xBluetoothManager, macAddr: String) {
            bleManager.startScanAndFilterByMacAddr2(macAddr)
        }

        private fun connectDelayed(bleManager: A4xBluetoothManager, macAddr: String) {
            bleManager.startScanAndFilterByMacAddr2(macAddr)
        }


        // As signed Kotlin bytes, these are -1, 85 and -35. Any comparison with raw bytes has to
        // use the Byte form, not the Int literal.
        val kTagBleToken = 0xFF.toByte()
        val kTagMsgType = 0x55.toByte()
        val kTagData = 0xDD.toByte()

        private fun connectOnRetry(bleManager: A4xBluetoothManager, macAddr: String) {
            bleManager.startScanAndFilterByMacAddr2(macAddr)
        }

        private fun connectOnDelay(bleManager: A4xBluetoothManager, macAddr: String) {
            bleManager.startScanAndFilterByMacAddr2(macAddr)
        }

        private var scanInProgress: Boolean = false




        private fun restartScanIfStalled(
            bleManager: A4xBluetoothManager,
            scanSettings: ScanSettings,
            scanFilters: List<ScanFilter>
        ) {
            // If the scan is still in progress and has run too long without results
            if (scanInProgress && System.currentTimeMillis() - bleManager.connectStartTime > 15000) {
                Logger.w("A4xBluetoothManager", "Scan running too long without results (${System.currentTimeMillis() - bleManager.connectStartTime}ms), restarting")

                try {
                    if (MyApp.instance.hasBluetoothPermission()) {
                        // A stop is attempted only when a ScanCallback was registered and the
                        // permission check passed.
                        bleManager.scanCallback2?.let {
                            val noname = (bleManager.getLeScanner())
                            noname?.stopScan(it)
                        }
                    }
                } catch (e: Exception) {
                    Logger.e("A4xBluetoothManager", "Error stopping scan in timeout handler", e)
                }
                // This is posted even if stopping the scan threw. The 500 ms gap is always
                // inserted before the follow-up task runs on the main looper.
                bleManager.handler.postDelayed(ScanTimeoutTask(bleManager, scanFilters, scanSettings), 500)
            }
        }
    }

    private var writeCallback: ResultCallback3<Int>? = null

    // 扫描回调
    private var scanCallback: ResultCallback3<ScanResultBean>? = null
    var scanCallback2: ScanCallback? = null

    private var scanListener: BleDataBean? = null

    // 连接状态
    private var connected = false

    private var connectState = 0

    private var gattStatus: Int = 0

    private var lastScanTime: Long = 0

    private var version: String? = null
    private var curVersion: String? = null

    @Volatile
    private var bluetoothManager: BluetoothManager? = null

    //操作重试计数器：
    private var retryCount2 = 0
    private val maxRetries: Int = 2

    private var filterMacAddr: String? = null
    private var filterUserSn: String? = null
    private var userSn: String? = null
    private var bleToken: String? = null
    /**
     * Every postDelayed in this class runs its task on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var connectStartTime: Long = 0


    /**
     * 重置蓝牙适配器并等待其重新启用
     * @return true if reset was successful, false otherwise
     */
    private suspend fun resetBluetoothAdapter(): Boolean {
        val adapter = resolveBluetoothAdapter()
        if (adapter == null) {
            Logger.e("A4xBluetoothManager", "resetBluetoothAdapter: Bluetooth adapter unavailable")
            return false
        }

        // An adapter that is already off skips the disable step and is only enabled.
        if (!adapter.isEnabled) {
            Logger.i("A4xBluetoothManager", "Bluetooth adapter is already disabled, enabling only")
            return enableBluetoothAdapter(adapter)
        }

        Logger.w("A4xBluetoothManager", "Resetting Bluetooth adapter to clear GATT error 133...")

        // If the disable step fails, enabling is never attempted and the adapter is left as it
        // was.
        return if (disableBluetoothAdapter(adapter)) {
            enableBluetoothAdapter(adapter)
        } else {
            false
        }
    }

    /**
     * 禁用蓝牙适配器并等待其关闭
     * @return true if disabled successfully, false otherwise
     */
    @SuppressLint("MissingPermission")
    private suspend fun disableBluetoothAdapter(adapter: BluetoothAdapter): Boolean {
        return try {
            val app2 = MyApp.instance
            if (!app2.hasBluetoothPermission()) {
                Logger.e("A4xBluetoothManager", "Cannot disable Bluetooth - missing required permissions")
                return false
            }

            adapter.disable()

            var attemptsDisable = 0
            // The adapter is polled up to 10 times at 500 ms each, so it waits at most 5 s before
            // giving up. After that, another 1 s is allowed for shutdown.
            while (adapter.isEnabled && attemptsDisable < 10) {
                delay(500)
                attemptsDisable++
            }

            if (adapter.isEnabled) {
                Logger.e("A4xBluetoothManager", "Failed to disable Bluetooth adapter")
                false
            } else {
                Logger.i("A4xBluetoothManager", "Bluetooth adapter disabled successfully")
                delay(1000) // Allow time for complete shutdown
                true
            }
        } catch (e: SecurityException) {
            Logger.e("A4xBluetoothManager", "SecurityException when disabling Bluetooth adapter", e)
            false
        } catch (e: Exception) {
            Logger.e("A4xBluetoothManager", "Failed to disable Bluetooth adapter", e)
            false
        }
    }

    /**
     * 启用蓝牙适配器并等待其启动
     * @return true if enabled successfully, false otherwise
     */
    @SuppressLint("MissingPermission")
    private suspend fun enableBluetoothAdapter(adapter: BluetoothAdapter): Boolean {
        return try {
            val app1 = MyApp.instance
            if (!app1.hasBluetoothPermission()) {
                Logger.e("A4xBluetoothManager", "Cannot enable Bluetooth - missing required permissions")
                return false
            }

            adapter.enable()

            var attemptsEnable = 0
            // Each wait is bounded by the same 10 × 500 ms limit. After success, the LE scanner is
            // fetched again and a further 2 s passes before returning true.
            while (!adapter.isEnabled && attemptsEnable < 10) {
                delay(500) // 5 seconds total
                attemptsEnable++
            }

            if (adapter.isEnabled) {
                Logger.i("A4xBluetoothManager", "Bluetooth adapter re-enabled successfully")
                getLeScanner() // Re-initialize after reset
                delay(2000) // Additional time for Bluetooth service to initialize
                true
            } else {
                Logger.e("A4xBluetoothManager", "Failed to re-enable Bluetooth adapter")
                false
            }
        } catch (e: SecurityException) {
            Logger.e("A4xBluetoothManager", "SecurityException when enabling Bluetooth adapter", e)
            false
        } catch (e: Exception) {
            Logger.e("A4xBluetoothManager", "Failed to enable Bluetooth adapter", e)
            false
        }
    }

    /**
     * 处理连接失败情况，包括更新错误计数和在需要时尝试重置适配器
     * @return 更新后的连接错误计数
     */
    private suspend fun handleConnectionError(connectErrorCount: Int, retryCount: Int): Int {
        var updatedErrorCount = 0

        // Only GATT status 133 is counted; any other status returns 0, so a different failure in
        // between restarts the 133 streak.
        if (gattStatus == 133) {
            updatedErrorCount = connectErrorCount + 1
            LogUtils.w("A4xBluetoothManager", "Status 133 failure count: $updatedErrorCount")

            // The reset runs once the streak reaches 2 and only while retryCount is below 7. For
            // example, an input count of 1 becomes 2 and triggers a reset. On success the count
            // drops to 0; on failure it stays at 2, so the next 133 (count 3) tries the reset
            // again.
            if (updatedErrorCount >= 2 && retryCount < 7) {
                LogUtils.w("A4xBluetoothManager", "Multiple status 133 failures, attempting Bluetooth adapter reset")

                val success = resetBluetoothAdapter()
                if (success) {
                    LogUtils.i("A4xBluetoothManager", "Bluetooth adapter reset completed")
                    // This extra 3 s comes on top of the delays inside the disable and enable
                    // steps. A successful reset therefore blocks this coroutine for at least 6 s.
                    delay(3000)
                    updatedErrorCount = 0 // Reset error count after successful adapter reset
                } else {
                    LogUtils.e("A4xBluetoothManager", "Bluetooth adapter reset failed")
                }
            }
        }

        return updatedErrorCount
    }

    /**
     * 检查蓝牙是否启用，未启用时尝试启用
     * @return true if Bluetooth is enabled, false otherwise
     */
    private suspend fun checkAndEnableBluetooth(): Boolean {
        val app5 = MyApp.instance
        if (!app5.hasBluetoothPermission()) {
            Logger.e("A4xBluetoothManager", "getBluetoothDevice: Missing required Bluetooth permissions")
            return false
        }
        val bluetoothAdapter = resolveBluetoothAdapter()

        if (bluetoothAdapter == null) {
            Logger.e("A4xBluetoothManager", "getBluetoothDevice: Bluetooth adapter unavailable")
            return false
        }

        if (!bluetoothAdapter.isEnabled) {
            Logger.w("A4xBluetoothManager", "Bluetooth adapter not enabled, attempting to enable")
            try {
                val app6 = MyApp.instance
                if (app6.hasBluetoothPermission()) {
                    // The adapter state is not read again after this wait. The method returns true
                    // after 1 s whether or not enabling has finished.
                    bluetoothAdapter.enable()
                    delay(1000) // 等待蓝牙启动
                } else {
                    Logger.e("A4xBluetoothManager", "Cannot enable Bluetooth - missing required permissions")
                    return false
                }
            } catch (e: SecurityException) {
                Logger.e("A4xBluetoothManager", "SecurityException when enabling Bluetooth adapter", e)
                return false
            } catch (e: Exception) {
                Logger.e("A4xBluetoothManager", "Failed to enable Bluetooth adapter", e)
                return false
            }
        }
        return true
    }

    /**
     * 执行实际的扫描操作
     * @return true if scan was started, false otherwise
     */
    @SuppressLint("MissingPermission")
    private fun scanInternal( logT: String, continuation: CancellableCallback<Unit>): Boolean {
        val app7 = MyApp.instance
        if (!app7.hasBluetoothPermission()) {
            Logger.e("A4xBluetoothManager", "${logT}ScanInternal: Missing required Bluetooth permissions")
            scanCallback?.onError(-1, "Missing required Bluetooth permissions")
            return false
        }

        val currentTime = System.currentTimeMillis()
        val timeSinceLastScan = currentTime - lastScanTime

        val minScanInterval = 2000L // 2 seconds

        // Starts are kept at least 2000 ms apart. For example, if the last scan was 500 ms ago,
        // the continuation is re-invoked after 1500 ms and this call returns false. The retry
        // counter is not touched on this path.
        if (timeSinceLastScan < minScanInterval) {
            val waitTime = minScanInterval - timeSinceLastScan
            Logger.i("A4xBluetoothManager", "${logT}ScanInternal: Waiting $waitTime ms for scanner cooldown")
            // Schedule a delayed retry
            handler.postDelayed({
                continuation.invoke(Unit)
            }, waitTime)
            return false
        }

        // With maxRetries = 2, only the first two calls that pass the cooldown return true. Every
        // later call reports an error, because nothing in this method lowers retryCount2.
        if (retryCount2 >= maxRetries) {
            Logger.e("A4xBluetoothManager", "${logT}ScanInternal: Exceeded maximum scan attempts ($maxRetries), giving up")
            scanCallback?.onError(-1, "Failed to start BLE scan after multiple attempts: error code $connectState")
            return false
        }

        retryCount2++
        return true
    }

}
