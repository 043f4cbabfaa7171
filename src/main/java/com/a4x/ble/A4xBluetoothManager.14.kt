package com.a4x.ble

import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.os.Handler
import bean.BleDataBean
import com.a4x.ble.BleScanResult
import com.a4x.ble.utils.Logger
import com.ai.addxbase.ResultCallback3
import com.ai.addxbase.contentprovider.MyApp
import com.alibaba.fastjson.JSON
import java.util.UUID
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

class A4xBluetoothManager private constructor() {

    companion object {
        @JvmField
        var scanInProgress = false

        val kTagBleToken: Byte
        val kTagCommand: Byte
        val kTagData: Byte
        val kTagMsgType: Byte
        private val serviceUuid2: UUID

        val instance: A4xBluetoothManager
            get() = instanceLazy.value
    }

    private var retryCount = 0
    var isA4xBleGattConnected = false
    private var scanCallback: ResultCallback3<BleScanResult>? = null
    private var sortScanCallback: ScanCallback? = null
    private var retryCount2 = 0
    private var connectionListener: ConnectionListener? = null

    @Volatile
    private var bluetoothManager: BluetoothManager? = null

    var bleToken: String? = null
    var filterUserSN: String? = null
    var filterMacAddr: String? = null
    var version = ""
    private val handler: Handler
    var curVersion = ""

    /**
     * Writes a request over BLE, then polls for the matching answer.
     * Retries the whole request up to three times while no answer longer than five characters arrives.
     */
    suspend fun <T> requstUpdateInfoOverA4xBle(
        command: String?,
        infoBean: T
    ): String {
        var value = ""
        if (bleToken == "") return ""

        val bean = BleDataBean().apply {
            bleToken = this@A4xBluetoothManager.bleToken
            msgType = "request"
            this.command = command
            this.data = JSON.toJSONString(infoBean)
        }
        // A write timeout gives null, so polling is skipped and the attempt counts as a failure.
        val writeResult = withTimeoutOrNull(3000L) {
            writeDataByA4xBleAsync(bean)
        }

        if (writeResult?.success() == true) {
            // This is at most ten polls, each a 105 ms pause plus a read capped at 3 s.
            for (i in 1..10) {
                // Five characters or fewer counts as no answer, so a short reply keeps the polling
                // going and can trigger a retry.
                if (value.length > 5) {
                    break
                }
                delay(105)
                val readResult = withTimeoutOrNull(3000L) {
                    readDataByA4xBleAsync()
                }

                if (readResult != null) {
                    // Replies for other commands are dropped, and polling continues until one
                    // matching this command arrives.
                    if (command == (readResult.data as BleDataBean?)?.command) {
                        value = (readResult.data as BleDataBean?)?.data.toString()
                    }
                }
            }
        }
        // The retry count is held in a field, and every level of the recursion resets it to 0 on
        // return. That allows at most four attempts in total.
        if (value.length <= 5 && retryCount < 3) {
            retryCount++
            value = requstUpdateInfoOverA4xBle(command, infoBean)
        }
        retryCount = 0
        return value
    }

    fun setConnectionStateCallback(callback: ConnectionListener) {
        connectionListener = callback
    }

    /**
     * Start BLE scan for devices
     */
    fun startA4xBleScan() {
        Logger.i("A4xBluetoothManager", "startA4xBleScan: starting BLE scan")

        // Check permissions
        if (!hasBluetoothPermission(MyApp.instance)) {
            Logger.e("A4xBluetoothManager", "startA4xBleScan: Missing required Bluetooth permissions")
            scanCallback?.onError(-1, "Missing required Bluetooth permissions")
            return
        }

        if (scanInProgress) {
            Logger.w("A4xBluetoothManager", "startA4xBleScan: BLE scan already in progress, stopping previous scan")
            stopBleScan()
            // The delayed call re-runs every check, including permissions and the in-progress
            // flag, after 2 s.
            handler.postDelayed({
                startA4xBleScan() // Retry scan after stopping
            }, 2000L)
            return
        }

        // Reset connection state
        closeGATT()

        // Reset retry counter for new scan session
        retryCount2 = 0

        startBleScan()
    }

}
