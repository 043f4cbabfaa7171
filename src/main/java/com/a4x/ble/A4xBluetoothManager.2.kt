package com.a4x.ble

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.content.Context
import android.os.Handler
import android.os.Looper
import bean.BleDataBean
import app.ble.bean.ScanedDeviceBean
import com.a4x.ble.utils.BleParseUtil
import com.a4x.ble.utils.Logger
import com.ai.addxbase.ResultCallback3
import com.ai.addxbase.contentprovider.MyApp
import java.util.UUID
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.dzees_1765941990_00O0oOO00
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.dzees_1765941990_0O0oOO0
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * A4x 蓝牙管理器
 * 底层：使用 Android BLE GATT
 *
 * 功能：
 * 1. 扫描附近的BLE设备
 * 2. 通过广播数据，识别指定序列号的设备
 * 3. 通过BLE GATT 连接该设备
 */
@SuppressLint("MissingPermission")
class A4xBluetoothManager {

    companion object {

        private var scanInProgress = false

        @JvmStatic
        val instance: A4xBluetoothManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            A4xBluetoothManager()
        }

        val kTagBleToken: Byte = (0x80).toByte()
        val kTagMsgType: Byte = (0x81).toByte()
        val kTagCommand: Byte = (0x82).toByte()
        val kTagData: Byte = (0x83).toByte()

        private val serviceUuid = UUID.fromString("00006566-D102-E111-9B23-00025B00A5C7")
        private val serviceUuid2 = UUID.fromString("00006666-D102-E111-9B23-00025B00A5C7")
        private val notifyCharacteristicUuid = UUID.fromString("00007777-D102-E111-9B23-00025B00A5C7")

        /**
         * On API 31 and above the runtime scan and connect permissions replace the legacy pair.
         */
        private val requiredPermissions =
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                arrayOf(
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_SCAN,
                )
            } else {
                arrayOf(
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.BLUETOOTH_ADMIN,
                )
            }
    }

    private var bleGatt: BluetoothGatt? = null

    private var retryCount = 0

    private var gattCallbackHolder: DataChannelTracker? = null

    private var scanListener: BleDataBean? = null

    private var writeCallback: ResultCallback3<Int>? = null

    private var connectState = 0

    private var connected = false

    private var scanCallback: ResultCallback3<ScanedDeviceBean>? = null

    private var scanCallback2: ScanCallback? = null

    private var lastScanTime = 0L

    private var retryCount2 = 0

    private var connectStartTime = 0L

    private var connectionListener: ConnectionListener? = null

    private var readCallback: ResultCallback3<BleDataBean>? = null

    @Volatile
    private var bluetoothManager: BluetoothManager? =
        MyApp.instance.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager

    private var userSn = ""

    private var btName = ""

    private var macAddr = ""

    var filterUserSN: String? = ""

    private var bleToken = ""

    private val handler = Handler(Looper.getMainLooper())

    private val maxRetries = 3

    private var scanHandler = Handler(Looper.getMainLooper())

    private var gattStatus = -1

    private var curVersion = ""

    private val scanCallback0 = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            super.onScanResult(callbackType, result)
            if (result != null) {
                val s = BleParseUtil.parse(result)
                // filterUserSN is forced non-null here, so setting it to null while a scan runs
                // throws on the next advertisement.
                if (!s.isNullOrEmpty() && s.contains(filterUserSN!!)) {
                    // 通过广播数据，找到了指定产品的蓝牙设备
                    stopBleScan()

                    Logger.i(
                        "A4xBluetoothManager",
                        "---onScanResult 匹配到了,filterUserSN is: ${filterUserSN}",
                    )

                    scanCallback?.onSuccess(
                            0,
                            "success",
                            ScanedDeviceBean().apply {
                                userSn = filterUserSN
                                scanedResult = result
                            },
                    )
                }
            }
        }
    }

    private suspend fun connectA4xGATT(device: BluetoothDevice): BluetoothGatt? = coroutineScope {
        suspendCancellableCoroutine<BluetoothGatt?> { continuation ->
            val context = MyApp.instance
            // autoConnect is false, so this is a direct connection attempt. The gatt is kept in
            // bleGatt so closeGATT can release it after a timeout or retry. The continuation is
            // resumed only from GattConnectionCallback.
            bleGatt = device.connectGatt(context, false, getBluetoothGattCallback(context, continuation))
        }
    }

    private fun createDeviceScanCallback(
        scanner: BluetoothLeScanner,
        channel: dzees_1765941990_00O0oOO00<ScanResult>,
    ) = DeviceScanCallback(this, scanner, channel)

    /**
     * 优先按 MAC 地址过滤，其次按厂商数据中的序列号过滤，都为空时不过滤
     */
    private fun createDeviceScanFilter(macAddr: String?, userSn: String?): ScanFilter? {
        return if (!macAddr.isNullOrEmpty()) {
            // The MAC filter takes precedence over the serial. ScanFilter rejects a malformed
            // address with IllegalArgumentException.
            ScanFilter.Builder().setDeviceAddress(macAddr).build()
        } else if (!userSn.isNullOrEmpty()) {
            // The advertised data under this manufacturer id must begin with the serial's UTF-8
            // bytes.
            ScanFilter.Builder().setManufacturerData(5382, userSn.toByteArray()).build()
        } else {
            // A null filter list makes startScan report every device.
            null
        }
    }

    private fun createScanFlow(scanner: BluetoothLeScanner, macAddr: String?, userSn: String?): Flow<ScanResult> =
        callbackFlow {
            val deviceScanCallback = createDeviceScanCallback(scanner, this)
            val filters = createDeviceScanFilter(macAddr, userSn)?.let { listOf(it) }
            scanner.startScan(filters, createScanSettings(), deviceScanCallback)
            // Scanning stops when the collector cancels or the flow closes. callbackFlow requires
            // awaitClose, or the flow fails.
            awaitClose { scanner.stopScan(deviceScanCallback) }
        }

    /**
     * 最多尝试 8 次连接，每次超时 10 秒；上次状态为 133 时先做恢复处理
     */
    private suspend fun executeGattConnection(device: BluetoothDevice): Pair<BluetoothGatt?, A4xBluetoothManager> {
        // Any previous gatt is closed, then 1 s passes before the first attempt, so the new
        // connection does not overlap the old one.
        closeGATT()
        delay(1000L)
        var attempt = 0
        var status133Count = 0
        while (attempt < 8) {
            Logger.i("A4xBluetoothManager", "ble connectGATT attempt ${attempt + 1}/8")
            // Status 133 recovery is skipped on the first attempt, because gattStatus may still
            // hold a value from an earlier connection.
            if (gattStatus == 133 && attempt > 0) {
                handleStatus133()
            }
            // Each attempt is capped at 10 s. A timeout cancels the suspended connect and yields
            // null, which counts as a failed attempt. The worst case is 8 × 10 s plus the retry
            // delays.
            val gatt = withTimeoutOrNull(10000L) { connectA4xGATT(device) }
            if (gatt != null) {
                Logger.i("A4xBluetoothManager", "ble connectGATT success on attempt ${attempt + 1}")
                // This returns the shared singleton, not necessarily this object.
                return Pair(gatt, instance)
            }
            status133Count = updateStatus133Count(status133Count, attempt)
            attempt++
            if (attempt < 8) {
                delayBeforeRetry(attempt)
            }
        }
        Logger.e(
            "A4xBluetoothManager",
            "Device: ${device.name} (${device.address}), consecutive status 133 count: $status133Count",
        )
        return Pair(null, instance)
    }

    private fun getBluetoothGattCallback(
        context: Context,
        continuation: dzees_1765941990_0O0oOO0<BluetoothGatt?>,
    ): BluetoothGattCallback = GattConnectionCallback(continuation, this)
}
