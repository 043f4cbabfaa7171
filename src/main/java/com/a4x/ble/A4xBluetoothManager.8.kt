package com.a4x.ble

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.Handler
import android.os.Looper
import bean.BleDataBean
import app.ble.bean.ScanedDeviceBean
import com.a4x.ble.utils.Logger
import com.belvovia.common.utils.LogUtils
import com.ai.addxbase.ResultCallback3
import com.ai.addxbase.contentprovider.MyApp
import kotlinx.coroutines.delay

// The scan start and retry logic, the Bluetooth adapter reset, and the shared state they use.
// Members declared with the rest of the class that are used here:
// private val instanceLazy: Lazy<A4xBluetoothManager>
// private fun handleScanFailure(message: String, flag: Boolean)
// private fun buildScanSettings(): ScanSettings
// private fun scanInternal(tag: String, block: () -> Unit): Boolean
// private fun getLeScanner(): BluetoothLeScanner?
// private fun hasBluetoothPermission(context: Context): Boolean
class A4xBluetoothManager private constructor() {

    private val handler = Handler(Looper.getMainLooper())

    private val maxRetries = 3

    private var scanHandler: Handler = Handler(Looper.getMainLooper())

    private var scanCallback2: ScanCallback? = null

    private var scanCallback: ResultCallback3<ScanedDeviceBean>? = null

    private var readCallback: ResultCallback3<BleDataBean>? = null

    @Volatile
    private var bluetoothManager: BluetoothManager? = null


    private var curVersion: String? = null



    private var bleGatt: BluetoothGatt? = null
    private var gattCallbackHolder: ScanTimeoutTask? = null
    private var retryCount2: Int = 0
    private var lastScanTime: Long = 0L


    internal var connectStartTime: Long = 0L

    private var userSn: String? = null

    companion object {
        private const val TAG = "A4xBluetoothManager"

        internal var scanInProgress = false

        @JvmStatic
        fun getInstance(): A4xBluetoothManager = instanceLazy.value



        val kTagMsgType: Byte = 0x01
        val kTagBleToken: Byte = 0x02
        val kTagCommand: Byte = 0x03
        val kTagData: Byte = 0x04
    }


    private suspend fun resetBluetoothAdapter(): Boolean {
        if (!hasBluetoothPermission(MyApp.instance)) {
            LogUtils.e(TAG, "resetBluetoothAdapter: missing required permissions")
            return false
        }

        val adapter = resolveBluetoothAdapter()
        if (adapter == null) {
            LogUtils.e(TAG, "resetBluetoothAdapter: adapter unavailable")
            return false
        }

        return try {
            LogUtils.w(TAG, "Attempting to reset Bluetooth adapter to resolve connection issues")

            // Disable and re-enable Bluetooth adapter

            if (adapter.isEnabled) {
                adapter.disable()

                var waitTime = 0

                // Polls every 100 ms for at most 5000 ms, which is 50 checks, before giving up on
                // the disable.
                while (adapter.isEnabled && waitTime < 5000) {

                    delay(100)

                    waitTime += 100

                }


                if (adapter.isEnabled) {
                    LogUtils.e(TAG, "Failed to disable Bluetooth adapter")
                    return false
                }

                LogUtils.i(TAG, "Bluetooth adapter disabled successfully")

                // Wait a bit before re-enabling

                delay(1000)

            }


            adapter.enable()



            // Wait for adapter to be enabled

            var waitTime = 0

            // Polls every 100 ms for at most 10000 ms, which is 100 checks. If the adapter was
            // already off, this enable is the only step taken.
            while (!adapter.isEnabled && waitTime < 10000) {

                delay(100)

                waitTime += 100

            }


            if (!adapter.isEnabled) {

                LogUtils.e(TAG, "Failed to re-enable Bluetooth adapter")

                return false

            }


            LogUtils.i(TAG, "Bluetooth adapter reset successfully")


            // Wait a bit after the reset

            delay(2000)


            true

        } catch (e: SecurityException) {

            LogUtils.e(TAG, "SecurityException during Bluetooth adapter reset", e)

            false

        } catch (e: Exception) {

            LogUtils.e(TAG, "Exception during Bluetooth adapter reset", e)

            false

        }

    }



    private fun scheduleScanTimeout(settings: ScanSettings, filters: List<ScanFilter>) {

        lastScanTime = System.currentTimeMillis()

        // Any pending timeout is removed before the new one is posted, so at most one
        // ScanTimeoutTask is ever queued on scanHandler.
        gattCallbackHolder?.let { scanHandler.removeCallbacks(it) }

        gattCallbackHolder = ScanTimeoutTask(this, settings, filters)

        // The task fires 15000 ms after the scan starts and gets the same settings and filters, so
        // it can restart the scan with them.
        scanHandler.postDelayed(gattCallbackHolder!!, 15_000)

    }

    private fun resolveBluetoothAdapter(): BluetoothAdapter? {
        // The BluetoothManager is cached after the first lookup. Later calls return its adapter
        // without asking the system service again.
        bluetoothManager?.adapter?.let { return it }

        bluetoothManager = MyApp.instance.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
        bluetoothManager?.adapter?.let { return it }

        // This is the last fallback when the system service yields no manager or adapter.
        BluetoothAdapter.getDefaultAdapter()?.let { return it }

        Logger.e(
            TAG,
            "resolveBluetoothAdapterOrNull: Unable to obtain Bluetooth adapter from system service or default adapter"
        )
        return null
    }

    /**
     * 开始BLE扫描
     */
    internal fun startBleScan() {
        // If scanInternal returns false, the scan is skipped. The block it receives re-enters
        // startBleScan.
        if (!scanInternal("startA4xBle") {
                startBleScan()
            }) return


        val scanSettings = buildScanSettings()


        // 根据SN创建扫描过滤器
        var scanFilters: List<ScanFilter>

        // A null or empty SN, or a failure while building the filter, falls back to a
        // builder-default ScanFilter. With no criteria set, it matches any advertisement.
        if (!userSn.isNullOrEmpty()) {

            try {

                // Manufacturer data filter from the SN bytes

                val manufacturerDataArray = userSn!!.toByteArray()

                // The filter matches advertisements whose manufacturer data for ID 5382 begins
                // with the UTF-8 bytes of userSn.
                val manufacturerTestDeviceId = 5382



                val scanFilter = ScanFilter.Builder()

                    .setManufacturerData(manufacturerTestDeviceId, manufacturerDataArray)

                    .build()

                scanFilters = listOf(scanFilter)



            } catch (e: Exception) {

                Logger.w(TAG, "Failed to create manufacturer data filter, using default", e)

                // Fallback to empty filter

                scanFilters = listOf(ScanFilter.Builder().build())

            }

        } else {

            // Default filter for devices without SN

            scanFilters = listOf(ScanFilter.Builder().build())

        }
        scanCallback2 = ScanCallbackImpl(this)


        val scanner = getLeScanner()

        if (scanner == null) {

            // No scanner is available, so the scan is not started and no timeout is armed.
            handleScanFailure("startA4xBleScan", true)

            return

        }

        // Add timeout for scan request
        try {
            // The timeout is armed before startScan. Each failure branch below removes it again so
            // no stale timeout fires.
            scheduleScanTimeout(scanSettings, scanFilters)

            scanner.startScan(scanFilters, scanSettings, scanCallback2)
            // This is set only after startScan returns without throwing. Both failure branches
            // clear it again.
            scanInProgress = true
            Logger.i(TAG, "startA4xBleScan: BLE scan started successfully")
        } catch (e: SecurityException) {
            Logger.e(TAG, "startA4xBleScan: SecurityException - missing required permissions", e)
            scanInProgress = false
            gattCallbackHolder?.let { scanHandler.removeCallbacks(it) }
            // A permission failure is reported once and never retried, unlike the generic
            // exception below.
            scanCallback?.onError(-1, "Missing required Bluetooth permissions: ${e.message}")
        } catch (e: Exception) {
            Logger.e(TAG, "startA4xBleScan: Failed to start BLE scan", e)
            scanInProgress = false
            gattCallbackHolder?.let { scanHandler.removeCallbacks(it) }

            // retryCount2 is only read here, not changed, so a retry happens whenever it is below
            // maxRetries (3). Each retry re-runs startBleScan after 1000 ms on the main-looper
            // handler.
            if (retryCount2 < maxRetries) {
                Logger.w(TAG, "Retrying scan after exception: ${e.message}")
                handler.postDelayed({ startBleScan() }, 1000)
            } else {
                scanCallback?.onError(-1, "Failed to start BLE scan: ${e.message}")
            }
        }
    }

}
