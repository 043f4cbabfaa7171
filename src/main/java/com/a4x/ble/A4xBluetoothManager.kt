/*
 * Keeps one shared object that finds a BLE device, connects to it over GATT and talks to it with
 * TLV requests XOR-masked by a token. A device is found either by a scan whose manufacturer-data
 * filter holds the serial bytes, or by a scan whose results are matched against a MAC address, a
 * MAC suffix or the device name; static dispatch functions in the companion route results from the
 * scan callbacks to those matchers. A connection runs up to eight timed GATT attempts, with cache
 * refreshes, growing pauses and adapter resets for status 133, and then exchanges a pin code for
 * the bleToken. Every later request writes one encoded frame and polls the read characteristic
 * until a reply with the same command arrives. The state is shared across calls: scanInProgress,
 * lastScanTime and scanRetryCount gate every scan start, bleGatt is the link that reads and writes
 * use, and an empty bleToken makes the request methods return at once, so a connect call must
 * succeed before any request.
 */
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
import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.a4x.ble.utils.BleParseUtil
import java.util.UUID
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import android.bluetooth.BluetoothGattCharacteristic
import com.a4x.ble.utils.BleLog
import com.belvovia.common.utils.LogUtils
import java.util.Locale
import android.bluetooth.le.ScanSettings
import app.ble.bean.BleDataBean
import com.a4x.ble.utils.TlvUtils
import android.bluetooth.BluetoothAdapter
import com.a4x.ble.CancellableCallback
import android.bluetooth.BluetoothProfile
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import java.lang.reflect.Method
import com.a4x.ble.utils.JsonSafeUtils
import com.a4x.ble.utils.PinGenerator
import androidx.annotation.RequiresPermission
import com.a4x.ble.BleScanResult
import com.alibaba.fastjson.JSON

/**
 * A4x 蓝牙管理器
 * 底层：使用 Android BLE GATT
 *
 * 功能：
 * 1. 扫描附近的BLE设备
 * 2. 通过广播数据，识别指定序列号的设备
 * 3. 通过BLE GATT 连接该设备
 */

/**
 * BluetoothManager for handling BLE connection, data transmission, and state management
 */

/**
 * Core Bluetooth manager class that handles device scanning and GATT connections
 */
@SuppressLint("MissingPermission", "StaticFieldLeak")
class A4xBluetoothManager private constructor() {

    /**
     * Holds the lazily built singleton, the TLV tag bytes, the service and characteristic UUIDs,
     * the permission list and the static entry points through which the scan callbacks and the
     * deferred tasks reach the manager's private members.
     */
    companion object {
        /**
         * lazy with no mode argument is synchronized, so instance and getInstance() both return
         * one object that is built on first use.
         */
        private val instanceLazy = lazy { A4xBluetoothManager() }
        /** Whether a BLE scan is currently in progress. */
        private var scanInProgress = false

        // Singleton instance using lazy delegate
        @JvmStatic
        @get:JvmName("instance")
        val instance: A4xBluetoothManager by instanceLazy

        /**
         * Each byte is the type field of one TLV entry; writeDataByA4xBle packs the four fields
         * under these tags, and handleSuccessfulCharacteristicRead looks the same four tags up in
         * a decoded reply.
         */
        private val kTagBleToken: Byte = 99   // 数据头标识：bleToken
        private val kTagMsgType: Byte = 97    // 数据头标识：msgType
        private val kTagCommand: Byte = 98     // 数据头标识：command
        private val kTagData: Byte = 110    // 数据头标识：数据体

        /** The serviceUuid that the device exposes
         */
        private val serviceUuid = UUID.fromString("00006566-D102-E111-9B23-00025B00A5C7")
        /**
         * readDataByA4xBle reads replies from this characteristic of serviceUuid.
         */
        private val readCharacteristicUuid = UUID.fromString("00006666-D102-E111-9B23-00025B00A5C7")
        /**
         * writeDataByA4xBle puts every encoded request into this characteristic and writes it.
         */
        private val notifyCharacteristicUuid = UUID.fromString("00007777-D102-E111-9B23-00025B00A5C7")

        /**
         * Chosen once, when the class loads, from the SDK level: Android 12 (S) and later check
         * the runtime BLUETOOTH_CONNECT and BLUETOOTH_SCAN permissions, and older versions check
         * BLUETOOTH and BLUETOOTH_ADMIN.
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

        private var isScanning = false

        const val tag = "A4xBluetoothManager"
        private const val TAG = "A4xBluetoothManager"

        /**
         * Returns the same object as instance, for Java callers that use a getter.
         */
        @JvmStatic
        fun getInstance(): A4xBluetoothManager = instanceLazy.value

        /**
         * Low-latency mode, a report delay of 0 and all-matches callbacks deliver each
         * advertisement at once; both startBleScan and startMacAddrScan use these settings.
         */
        fun buildScanSettings(): ScanSettings {

            val scanSettings = ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .setReportDelay(0)
                .setNumOfMatches(ScanSettings.MATCH_NUM_MAX_ADVERTISEMENT)
                .setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE)
                .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
            return scanSettings.build()
        }

        @JvmStatic fun stopScanTask(bleManager: A4xBluetoothManager) {
            bleManager.stopBleScan()
        }

        /**
         * Both resetScanTask and restartScanTask go through startBleScan, so they are subject to
         * the 2000 ms cooldown and the maxRetries cap in scanInternal.
         */
        @JvmStatic fun resetScanTask(bleManager: A4xBluetoothManager) {
            bleManager.startBleScan()
        }

        @SuppressLint("MissingPermission")
        @JvmStatic fun restartScanTask(bleManager: A4xBluetoothManager) {
            bleManager.startBleScan()
        }

        /**
         * This and the next three wrappers only start a MAC scan; opening a GATT link is left to
         * the code that handles the scan result.
         */
        @JvmStatic fun connectRetry(bleManager: A4xBluetoothManager, macAddr: String) {
            bleManager.startMacAddrScan(macAddr)
        }

        @JvmStatic fun connectDelayed(bleManager: A4xBluetoothManager, macAddr: String) {
            bleManager.startMacAddrScan(macAddr)
        }

        @JvmStatic fun connectOnRetry(bleManager: A4xBluetoothManager, macAddr: String) {
            bleManager.startMacAddrScan(macAddr)
        }

        @JvmStatic fun connectOnDelay(bleManager: A4xBluetoothManager, macAddr: String) {
            bleManager.startMacAddrScan(macAddr)
        }

        /**
         * Acts only while a scan runs and more than 15000 ms have passed since connectStartTime.
         * It then stops the current bleScanCallback and posts a ScanTimeoutTask 500 ms later on
         * the manager's main-looper handler.
         */
        @JvmStatic fun restartScanIfStalled(
            bleManager: A4xBluetoothManager,
            scanSettings: ScanSettings,
            scanFilters: List<ScanFilter>
        ) {
            // If the scan is still in progress and has run too long without results
            if (scanInProgress && System.currentTimeMillis() - bleManager.connectStartTime > 15000) {
                Logger.w("A4xBluetoothManager", "Scan running too long without results (${System.currentTimeMillis() - bleManager.connectStartTime}ms), restarting")

                // A failure to stop is logged and swallowed, so the delayed task below is still
                // posted.
                try {
                    if (MyApp.instance.hasBluetoothPermission()) {
                        bleManager.bleScanCallback?.let {
                            val noname = (bleManager.getLeScanner())
                            noname?.stopScan(it)
                        }
                    }
                } catch (e: Exception) {
                    Logger.e("A4xBluetoothManager", "Error stopping scan in timeout handler", e)
                }
                bleManager.handler.postDelayed(ScanTimeoutTask(bleManager, scanFilters, scanSettings), 500)
            }
        }

    /**
     * These getters let other code build or read frames with the same tag bytes.
     */
    fun getKTagBleToken(): Byte {
      return kTagBleToken
    }

    fun getKTagMsgType(): Byte {
      return kTagMsgType
    }

    fun getKTagCommand(): Byte {
      return kTagCommand
    }

    fun getKTagData(): Byte {
      return kTagData
    }

    /**
     * Returns true only when every entry of requiredPermissions is granted; both branches list two
     * permissions, so one missing grant gives false.
     */
    fun hasBluetoothPermission(context: Context): Boolean {
      return requiredPermissions.all { permission ->
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
      }
    }

    /** The same check, on the context that the manager runs in. */
    @JvmName("hasBluetoothPermissionOf")
    fun Context.hasBluetoothPermission(): Boolean = hasBluetoothPermission(this)

        // Entry points of the Java scan callbacks (ScanCallbackImpl, MacAddrScanCallback) and of
        // the deferred tasks (ScanRetryTask, ScanTimeoutTask, MacScanRetryTask).
        @JvmStatic
        fun dispatchScanResult(bleManager: A4xBluetoothManager, result: ScanResult) {
            // A scan by serial number is already filtered by the scanner; a scan by MAC is matched here.
            if (bleManager.filterMacAddr.isNullOrEmpty()) {
                bleManager.notifyScanResult(result)
            } else {
                // handleScanResult compares the result with filterMacAddr and reports it only on a
                // match; other results are dropped.
                bleManager.handleScanResult(result)
            }
        }

        @JvmStatic
        fun dispatchScanFailure(bleManager: A4xBluetoothManager, errorCode: Int, callback: ScanCallback) =
            bleManager.handleScanFailure(errorCode, callback)

        @JvmStatic
        fun dispatchMacAddrScanResult(bleManager: A4xBluetoothManager, result: ScanResult, macAddr: String?) =
            bleManager.handleMacAddrScanResult(result, macAddr)

        @JvmStatic
        fun dispatchMacAddrScanFailure(bleManager: A4xBluetoothManager, errorCode: Int, macAddr: String?, callback: ScanCallback) =
            bleManager.handleMacAddrScanFailure(errorCode, macAddr, callback)

        /**
         * filterMacAddr is set by startScanAndFilterByMacAddr, autoSelectDeviceOverA4xBle and a
         * successful autoConnectA4xGatt; after cleanup it is empty, and the rescan then runs
         * without a MAC filter.
         */
        @JvmStatic
        fun reconnect(bleManager: A4xBluetoothManager) {
            bleManager.startMacAddrScan(bleManager.filterMacAddr)
        }

        @JvmStatic
        fun stopScan(bleManager: A4xBluetoothManager) {
            bleManager.stopScan()
        }

        /**
         * The settings and filters passed in are not forwarded; restartScan builds new ones from
         * filterMacAddr.
         */
        @JvmStatic
        fun restartScan(bleManager: A4xBluetoothManager, scanSettings: ScanSettings, scanFilters: List<ScanFilter>) {
            bleManager.restartScan()
        }

        @JvmStatic
        fun startScanForMac(bleManager: A4xBluetoothManager, macAddr: String) {
            bleManager.startMacAddrScan(macAddr)
        }
    }

  ///////////////////////////////////////////////////// 内 部 成 员 ////////////////////////////////////////////
  private lateinit var bleGatt: BluetoothGatt

    /**
     * One counter bounds the recursive retries of exchangePincode, getCxScanedWifiListOverA4xBle,
     * getInfoOverA4xBle and requstUpdateInfoOverA4xBle; each of them sets it back to 0 before
     * returning, so two of them running at once share and reset the same count.
     */
    private var retryCount = 0

    /**
     * The scan-timeout task now pending on scanHandler; scheduleScanTimeout removes the previous
     * one before posting, so at most one is pending, and the stop and failure paths remove it.
     */
    private var gattCallbackHolder: ScanTimeoutTask? = null
    private var scanListener: BleDataBean? = null

    /**
     * A single slot: a new write replaces the callback of an earlier write still in flight, so
     * handleCharacteristicWrite reports to the latest caller.
     */
    private var writeCallback: ResultCallback3<Int>? = null

    /**
     * Shown in the error text of scanInternal when the scan cap is reached; cleanup sets it back
     * to 0.
     */
    private var connectState = 0

    // 控制变量
    private var connected = false

    // 扫描回调
    private var scanCallback: ResultCallback3<ScanedDeviceBean>? = null

    /**
     * The ScanCallback that is passed to startScan. stopScan and stopBleScan pass this same object
     * to the scanner, so it is replaced only when a new scan is about to start.
     */
    private var bleScanCallback: ScanCallback? = null

	// 扫描参数
	private var lastScanTime: Long = 0
    //操作重试计数器：
    private var scanRetryCount = 0

    /**
     * restartScanIfStalled measures elapsed time from this value; cleanup sets it to 0.
     */
    private var connectStartTime = 0L

    // 回调
    private var connectionListener: ConnectionListener? = null

    /** Callback waiting for received Byte Array Data
     */
    private var readCallback: ResultCallback3<BleDataBean>? = null

    // BLE 连接参数
    @Volatile
    private var bluetoothManager: BluetoothManager? =
        MyApp.instance.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager

    /**
     * The serial used by startBleScan for its manufacturer-data filter and copied into every
     * result that notifyScanResult reports; discoverAndSelectDeviceOverA4xBle and a successful pin
     * exchange set it.
     */
    private var userSn: String? = null
    private var btName = ""

    private var macAddr = ""

    /**
     * userSnScanCallback checks with the !! operator that the parsed advertisement text contains
     * this value, so it must not be null when that callback runs.
     */
    var filterUserSN: String? = ""

    //业务相关
    var bleToken: String? = ""
        private set
    /**
     * A main-looper handler, so every delayed retry posted here runs on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Caps scanRetryCount in scanInternal and onScanFailed and caps the exception retries in both
     * scan starters.
     */
    private val maxRetries: Int = 2

    /**
     * A separate main-looper handler used for the scan-timeout task, so removing that task does
     * not remove retries posted on handler.
     */
    private var scanHandler = Handler(Looper.getMainLooper())

    // Last GATT status reported by the device connection
    private var gattStatus = -1

    /** Expected device version
     */
    var curVersion: String? = null
        private set

    /**
     * When the parsed advertisement text contains filterUserSN, the scan is stopped before the
     * match is reported. An empty filterUserSN matches any non-empty parse, because contains("")
     * is true.
     */
    private val userSnScanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            super.onScanResult(callbackType, result)
            if (result != null) {
                val s = BleParseUtil.parse(result)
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

	/**
	 * The last error code reported to handleScanFailure or handleMacAddrScanFailure.
	 */
	private var lastScanErrorCode = 0
	// 用户参数
	private var userSN: String? = null

	/**
	 * Set to an empty string when a live link drops.
	 */
	private var connectedAddress: String? = null
    ////// field /////
    private var bluetoothGatt: BluetoothGatt? = null
    /**
     * Set to the target device by connectToDevice.
     */
    private var bleDevice: BluetoothDevice? = null
    /**
     * Set from user_sn by startScanAndFilterByMacAddr and from the key of every readDataByA4xBle
     * call.
     */
    private var filterUserSn: String? = null
    /**
     * While it is null or empty, dispatchScanResult reports every scan result straight away;
     * otherwise results must pass the MAC checks in handleScanResult.
     */
    private var filterMacAddr: String? = null
    /**
     * The last reply decoded by handleSuccessfulCharacteristicRead.
     */
    private var bleData: BleDataBean? = null
    /**
     * Filled from the "version" field of the pin-exchange reply.
     */
    var version= ""
        private set
    private var pinCode: String? = null

    /**
     * Runs the delayed retries scheduled by onScanFailed.
     */
    private val mainHandler = Handler(Looper.getMainLooper())


    /**
     * 按MAC地址和用户SN过滤扫描BLE设备，流关闭时停止扫描
     */
    private fun createScanFlow(
        scanner: BluetoothLeScanner,
        macAddr: String,
        userSn: String
    ): Flow<ScanResult> = callbackFlow {
        // Results are pushed into the flow by DeviceScanCallback. awaitClose keeps the producer
        // open until the collector stops, for example when first() takes one element, and its
        // block then stops this scan.
        Logger.i("A4xBluetoothManager", "Starting device scan flow")
        val scanCallback = createDeviceScanCallback(scanner, this)
        val scanSettings = createScanSettings()
        val scanFilter = createDeviceScanFilter(macAddr, userSn)
        try {
            // Permissions are checked again after the 100 ms pause, because they can be revoked
            // between the caller's check and startScan.
            delay(100)
            if (!hasRequiredPermissions(MyApp.getInstance())) {
                close(SecurityException("Lost Bluetooth permissions during scan setup"))
                return@callbackFlow
            }
            // Set before startScan, so awaitScanRetry sees the scanner as busy from now on.
            scanInProgress = true
            // A null filter turns into a null list, which starts an unfiltered scan.
            scanner.startScan(scanFilter?.let { listOf(it) }, scanSettings, scanCallback)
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
                    // Setting lastScanTime here makes the 2000 ms cooldown in scanInternal count
                    // from the moment this scan stopped.
                    scanInProgress = false
                    lastScanTime = System.currentTimeMillis()
                }
            }
        } catch (e: SecurityException) {
            // Closing with the exception makes first() rethrow it, and performDeviceScan handles
            // it there.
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

    /**
     * async followed at once by await inside coroutineScope runs executeGattConnection on the main
     * dispatcher and waits for it, like withContext; its exceptions reach the caller.
     */
    private suspend fun connectA4xGATT(
        bleDevice: BluetoothDevice,
    ): Pair<BluetoothGatt?, A4xBluetoothManager> {
        return coroutineScope {
            val bleConnResult = async(DispatcherProvider.main()) {
                executeGattConnection(bleDevice)
            }.await()
            bleConnResult
        }
    }

    /**
     * The isActive checks stop a second resume, which would throw, when a result arrives after
     * cancellation or after an earlier result; the !! operator throws when a success carries no
     * data.
     */
    class ResumingCallbackTwo(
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

    /**
     * Behaves the same as ResumingCallbackTwo: an error resumes with ApiResult.error and a success
     * resumes with the non-null data.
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

    private suspend fun connectA4xGATTAttempt(device: BluetoothDevice): BluetoothGatt? = coroutineScope {
        suspendCancellableCoroutine<BluetoothGatt?> { continuation ->
            val context = MyApp.instance
            // autoConnect is false, so this is a direct connection attempt. The gatt is kept in
            // bleGatt, and it is disconnected and closed if the attempt is cancelled, for example
            // by a timeout. The continuation is resumed only from GattConnectionCallback.
            val gatt = device.connectGatt(context, false, getBluetoothGattCallback(context, continuation))
            bleGatt = gatt
            // This runs when withTimeoutOrNull in executeGattConnection gives up after 10000 ms. A
            // normal resume with null, from a disconnect or a failed discovery, does not run it.
            continuation.invokeOnCancellation {
                try {
                    gatt.disconnect()
                    gatt.close()
                } catch (e: Exception) {
                    Logger.e("A4xBluetoothManager", "Error closing cancelled GATT attempt", e)
                }
            }
        }
    }

    /**
     * Each scan flow gets its own callback, bound to that flow's channel, so a late result from an
     * old scan cannot reach a newer collector.
     */
    private fun createDeviceScanCallback(
        scanner: BluetoothLeScanner,
        channel: ProducerScope<ScanResult>,
    ) = DeviceScanCallback(this, scanner, channel)

    /**
     * 优先按 MAC 地址过滤，其次按厂商数据中的序列号过滤，都为空时不过滤
     */
    private fun createDeviceScanFilter(macAddr: String?, userSn: String?): ScanFilter? {
        // When both values are given, only the MAC is used. getBluetoothDeviceByMacAddr and
        // getBluetoothDeviceByUserSn each pass an empty string for the other value.
        return if (!macAddr.isNullOrEmpty()) {
            ScanFilter.Builder().setDeviceAddress(macAddr).build()
        } else if (!userSn.isNullOrEmpty()) {
            // Without a mask, the manufacturer data under this id must begin with the UTF-8 bytes
            // of the serial.
            ScanFilter.Builder().setManufacturerData(5382, userSn.toByteArray()).build()
        } else {
            null
        }
    }

    /**
     * 最多尝试 8 次连接，每次超时 10 秒；上次状态为 133 时先做恢复处理
     */
    private suspend fun executeGattConnection(device: BluetoothDevice): Pair<BluetoothGatt?, A4xBluetoothManager> {
        // closeGATT acts only when a link is marked connected; the 1000 ms pause that follows
        // gives the stack time before the first attempt.
        closeGATT()
        delay(1000L)
        var attempt = 0
        var status133Count = 0
        // Eight attempts of at most 10000 ms each. Worked example with no status 133: 1000 ms + 8
        // × 10000 ms + the pauses after attempts 1–7 (2000 + 4000 + 5 × 8000 = 46000 ms) makes
        // about 127 s before null is returned.
        while (attempt < 8) {
            Logger.i("A4xBluetoothManager", "ble connectGATT attempt ${attempt + 1}/8")
            // Status 133 from the previous attempt triggers a GATT cache refresh before this
            // attempt; the first attempt never does this.
            if (gattStatus == 133 && attempt > 0) {
                handleStatus133()
            }
            // A null result means the attempt timed out, or GattConnectionCallback resumed with
            // null after a disconnect or a failed service discovery.
            val gatt = withTimeoutOrNull(10000L) { connectA4xGATTAttempt(device) }
            if (gatt != null) {
                Logger.i("A4xBluetoothManager", "ble connectGATT success on attempt ${attempt + 1}")
                // The second element is always the singleton itself.
                return Pair(gatt, instance)
            }
            // The count rises only while failures keep reporting 133, and any other status resets
            // it to 0. Example: two 133 failures in a row, at attempts 0 and 1, raise it to 2 and
            // trigger an adapter reset.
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

    /**
     * Every attempt gets a new callback that holds its own continuation, so events from an older
     * gatt cannot resume the wait of a newer attempt.
     */
    private fun getBluetoothGattCallback(
        context: Context,
        continuation: CancellableContinuation<BluetoothGatt?>,
    ): BluetoothGattCallback = GattConnectionCallback(continuation, this)

	/**
	 * The write helpers wait on this: GATT_SUCCESS gives onSuccess with code 0, and any other
	 * status gives onError with -1.
	 */
	private fun handleCharacteristicWrite(characteristic: BluetoothGattCharacteristic, status: Int) {
		BleLog.i("A4xBluetoothManager", "onCharacteristicWrite: " + characteristic.uuid + " -> " + status)
		if (status == BluetoothGatt.GATT_SUCCESS) {
			BleLog.i("A4xBluetoothManager", "onCharacteristicWrite: success, uuid=" + characteristic.uuid)
			writeCallback?.onSuccess(0, "success", 0)
		} else {
			BleLog.e(
				"A4xBluetoothManager",
				"onCharacteristicWrite: failed, uuid=" + characteristic.uuid + ", status=" + status
			)
			writeCallback?.onError(-1, "error")
		}
	}

	/**
	 * A connected state with a non-success status changes nothing here, and the attempt waits for
	 * a disconnect or the timeout. On success, discoverServices starts the step that finishes the
	 * attempt in onServicesDiscovered.
	 */
	private fun handleConnectedState(gatt: BluetoothGatt?, status: Int) {
		if (status == BluetoothGatt.GATT_SUCCESS) {
			BleLog.i("A4xBluetoothManager", "Device connected successfully, onConnectionStateChange:GATT_SUCCESS")
			connected = true
			connectionListener?.onConnectionStateChange(ConnectionState.CONNECTED)
			gatt?.discoverServices()
		}
	}

	/**
	 * The three retryable codes close the channel without a cause after a pause, and first() then
	 * throws NoSuchElementException. Other codes close it with IllegalStateException.
	 * performDeviceScan catches both as Exception and may retry.
	 */
	private fun handleDeviceScanFailure(
		errorCode: Int,
		scanner: BluetoothLeScanner,
		callback: ScanCallback,
		channel: ProducerScope<*>
	) {
		BleLog.e("A4xBluetoothManager", "Scan failed with error code: $errorCode")
		when (errorCode) {
			ScanCallback.SCAN_FAILED_ALREADY_STARTED -> {
				BleLog.w("A4xBluetoothManager", "Scan already started - stopping and retrying")
				try {
					scanner.stopScan(callback)
				} catch (e: Exception) {
					BleLog.e("A4xBluetoothManager", "Error stopping current scan", e)
				}
				// The pause of 1000 ms runs on the main-looper handler, after the failing callback
				// has been stopped.
				handler.postDelayed({ channel.close() }, 1000L)
			}
			ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED -> {
				handler.postDelayed({ channel.close() }, 2000L)
			}
			ScanCallback.SCAN_FAILED_INTERNAL_ERROR -> {
				handler.postDelayed({ channel.close() }, 2000L)
			}
			else -> {
				channel.close(IllegalStateException("Scan failed with error: $errorCode"))
			}
		}
	}

	/**
	 * The gatt is closed 100 ms later in both branches; status 133 first tries the hidden
	 * refresh() so the next attempt starts with a fresh cache.
	 */
	private fun handleDisconnectedState(gatt: BluetoothGatt?, status: Int) {
		BleLog.e("A4xBluetoothManager", "onConnectionStateChange: Device disconnected, status=$status")
		if (status == 133) {
			LogUtils.w(
				"A4xBluetoothManager",
				"onConnectionStateChange: Detected status 133 (GATT_ERROR), will apply special handling"
			)
			if (gatt != null) {
				try {
					// Clear the GATT cache through the hidden refresh() method
					gatt.javaClass.getMethod("refresh").invoke(gatt)
					LogUtils.i("A4xBluetoothManager", "GATT cache cleared successfully")
				} catch (e: Exception) {
					LogUtils.w("A4xBluetoothManager", "Failed to handle status 133 disconnect: ${e.message}")
				}
			}
			handler.postDelayed({ gatt?.close() }, 100L)
		} else {
			handler.postDelayed({ gatt?.close() }, 100L)
		}
		// The state is reset only when the link had been up. A failed first connection therefore
		// keeps its status, for example 133, in gattStatus, where executeGattConnection reads it
		// to choose its recovery and its pause.
		if (connected) {
			connectedAddress = ""
			connected = false
			connectionListener = null
			gattStatus = -1
		}
	}

	/**
	 * Every failed read status reaches the waiting caller as error code -1.
	 */
	private fun handleFailedCharacteristicRead(status: Int) {
		BleLog.e("A4xBluetoothManager", "onCharacteristicRead: failed with status=$status")
		readCallback?.onError(-1, "error")
	}

	/**
	 * Each retry goes back through startMacAddrScan and so through the cooldown and the
	 * scanRetryCount cap in scanInternal; FEATURE_UNSUPPORTED ends with an error and no retry.
	 */
	private fun handleMacAddrScanFailure(errorCode: Int, macAddr: String?, callback: ScanCallback) {
		lastScanErrorCode = errorCode
		BleLog.e("A4xBluetoothManager", "onScanFailed with error code: $errorCode")
		isScanning = false
		when (errorCode) {
			ScanCallback.SCAN_FAILED_ALREADY_STARTED -> {
				BleLog.w("A4xBluetoothManager", "Scan already started - stopping and restarting")
				// The failing callback is stopped first so the retry one second later does not hit
				// ALREADY_STARTED again.
				getBluetoothLeScanner()?.stopScan(callback)
				handler.postDelayed({ startScanByMacAddress(macAddr) }, 1000L)
			}
			ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED -> {
				BleLog.e("A4xBluetoothManager", "Scanner registration failed - max clients reached")
				handler.postDelayed({ startScanByMacAddress(macAddr) }, 3000L)
			}
			ScanCallback.SCAN_FAILED_INTERNAL_ERROR -> {
				BleLog.e("A4xBluetoothManager", "Internal scanning error - attempting retry with delay")
				handler.postDelayed({ startScanByMacAddress(macAddr) }, 2000L)
			}
			ScanCallback.SCAN_FAILED_FEATURE_UNSUPPORTED -> {
				scanCallback?.onError(-1, "BLE scanning not supported on this device")
			}
			else -> {
				scheduleScanRetry(errorCode) { startScanByMacAddress(macAddr) }
			}
		}
	}

	/**
	 * The tests run in order: exact MAC, MAC without colons, the last six hex digits, then the
	 * device name against userSN. Example: target AA:BB:CC:DD:EE:FF gives the suffix ddeeff, so
	 * 11:22:33:DD:EE:FF matches at the third test.
	 */
	private fun handleMacAddrScanResult(result: ScanResult, macAddr: String?) {
		val device = result.device
		val address = device.address
		val rssi = result.rssi
		BleLog.i(
			"A4xBluetoothManager",
			*arrayOf<Any>("MAC address scan found device: $address, RSSI: $rssi, name: ${device.name}")
		)
		// With no target MAC nothing can match, so this scan reports no device.
		if (macAddr.isNullOrEmpty()) {
			return
		}
		val normalizedAddress = address.replace(":", "").lowercase(Locale.getDefault())
		val normalizedTarget = macAddr.replace(":", "").lowercase(Locale.getDefault())
		if (address.equals(macAddr, ignoreCase = true)) {
			BleLog.i("A4xBluetoothManager", "---onScanResult \u5339\u914d\u5230MAC\u5730\u5740: $address")
		} else if (normalizedAddress == normalizedTarget) {
			BleLog.i(
				"A4xBluetoothManager",
				"---onScanResult \u89c4\u8303\u5316MAC\u5730\u5740\u5339\u914d: $normalizedAddress"
			)
		} else if (normalizedAddress.contains(normalizedTarget.takeLast(6))) {
			BleLog.i(
				"A4xBluetoothManager",
				"---onScanResult MAC\u5730\u5740\u540e\u7f00\u5339\u914d: " + normalizedAddress +
					" \u5305\u542b " + normalizedTarget.takeLast(6)
			)
		} else {
			// Fall back to matching the device name against the serial number
			val name = device.name ?: return
			val sn = userSN
			if (sn.isNullOrEmpty()) {
				return
			}
			if (!name.contains(sn, ignoreCase = true)) {
				return
			}
			BleLog.i(
				"A4xBluetoothManager",
				"---onScanResult \u8bbe\u5907\u540d\u79f0\u5339\u914d: " + name + " \u5305\u542b " + userSN
			)
		}
		// notifyScanResult stops the scan and then reports the match.
		onMatchedDevice(result)
	}

	/**
	 * The same handling as handleMacAddrScanFailure, except that retries restart the serial-number
	 * scan through startBleScan.
	 */
	private fun handleScanFailure(errorCode: Int, callback: ScanCallback) {
		lastScanErrorCode = errorCode
		BleLog.e("A4xBluetoothManager", "onScanFailed with error code: $errorCode")
		isScanning = false
		when (errorCode) {
			ScanCallback.SCAN_FAILED_ALREADY_STARTED -> {
				BleLog.w("A4xBluetoothManager", "Scan already started - stopping and restarting")
				getBluetoothLeScanner()?.stopScan(callback)
				handler.postDelayed({ startScan() }, 1000L)
			}
			ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED -> {
				BleLog.e("A4xBluetoothManager", "Scanner registration failed - max clients reached")
				handler.postDelayed({ startScan() }, 3000L)
			}
			ScanCallback.SCAN_FAILED_INTERNAL_ERROR -> {
				BleLog.e("A4xBluetoothManager", "Internal scanning error - attempting retry with delay")
				handler.postDelayed({ startScan() }, 2000L)
			}
			ScanCallback.SCAN_FAILED_FEATURE_UNSUPPORTED -> {
				scanCallback?.onError(-1, "BLE scanning not supported on this device")
			}
			else -> {
				scheduleScanRetry(errorCode) { startScan() }
			}
		}
	}

     /**
      * Replaces the target of every scan outcome, including outcomes of a scan that is already
      * running.
      */
     public fun setScanCallback(callback: ResultCallback3<ScanedDeviceBean>) {
        this.scanCallback = callback
    }

    /**
     * 开始BLE扫描
     */
    internal fun startBleScan() {
        // scanInternal returns false when permission is missing, when the cooldown is still
        // running (it then re-calls this method later) or when the attempt cap is reached.
        if (!scanInternal("startA4xBle") {
                startBleScan()
            }) return


        val scanSettings = buildScanSettings()


        // 根据SN创建扫描过滤器
        var scanFilters: List<ScanFilter>

        // discoverAndSelectDeviceOverA4xBle sets userSn; with no serial, a filter with no fields
        // lets every advertisement through.
        if (!userSn.isNullOrEmpty()) {

            try {

                // Manufacturer data filter from the SN bytes

                val manufacturerDataArray = userSn!!.toByteArray()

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
        // The new callback is stored before the scan starts, so both stop paths stop this scan.
        bleScanCallback = ScanCallbackImpl(this)


        val scanner = getLeScanner()

        if (scanner == null) {

            // The scanner is null when there is no adapter or Bluetooth is off; the error text
            // sent to scanCallback depends on which of the two holds.
            handleScanFailure("startA4xBleScan", true)

            return

        }

        // Add timeout for scan request
        try {
            // The timeout is posted before startScan, and the catch blocks remove it again when
            // the start throws.
            scheduleScanTimeout(scanSettings, scanFilters)

            scanner.startScan(scanFilters, scanSettings, bleScanCallback)
            // Set only after startScan returns without throwing.
            scanInProgress = true
            Logger.i(TAG, "startA4xBleScan: BLE scan started successfully")
        } catch (e: SecurityException) {
            Logger.e(TAG, "startA4xBleScan: SecurityException - missing required permissions", e)
            scanInProgress = false
            // No scan is running, so the pending timeout task is removed.
            gattCallbackHolder?.let { scanHandler.removeCallbacks(it) }
            scanCallback?.onError(-1, "Missing required Bluetooth permissions: ${e.message}")
        } catch (e: Exception) {
            Logger.e(TAG, "startA4xBleScan: Failed to start BLE scan", e)
            scanInProgress = false
            gattCallbackHolder?.let { scanHandler.removeCallbacks(it) }

            // scanRetryCount is only read here, not changed, so a retry happens whenever it is below
            // maxRetries (3). Each retry re-runs startBleScan after 1000 ms on the main-looper
            // handler.
            if (scanRetryCount < maxRetries) {
                Logger.w(TAG, "Retrying scan after exception: ${e.message}")
                handler.postDelayed({ startBleScan() }, 1000)
            } else {
                scanCallback?.onError(-1, "Failed to start BLE scan: ${e.message}")
            }
        }
    }

    /**
     * Unlike stopBleScan, this keeps the timeout task, bleScanCallback and scanRetryCount.
     * lastScanTime moves only when a scan was running, so stopping an idle scanner does not start
     * the cooldown.
     */
    internal  fun stopScan() {
        try {
            val scanner = getLeScanner()
            if (scanner != null) {
                scanner.stopScan(bleScanCallback)
                if (scanInProgress) {
                    lastScanTime = System.currentTimeMillis()
                }
                scanInProgress = false
            } else {
                Logger.w("A4xBluetoothManager", "Cannot stop scan - missing required permissions")
                scanInProgress = false
            }
        } catch (e: Exception) {
            Logger.e("A4xBluetoothManager", "Error stopping scan", e)
            scanInProgress = false
        }
    }

    /**
     * stopScan leaves scanInProgress false on every path, so the MAC scan is requested each time.
     * Because a stop just reset lastScanTime, scanInternal usually defers the start by up to 2000
     * ms.
     */
    private fun restartScan() {
        stopScan()
        if (!scanInProgress) {
            startMacAddrScan(filterMacAddr)
        }
    }

    // Accepts the scanned device if its MAC equals the filter exactly, ignoring ':' or by the last 6 hex digits
    private fun handleScanResult(result: ScanResult) {
        val device = result.device
        val address = device.address
        val rssi = result.rssi
        Logger.i("A4xBluetoothManager", "MAC address scan found device: $address, RSSI: $rssi, name: ${device.name}")
        // Example: with filter aabbccddeeff, the address AA:BB:CC:DD:EE:FF fails the exact test
        // but matches once colons are removed and case is ignored. Unlike handleMacAddrScanResult,
        // the last test here needs equal six-digit suffixes, not containment.
        if (address!!.equals(filterMacAddr, ignoreCase = true)) {
            Logger.i("A4xBluetoothManager", "Perfect MAC address match: $address == $filterMacAddr")
        } else {
            val scannedMac = address.replace(":", "")
            val targetMac = filterMacAddr?.replace(":", "") ?: ""
            if (scannedMac.equals(targetMac, ignoreCase = true)) {
                Logger.i("A4xBluetoothManager", "MAC address match (ignoring formatting): $address ~= $filterMacAddr")
            } else {
                val scannedSuffix = scannedMac.takeLast(6)
                val targetSuffix = targetMac.takeLast(6)
                if (!scannedSuffix.equals(targetSuffix, ignoreCase = true)) {
                    return
                }
                Logger.i("A4xBluetoothManager", "MAC address suffix match: $scannedSuffix == $targetSuffix")
            }
        }
        onDeviceMatched(result)
    }

    /**
     * A decoded reply is handed to readCallback. Short data still reports success, with an empty
     * bean whose command matches no request, so the polling loops simply read again.
     */
    private fun handleSuccessfulCharacteristicRead(characteristic: BluetoothGattCharacteristic) {
        Logger.i("A4xBluetoothManager", "onCharacteristicRead: ${characteristic.uuid} -> GATT_SUCCESS")
        // With no value the callback is not called, and the waiting caller is released only by its
        // 3000 ms timeout.
        val value = characteristic.value ?: return
        if (value.isNotEmpty()) {
            Logger.d("A4xBluetoothManager", "onCharacteristicRead: xordata=${TlvUtils.toHexString(value)}")
        }
        // Before a token exists, replies are unmasked with "a4x", the same key that
        // exchangePincode puts into its request.
        val tlvData = TlvUtils.decryptXOR(value, bleToken.takeUnless { it.isNullOrEmpty() } ?: "a4x")
        if (TlvUtils.toHexString(tlvData).length > 0) {
            Logger.d("A4xBluetoothManager", "onCharacteristicRead: tlvData=${TlvUtils.toHexString(tlvData)}")
        }
        // A hex text of five characters or fewer is treated as no usable frame.
        if (TlvUtils.toHexString(tlvData).length <= 5) {
            readCallback?.onSuccess(0, "read data error", BleDataBean())
        } else {
            // The four tags pick the fields out of the decoded frame; bleData keeps the last
            // reply.
            val tlv = TlvUtils.decodeTLVData2(tlvData)
            val data = BleDataBean()
            data.bleToken = tlv.getString(kTagBleToken)
            data.command = tlv.getString(kTagCommand)
            data.msgType = tlv.getString(kTagMsgType)
            data.data = tlv.getString(kTagData)
            bleData = data
            Logger.i("A4xBluetoothManager", "onCharacteristicRead: msgType=${data.msgType}, command=${data.command}")
            readCallback?.onSuccess(0, "success", bleData)
        }
    }

    /**
     * Setting lastScanTime to now makes the cooldown start with each scan start. Only one
     * ScanTimeoutTask stays pending; it runs 15000 ms later on scanHandler unless a stop removes
     * it first.
     */
    private fun scheduleScanTimeout(settings: ScanSettings, filters: List<ScanFilter>) {

        lastScanTime = System.currentTimeMillis()

        gattCallbackHolder?.let { scanHandler.removeCallbacks(it) }

        gattCallbackHolder = ScanTimeoutTask(this, settings, filters)

        scanHandler.postDelayed(gattCallbackHolder!!, 15_000)

    }

    /**
     * Marks the scanner idle and starts the cooldown. The notify flag is false for
     * getBluetoothDevice, which reports the failure by returning null.
     */
    private fun handleScanFailure(operation: String, notify: Boolean) {
        scanInProgress = false
        lastScanTime = System.currentTimeMillis()
        val adapter = getBluetoothAdapter()
        val reason = if (adapter != null && adapter.isEnabled) {
            "Bluetooth scanner unavailable. Please toggle Bluetooth and retry."
        } else {
            "Bluetooth is disabled. Please enable Bluetooth and retry."
        }
        Logger.e("A4xBluetoothManager", "$operation: $reason")
        if (notify) {
            scanCallback?.onError(-1, reason)
        }
    }

    /**
     * Scan filters in one list are OR-ed, so the filter with no fields lets every device through;
     * the real matching happens in the result handlers.
     */
    internal fun startMacAddrScan(macAddr: String?) {
        if (!scanInternal("startScanAndFilterByMacAddr") { startMacAddrScan(macAddr) }) {
            return
        }
        val settings = buildScanSettings()
        val filters = if (!macAddr.isNullOrEmpty()) {
            try {
                listOf(
                    ScanFilter.Builder().setDeviceAddress(macAddr).build(),
                    ScanFilter.Builder().build() // Add fallback filter
                )
            } catch (e: Exception) {
                Logger.w("A4xBluetoothManager", "Failed to create MAC filter, using empty filter", e)
                listOf(ScanFilter.Builder().build())
            }
        } else {
            listOf(ScanFilter.Builder().build())
        }
        // The callback is told the target MAC and stored, so the stop paths stop this scan.
        bleScanCallback = MacAddrScanCallback(this, macAddr)

        val scanner = getLeScanner()
        if (scanner == null) {
            handleScanFailure("startScanAndFilterByMacAddr", notify = true)
            return
        }

        try {
            scheduleScanTimeout(settings, filters)
            scanner.startScan(filters, settings, bleScanCallback)
            scanInProgress = true
            Logger.i("A4xBluetoothManager", "startScanAndFilterByMacAddr: BLE scan started successfully")
        } catch (e: SecurityException) {
            Logger.e("A4xBluetoothManager", "startScanAndFilterByMacAddr: SecurityException - missing required permissions", e)
            scanInProgress = false
            gattCallbackHolder?.let { scanHandler.removeCallbacks(it) }
            scanCallback?.onError(-1, "Missing required Bluetooth permissions: ${e.message}")
        } catch (e: Exception) {
            Logger.e("A4xBluetoothManager", "startScanAndFilterByMacAddr: Failed to start BLE scan", e)
            scanInProgress = false
            gattCallbackHolder?.let { scanHandler.removeCallbacks(it) }
            // The exception retry is allowed only while scanRetryCount is below maxRetries (2);
            // otherwise the error goes to scanCallback.
            if (scanRetryCount < maxRetries) {
                Logger.w("A4xBluetoothManager", "Retrying scan after exception: ${e.message}")
                handler.postDelayed({ startMacAddrScan(macAddr) }, 1000L)
            } else {
                scanCallback?.onError(-1, "Failed to start BLE scan: ${e.message}")
            }
        }
    }

    /**
     * The old callback is dropped before the old scan stops, so a late result of that scan has no
     * receiver. Unlike the one-argument overload, scanRetryCount is not reset here, so it keeps
     * the count from earlier starts.
     */
    public fun startScanAndFilterByMacAddr(user_sn: String?, macAddr: String?, callback: ResultCallback3<ScanedDeviceBean>?) {
        // Clean up previous callback before setting new one
        this.scanCallback = null
        // 停掉以前的散播
        stopScan()
        this.bleScanCallback = null
        // 寫現在的需求
        this.scanCallback = callback
        this.filterUserSn = user_sn
        this.userSN = user_sn
        this.filterMacAddr = macAddr
        // start scan
        startMacAddrScan(macAddr)
    }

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

        if (!adapter.isEnabled) {
            Logger.i("A4xBluetoothManager", "Bluetooth adapter is already disabled, enabling only")
            return enableBluetoothAdapter(adapter)
        }

        Logger.w("A4xBluetoothManager", "Resetting Bluetooth adapter to clear GATT error 133...")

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
            if (!MyApp.instance.hasBluetoothPermission()) {
                Logger.e("A4xBluetoothManager", "Cannot disable Bluetooth - missing required permissions")
                return false
            }

            adapter.disable()

            var attemptsDisable = 0
            // Polls every 500 ms, at most 10 times, so it waits up to 5000 ms for the adapter to
            // turn off, and then 1000 ms more on success.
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
            if (!MyApp.instance.hasBluetoothPermission()) {
                Logger.e("A4xBluetoothManager", "Cannot enable Bluetooth - missing required permissions")
                return false
            }

            adapter.enable()

            var attemptsEnable = 0
            // enable() only requests the change, so isEnabled is polled until it becomes true or
            // the attempts run out.
            while (!adapter.isEnabled && attemptsEnable < 10) {
                delay(500) // 5 seconds total
                attemptsEnable++
            }

            if (adapter.isEnabled) {
                Logger.i("A4xBluetoothManager", "Bluetooth adapter re-enabled successfully")
                // The returned scanner is not kept; the call goes through resolveBluetoothAdapter,
                // which fetches the system service again when the cached manager has no adapter.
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

        if (gattStatus == 133) {
            updatedErrorCount = connectErrorCount + 1
            LogUtils.w("A4xBluetoothManager", "Status 133 failure count: $updatedErrorCount")

            // Resets are made only for attempts 0 to 6, so no reset starts right before the last
            // attempt.
            if (updatedErrorCount >= 2 && retryCount < 7) {
                LogUtils.w("A4xBluetoothManager", "Multiple status 133 failures, attempting Bluetooth adapter reset")

                val success = resetBluetoothAdapter()
                if (success) {
                    LogUtils.i("A4xBluetoothManager", "Bluetooth adapter reset completed")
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
        if (!MyApp.instance.hasBluetoothPermission()) {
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
                if (MyApp.instance.hasBluetoothPermission()) {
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
        if (!MyApp.instance.hasBluetoothPermission()) {
            Logger.e("A4xBluetoothManager", "${logT}ScanInternal: Missing required Bluetooth permissions")
            scanCallback?.onError(-1, "Missing required Bluetooth permissions")
            return false
        }

        val currentTime = System.currentTimeMillis()
        val timeSinceLastScan = currentTime - lastScanTime

        val minScanInterval = 2000L // 2 seconds

        if (timeSinceLastScan < minScanInterval) {
            // The remaining part of the cooldown: 2000 ms minus the time since the last scan.
            val waitTime = minScanInterval - timeSinceLastScan
            Logger.i("A4xBluetoothManager", "${logT}ScanInternal: Waiting $waitTime ms for scanner cooldown")
            // Schedule a delayed retry
            handler.postDelayed({
                continuation.invoke(Unit)
            }, waitTime)
            return false
        }

        // With maxRetries = 2, only the first two calls that pass the cooldown return true. Every
        // later call reports an error, because nothing in this method lowers scanRetryCount.
        if (scanRetryCount >= maxRetries) {
            Logger.e("A4xBluetoothManager", "${logT}ScanInternal: Exceeded maximum scan attempts ($maxRetries), giving up")
            scanCallback?.onError(-1, "Failed to start BLE scan after multiple attempts: error code $connectState")
            return false
        }

        scanRetryCount++
        return true
    }

    /**
     * Sends a pin-code exchange request to the device and polls for the BLE token.
     */
    private suspend fun exchangePincode(code: String): String {
        Logger.i(tag, "getBleToken PinCode is:****\uff0c" +
                "and retryCount is:$retryCount")
        val request = BleDataBean()
        // Both sides use the fixed key "a4x" here, because writeDataByA4xBle masks with the bean's
        // token and reads unmask with "a4x" while bleToken is empty.
        request.bleToken = "a4x"
        request.msgType = "request"
        request.command = "getBleToken"
        request.data = "{\"pinCode\":\"$code\"}"

        val result = withTimeoutOrNull(3000L) {
            writeDataByA4xBleAsync(request)
        }
        var token = ""
        if (result?.success() == true) {
            // Poll the device up to 10 times until a token longer than 5 characters arrives
            for (i in 1..10) {
                if (token.length > 5) break
                // Each poll pauses 105 ms and waits at most 3000 ms for a read. A reply with a
                // null data field becomes the text "null" (four characters), which does not end
                // the loop.
                delay(105)
                val response = withTimeoutOrNull(3000L) {
                    readDataByA4xBleAsync(tag)
                }
                if (response != null && request.command == (response.data as BleDataBean?)?.command) {
                    token = (response.data as BleDataBean?)?.data.toString()
                }
            }
        }
        if (token.length <= 5) {
            if (retryCount < 3) {
                retryCount += 1
                token = exchangePincode(code)
            }
        }
        retryCount = 0
        return token
    }

    /**
     * Null when no adapter is found or when the adapter reports no LE scanner, as it does while
     * Bluetooth is off.
     */
    private fun getLeScanner(): BluetoothLeScanner? {
        val adapter = resolveBluetoothAdapter()
        return adapter?.bluetoothLeScanner
    }

    /**
     * With maxRetries 3, attempts 0 and 1 retry after a 3000 ms pause and attempt 2 gives up.
     */
    private suspend fun handleScanRetry(e: Exception?, attempt: Int, maxRetries: Int): Boolean {
        scanInProgress = false
        Logger.e(tag, "Scan attempt ${attempt + 1} failed", e)

        return if (attempt < maxRetries - 1) {
            Logger.i(tag, "Retrying scan after delay...")
            delay(3000) // Retry after 3 seconds
            true
        } else {

            false
        }
    }

    /**
     * The count is not raised here; the continuation restarts a scan whose scanInternal call
     * raises it, so the cap is checked on every pass.
     */
    private fun onScanFailed(errorCode: Int, continuation: () -> Unit) {
        if (scanRetryCount < maxRetries) {
            Logger.w(
                tag,
                "Scan failed with error $errorCode - attempting retry $scanRetryCount"
            )

            mainHandler.postDelayed({
                continuation()
            }, 1000)

        } else {
            scanCallback?.onError(-1, "Failed to start BLE scan: error code $errorCode")
        }
    }

  /**
   * Handle GATT cache clearing before connection retry
   */
  private suspend fun handleGattCache() {
    LogUtils.w(TAG , "Attempting to clear GATT cache before retry")
    try {
      if (!hasBluetoothPermission(context = MyApp.instance)) {
        return
      }
      // Using reflection to call the hidden refresh method
      val refreshMethod: Method = bleGatt.javaClass.getMethod("refresh")
      refreshMethod.invoke(bleGatt)
      LogUtils.i(TAG , "GATT cache cleared successfully before retry")

      // Add a delay after refresh
      delay(500)
    } catch (e: Exception) {
      LogUtils.w(TAG , "Failed to clear GATT cache before retry: ${e.message}")
    }
  }

  /**
   * Wait before retry, with a progressive delay for certain errors
   * @param retryCount Current retry attempt number
   */
  private suspend fun waitBeforeRetry(retryCount: Int) {
    val baseDelay = 8000L // 8 seconds
    val delay = when {
      gattStatus == 133 -> baseDelay + (retryCount * 1500L) // Progressive delay for 133
      retryCount <= 2 -> retryCount * 2000L // 0s, 2s, 4s for other errors
      else -> baseDelay // 8s for later retries
    }

    LogUtils.d(TAG , "Waiting ${delay}ms before next connection attempt")
    delay(delay)
  }

  private fun notifyScanResult(result: ScanResult) {
    // Stopping first also cancels the timeout and resets scanRetryCount before the caller hears of
    // the match.
    stopBleScan()
    // Update user SN
    scanCallback?.onSuccess(0, "success", ScanedDeviceBean().apply {
      this.scanedResult = result
      this.userSn = this@A4xBluetoothManager.userSn
    })
  }

  /**
   * Scan for a Bluetooth device, retrying on failure
   * @param scanner Bluetooth LE scanner
   * @param macAddr Device MAC address
   * @param userSn User serial number
   * @param maxRetries Maximum number of attempts
   */
  private suspend fun performDeviceScan(
    scanner: BluetoothLeScanner,
    macAddr: String,
    userSn: String,
    maxRetries: Int
  ): BluetoothDevice? {

    // Only exceptions lead to another pass. A 30000 ms timeout returns null straight away, and so
    // does a SecurityException.
    var retryCount = 0
    while (retryCount < maxRetries) {
      try {
        awaitScanRetry()
        if (!hasBluetoothPermission(context = MyApp.instance)) {
          Logger.e(TAG, "getBluetoothDevice: lost required permissions during retry")
          return null
        }

        // Execute device search
        return withTimeoutOrNull(timeMillis = 30000) {
          findFirstDevice(
            userSn = userSn,
            macAddr = macAddr,
            bluetoothLeScanner = scanner
          )
        }
      } catch (e: SecurityException) {
        Logger.e(TAG, "SecurityException during Bluetooth device search", e)
        return null
      } catch (e: Exception) {
        // Exceptions include the NoSuchElementException that first() throws when
        // handleDeviceScanFailure closes the flow without a cause.
        val shouldRetry = handleScanRetry(e, retryCount, maxRetries)
        if (shouldRetry) {
          retryCount++
          continue
        } else {
          break
        }
      }
    }

    Logger.e(TAG, "Failed to get Bluetooth device after $maxRetries attempts")
    return null
  }

    /**
     * The cached BluetoothManager is tried first, then a fresh system service, which replaces the
     * cache, then the default adapter.
     */
    private fun resolveBluetoothAdapter(): BluetoothAdapter? {
        bluetoothManager?.adapter?.let { return it }

        bluetoothManager = MyApp.instance.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
        bluetoothManager?.adapter?.let { return it }

        BluetoothAdapter.getDefaultAdapter()?.let { return it }

        Logger.e(
            TAG,
            "resolveBluetoothAdapterOrNull: Unable to obtain Bluetooth adapter from system service or default adapter"
        )
        return null
    }

    /**
     * With a callback present, the finally block resets the scan state even when stopping fails.
     * With no callback and the permission granted, only the timeout task is removed, and
     * scanInProgress, lastScanTime and scanRetryCount stay as they are.
     */
    private fun stopBleScan() {
        val TAG = "A4xBluetoothManager"
        Logger.i(TAG, "stopA4xBleScan: attempting to stop BLE scan")
        
        // Cancel any pending scan callback
        gattCallbackHolder?.let {
            scanHandler.removeCallbacks(it)
            gattCallbackHolder = null
        }
        
        if (!hasBluetoothPermission(MyApp.instance)) {
            Logger.e(TAG, "stopA4xBleScan: Missing required Bluetooth permissions")
            // Still reset state even if we can't stop the scan
            scanInProgress = false
            lastScanTime = System.currentTimeMillis()
            bleScanCallback = null
            scanRetryCount = 0
            return
        }
        
        bleScanCallback?.let {
            try {
                getLeScanner()?.stopScan(it)
                Logger.i(TAG, "stopA4xBleScan: BLE scan stopped")
            } catch (e: SecurityException) {
                Logger.e(TAG, "stopA4xBleScan: SecurityException - missing required permissions", e)
            } catch (e: Exception) {
                Logger.e(TAG, "stopA4xBleScan: Error stopping scan", e)
            } finally {
                scanInProgress = false
                lastScanTime = System.currentTimeMillis()
                bleScanCallback = null
                scanRetryCount = 0
            }
        }
    }

    /**
     * A busy scanner is stopped, and the 2000 ms wait covers the cooldown that the stop starts.
     */
    private suspend fun awaitScanRetry() {
        val TAG = "A4xBluetoothManager"
        if (scanInProgress) {
            Logger.w(TAG, "getBluetoothDevice: Scanner is busy, waiting for it to become available")
            stopBleScan()
            delay(2000)
        }
    }

    /**
     * The steps run in order: permission check, an early true when already connected, a MAC scan
     * for the device, up to eight GATT attempts, a pin exchange, then a check of the reply. The
     * listener sees CONNECTING first and then DISCONNECTED on any later failure; CONNECTED comes
     * from handleConnectedState before the token is known.
     */
    suspend fun autoConnectA4xGatt(bleMacAddr: String?, userSN: String?): Boolean {
        val TAG = "A4xBluetoothManager"
        Logger.i(TAG, "autoConnectA4xGatt")
        
        // Check if permissions are granted
        if (!hasBluetoothPermission(MyApp.instance)) {
            Logger.e(TAG, "autoConnectA4xGatt: Missing required Bluetooth permissions")
            connectionListener?.onConnectionStateChange(ConnectionState.DISCONNECTED)
            return false
        }
        
        if (connected) return true
        
        connectionListener?.onConnectionStateChange(ConnectionState.CONNECTING)
        // The !! operator throws when no MAC is given. An empty serial makes the scan use the MAC
        // filter.
        val device =    getBluetoothDeviceByMacAddr(bleMacAddr!!)
        if (device == null) {
            Logger.e(TAG,"autoConnectA4xGatt: Failed to get device with MAC address $bleMacAddr" )
            connectionListener?.onConnectionStateChange(ConnectionState.DISCONNECTED)
            return false
        }
        
        // This local name hides the connected field for the rest of the method.
        val connected = coroutineScope {
             connectA4xGATT( device)
        }
        if(connected.first ==null){
            connectionListener?.onConnectionStateChange(ConnectionState.DISCONNECTED)
            closeGATT()
            return false
        }
        // The pin is computed from the serial and sent by exchangePincode.
        val pincode = PinGenerator.generatePincode(userSN).toString()
        
        val result = exchangePincode( pincode)

        // A reply of five characters or fewer means no token arrived after all four exchanges.
        if (result.length <=5){
             connectionListener?.onConnectionStateChange(ConnectionState.DISCONNECTED)
            closeGATT()
            return false
        }

       val jsonObject = JsonSafeUtils.parseJsonSafely(result)
        if (jsonObject == null) {
            return false
        }
        val code = JsonSafeUtils.getIntSafely(jsonObject, "code")
        // Only a code of 0 in the reply counts as success.
        if (code != 0){
            
            connectionListener?.onConnectionStateChange(ConnectionState.DISCONNECTED)
            closeGATT()
            return false
        }
        
       
        // The token now masks every request and reply, and filterMacAddr is kept for reconnect and
        // the MAC matchers.
        bleToken = JsonSafeUtils.getStringSafely(jsonObject, "bleToken")
        version = JsonSafeUtils.getStringSafely(jsonObject, "version")
        userSn = userSN
        filterMacAddr = bleMacAddr
        curVersion = JsonSafeUtils.getStringSafely(jsonObject, "curVersion")
        
        return  !bleToken.isNullOrEmpty()
    }

	/**
	 * Finds the device by a serial scan instead of a MAC scan, then connects and exchanges the pin
	 * the same way, without sending any listener states.
	 */
	suspend fun autoConnectA4xGattByUser(userSN: String): Boolean {
		Logger.i("A4xBluetoothManager", "autoConnectA4xGattByUser")
		// 检查必要的权限
		if (!hasBluetoothPermission(MyApp.instance)) {
			Logger.e("A4xBluetoothManager", "autoConnectA4xGattByUser: Missing required Bluetooth permissions")
			return false
		}

		if (connected) {
			return true
		}
		// The whole scan is bounded by 30000 ms; cancelling it stops the scan through the handler
		// in discoverAndSelectDeviceOverA4xBleAsync.
		val result = withTimeoutOrNull(30000L) {
			discoverAndSelectDeviceOverA4xBleAsync(userSN)
		}
		if (result == null || result.code != 0) {
			return false
		}
		val scannedDevBean: ScanedDeviceBean? = result.data
		// A result without a device throws here.
		val device: BluetoothDevice = scannedDevBean?.scanedResult?.device!!

		val pairConn = connectA4xGATT(device)
		val conn = pairConn.first
		if (conn == null) {
			closeGATT()
			return false
		}
		val pincode = PinGenerator.generatePincode(userSN).toString()
		val response = exchangePincode(pincode)
		// Token, version, serial and curVersion are stored only for a long enough reply with code
		// 0; every other outcome closes the link.
		if (response.length > 5) {
			val resultJson = JsonSafeUtils.parseJsonSafely(response) ?: return false
			val code = JsonSafeUtils.getIntSafely(resultJson, "code")
			if (code == 0) {
				bleToken =
					JsonSafeUtils.getStringSafely(resultJson, "bleToken")
				version = JsonSafeUtils.getStringSafely(resultJson, "version")
				userSn = userSN
				curVersion =
					JsonSafeUtils.getStringSafely(resultJson, "curVersion")
				return !(bleToken == null || bleToken.isNullOrEmpty())
			}
		}
		closeGATT()
		return false
	}

	/**
	 * 指定发现具体的的MacAddr的设备
	 */
	fun autoSelectDeviceOverA4xBle(
		macAddr: String,
		callBack: ResultCallback3<ScanedDeviceBean>
	) {
		// The filter and callback are set before the start call, which may stop a running scan and
		// retry it 2000 ms later.
		this.filterMacAddr = macAddr
		scanCallback = callBack
		startScanAndFilterByMacAddr(macAddr)
	}

	suspend fun autoSelectDeviceOverA4xBleAsync(macAddr: String): ApiResult<ScanedDeviceBean> = suspendCancellableCoroutine {
		autoSelectDeviceOverA4xBle(macAddr, ResumingCallback<ScanedDeviceBean>(it))
	}

	/**
	 * 清理所有BLE相关资源
	 */
	fun cleanup() {
		// The scan is stopped first, while bleScanCallback still refers to it. Setting
		// lastScanTime to 0 removes the cooldown, so the next scan can start at once.
		Logger.i("A4xBluetoothManager", "cleanup: releasing BLE resources")

		// 停止执行中的扫描
		stopBleScan()

		// 关闭GATT连接
		closeGATT()

		// 重置状态
		scanInProgress = false
		scanRetryCount = 0
		connectState = 0
		lastScanTime = 0L
		connectStartTime = 0L

		// 清理Handler
		gattCallbackHolder?.apply {
			scanHandler.removeCallbacks(this)
		}
		gattCallbackHolder = null
		bleScanCallback = null

		// 清除敏感信息
		bleToken = ""
		userSn = ""
		// With filterMacAddr empty, reconnect scans without a MAC and dispatchScanResult reports
		// results directly.
		filterMacAddr = ""

		// 清除监听器引用
		connectionListener = null

		// 重置GATT状态
		gattStatus = -1
	}

	/** 断开ble的gatt连接也会 清空Token */
	fun closeGATT() {
		// Acts only when the link is marked connected. It clears the token, so request methods
		// return empty afterwards, and the listener must be registered again.
		Logger.i("A4xBluetoothManager", "closeGATT() isA4xBleGattConnected is $connected")
		if (connected) {
			bleToken = ""
			curVersion = ""
			connected = false

			connectionListener = null
			gattStatus = -1
			try {
				if (hasBluetoothPermission(MyApp.instance)) {
					bleGatt.disconnect()
					bleGatt.close()
				}
			} catch (e: SecurityException) {
				Logger.e("A4xBluetoothManager", "SecurityException when disconnecting/closing GATT", e)
			} catch (e: Exception) {
				Logger.e("A4xBluetoothManager", "Exception when disconnecting/closing GATT", e)
			}
		}
	}

    /**
     * 连接到 BLE 设备
     */
    @SuppressLint("MissingPermission")
    suspend fun connectToDevice(context: Context, device: BluetoothDevice): BluetoothGatt? =
        suspendCancellableCoroutine { continuation ->
            // 检查蓝牙权限
            if (!hasRequiredPermissions(context)) {
                // Every failure before the connect request resumes with null, so the caller cannot
                // tell the causes apart from the result.
                Logger.defaultLogger.e(TAG, "Cannot connect to device: missing Bluetooth permissions")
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
                // The device is kept, and the same GattConnectionCallback resumes this wait once
                // services are discovered or the link drops.
                bleDevice = device
                
                val gattCallback = getBluetoothGattCallback(context, continuation)

                Logger.defaultLogger.i(TAG, "ble Connecting GATT, device name: ${device.name}, address: ${device.address}")
                // autoConnect = false -> 直接连接；true -> 可保持连接并自动重连，但耗电更大
                bleGatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE)

                // Unlike the attempts in executeGattConnection, this wait has no timeout of its
                // own; the caller's cancellation disconnects and closes the gatt.
                continuation.invokeOnCancellation {
                    try {
                        bleGatt.disconnect()
                        bleGatt.close()
                    } catch (e: SecurityException) {
                        Logger.defaultLogger.e(TAG, "SecurityException when disconnecting GATT", e)
                    }
                }
            } catch (e: SecurityException) {
                Logger.defaultLogger.e(TAG, "SecurityException when connecting to device", e)
                continuation.resume(null)
            } catch (e: Exception) {
                Logger.defaultLogger.e(TAG, "Exception when connecting to device", e)
                continuation.resume(null)
            }
        }

    /**
     * The match comes through dispatchScanResult only while filterMacAddr is empty; a MAC kept by
     * autoConnectA4xGatt or a MAC scan makes results pass the MAC checks too.
     */
    fun discoverAndSelectDeviceOverA4xBle(userSn: String, callBack: ResultCallback3<BleScanResult>) {
        this.userSn = userSn
        scanCallback =  callBack
        startA4xBleScan()
    }

    /**
     * Bridges the callback-based scan into a suspend call. Cancelling the caller stops the scan.
     */
    suspend fun discoverAndSelectDeviceOverA4xBleAsync(userSn: String): ApiResult<BleScanResult> {
        return suspendCancellableCoroutine { continuation ->
            discoverAndSelectDeviceOverA4xBle(userSn, ResumingCallbackTwo(continuation))
            // The stop is posted to the main-looper handler because the cancellation handler may
            // run on any thread.
            continuation.invokeOnCancellation { handler.post { stopBleScan() } }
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
        
        // Returns null when permission or the adapter is missing. When Bluetooth is off, it first
        // requests enabling.
        if (!checkAndEnableBluetooth()) {
            return null
        }

        // 获取 BLE 扫描器
        val bluetoothLeScanner = getLeScanner() ?: run {
            // notify is false: the caller learns of the failure from the null return.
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
        // An empty serial makes createDeviceScanFilter use the MAC filter.
        return getBluetoothDevice(macAddr, "")
    }

    /**
     * 通过 User SN 获取 BLE 设备
     * @param userSn 设备的 User SN
     * @return BluetoothDevice? 找到的 BLE 设备
     */
    @RequiresPermission("android.permission.BLUETOOTH_CONNECT")
    suspend fun getBluetoothDeviceByUserSn(userSn: String): BluetoothDevice? {
        // An empty MAC makes createDeviceScanFilter use the manufacturer-data filter with the
        // serial bytes.
        return getBluetoothDevice("", userSn)
    }

    /**
     * The same write-then-poll pattern as exchangePincode, masked with the current token. A round
     * takes at most 3000 ms for the write plus 10 × (105 + 3000) ms of reads.
     */
    suspend fun getCxScanedWifiListOverA4xBle(): String {
        var dataMapString: String = ""

        if (bleToken == "") {
            return dataMapString
        }

        val a4xBlueDataBean = BleDataBean().apply {
            bleToken = this@A4xBluetoothManager.bleToken
        }
        a4xBlueDataBean.msgType = "request"
        a4xBlueDataBean.command = "getWifiList"
        a4xBlueDataBean.data = "{}"



        val writeResult = withTimeoutOrNull(3000L) {
            writeDataByA4xBleAsync(a4xBlueDataBean)
        }

        if (writeResult != null && writeResult.success()) {
            for (i in 1..10) {
                if (dataMapString.length > 5) break
                delay(105L)
                val readResult = withTimeoutOrNull(3000L) { readDataByA4xBleAsync(tag) }
                if (readResult != null && a4xBlueDataBean.command == readResult.data?.command) {
                    dataMapString = readResult.data?.data.toString()
                }
            }
        }
        // Repeat the whole exchange while no usable list came back, at most 10 times in a row.
        if (dataMapString.length <= 5 && retryCount < 10) {
            // With the limit of 10, one call can run up to 11 full exchanges before it returns.
            retryCount++
            dataMapString = getCxScanedWifiListOverA4xBle()
        }
        retryCount = 0
        return dataMapString

    }

    /**
     * Differs from the other request methods: a read that times out ends the call with an empty
     * string and no retry, while a failed write still leads to a retry.
     */
    suspend fun getInfoOverA4xBle(command: String): String {
        if (bleToken.isNullOrEmpty()) {
            return ""
        }
        var result = ""
        val dataBean = BleDataBean().apply {
            this.bleToken= this@A4xBluetoothManager.bleToken
            this.command=command
            this.msgType="request"
            this.data= "{}"
        }
        val writeOo = withTimeoutOrNull(3000L) { writeDataByA4xBleAsync(dataBean) }
        var writeTime=1
        if (writeOo != null) {
            if (writeOo.success()) {
                // writeTime runs from 1 to 10, so at most ten reads are made per exchange.
                while(writeTime<11&&result.length<=5) {
                    delay(105L)
                    val readOo= withTimeoutOrNull(3000L) { readDataByA4xBleAsync(tag) }
                    if (readOo != null) {
                        if (command == readOo.data?.command){
                            result = readOo.data?.data.toString()
                        }
                    }else{
                        return ""
                    }
                    writeTime++
                }
            }
        }
        // 结果为空或过短时重新请求一遍，最多重试3次
        if (result.length<=5) {
            // Up to three repeats, so at most four exchanges.
            if (retryCount<3) {
                retryCount++
                result = getInfoOverA4xBle(command)
            }
        }
        retryCount=0
        return result
    }

    fun isA4xBleGattConnected():Boolean{
        return connected
    }

    fun setBleToken(bleToken: String) {
        this.bleToken= bleToken
    }

    /**
     * The callback is called later, from the GATT read result. When the service or characteristic
     * is missing, no callback comes, and the async caller is released only by its timeout.
     */
    fun readDataByA4xBle(
        key: String,
        callback:ResultCallback3<BleDataBean>
    ) {
        // 检查权限
        if(!hasBluetoothPermission(MyApp.instance)){
            Logger.e("A4xBluetoothManager","readDataByA4xBle: Missing required Bluetooth permissions")
            callback.onError(-1,"Missing required Bluetooth permissions")
            return
        }
        readCallback= callback
        filterUserSn=key
        // An uninitialized bleGatt throws here; the exception is caught below and reported as an
        // error.
        try{
            val service = bleGatt.getService(serviceUuid)
            val characteristic = service?.getCharacteristic(readCharacteristicUuid)
            if (characteristic != null) {
                bleGatt.readCharacteristic(characteristic)
            }
        } catch (e: SecurityException) {
            // 捕获可能的权限异常并记录详细信息
            Logger.e("A4xBluetoothManager","SecurityException when reading characteristic", e)
            callback.onError(-1,"Missing required Bluetooth permissions: ${e.message}")
        } catch (e: Exception) {
            // 捕获其他可能的异常
            Logger.e("A4xBluetoothManager","Exception when reading characteristic", e)
            callback.onError(-1,"Error reading from BLE: ${e.message}")
        }
    }

    suspend fun readDataByA4xBleAsync(key: String): ApiResult<BleDataBean> =
        suspendCancellableCoroutine { cont ->
            readDataByA4xBle(key, ContinuationCallback(cont))
        }

    /**
     * Writes a request over BLE, then polls for the matching answer.
     * Retries the whole request up to three times while no answer longer than five characters arrives.
     */
    suspend fun <T> requstUpdateInfoOverA4xBle(
        command: String?,
        infoBean: T
    ): String {
        // infoBean is sent as its fastjson text in the data field. The polling and the retry limit
        // are the same as in getInfoOverA4xBle: ten reads per exchange and up to four exchanges.
        var value = ""
        if (bleToken == "") return ""

        val bean = BleDataBean().apply {
            bleToken = this@A4xBluetoothManager.bleToken
            msgType = "request"
            this.command = command
            this.data = JSON.toJSONString(infoBean)
        }
        val writeResult = withTimeoutOrNull(3000L) {
            writeDataByA4xBleAsync(bean)
        }

        if (writeResult?.success() == true) {
            for (i in 1..10) {
                if (value.length > 5) {
                    break
                }
                delay(105)
                val readResult = withTimeoutOrNull(3000L) {
                    readDataByA4xBleAsync(tag)
                }

                if (readResult != null) {
                    if (command == (readResult.data as BleDataBean?)?.command) {
                        value = (readResult.data as BleDataBean?)?.data.toString()
                    }
                }
            }
        }
        if (value.length <= 5 && retryCount < 3) {
            retryCount++
            value = requstUpdateInfoOverA4xBle(command, infoBean)
        }
        retryCount = 0
        return value
    }

    /**
     * closeGATT, a disconnect of a live link and cleanup all clear this listener, so it has to be
     * set again after any of them.
     */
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
            handler.postDelayed({
                startA4xBleScan() // Retry scan after stopping
            }, 2000L)
            return
        }

        // Reset connection state
        closeGATT()

        // Reset retry counter for new scan session
        scanRetryCount = 0

        startBleScan()
    }

    /** 扫描指定 MAC 的 BLE 设备。 */
    @SuppressLint("MissingPermission")
    fun startScanAndFilterByMacAddr(macAddr: String) {
        Logger.i("A4xBluetoothManager", "startScanAndFilterByMacAddr")
        if (!hasBluetoothPermission(MyApp.getInstance())) {
            Logger.e("A4xBluetoothManager", "startScanAndFilterByMacAddr: Missing required Bluetooth permissions")
            scanCallback?.onError(-1, "Missing required Bluetooth permissions")
            return
        }

        // Check if BLE scan is already in progress
        if (scanInProgress) {
            Logger.w("A4xBluetoothManager", "startScanAndFilterByMacAddr: BLE scan already in progress, stopping previous scan")
            stopBleScan()
            // Schedule retry after delay
            handler.postDelayed(MacScanRetryTask(this, macAddr, 3), 2000) // 2 second delay
            return
        }
        // 清理
        closeGATT()
        // The count is reset only here, after the checks above, so a retry that scanInternal
        // schedules keeps its count.
        scanRetryCount = 0
        startMacAddrScan(macAddr)
    }

    /** 通过蓝牙写入 A4x 数据。 */
    @SuppressLint("MissingPermission")
    fun writeDataByA4xBle(
        a4xBlueDataBean: BleDataBean,
        callback: ResultCallback3<Int>
    ) {
        // The request is encoded as TLV and then masked with the bean's own token; completion is
        // reported through handleCharacteristicWrite.
        if (!hasBluetoothPermission(MyApp.getInstance())) {
            Logger.e("A4xBluetoothManager", "writeDataByA4xBle: Missing required Bluetooth permissions")
            callback.onError(-1, "Missing required Bluetooth permissions")
            return
        }

        writeCallback = callback
        // 封装tlv
        try {
            // A null field throws at the !! operator; the exception is caught below and reported
            // through the callback.
            val tlvMap = arrayListOf(
                kTagBleToken to a4xBlueDataBean.bleToken!!.toByteArray(),
                kTagMsgType to a4xBlueDataBean.msgType!!.toByteArray(),
                kTagCommand to a4xBlueDataBean.command!!.toByteArray(),
                kTagData to a4xBlueDataBean.data!!.toByteArray()
            )

            Logger.i("A4xBluetoothManager", "writeDataByA4xBle start ----")
            // 打印原始数据（不输出 bleToken 和 data）
            Logger.i("A4xBluetoothManager", "bleToken: ***, msgType: ${a4xBlueDataBean.msgType}, command: ${a4xBlueDataBean.command}, data: ***")
            // TLV编码
            val tlvEncoded = TlvUtils.encodeTLVData2(tlvMap)
            // 打印TLV编码后的数据长度（编码数据含 bleToken）
            Logger.d("A4xBluetoothManager", "TLV encoded data length: ${tlvEncoded.size}")

            // XOR加密
            val value = TlvUtils.encryptXOR(tlvEncoded, a4xBlueDataBean.bleToken!!)
            // 打印XOR加密后的数据
            Logger.d("A4xBluetoothManager", "XOR encrypted data: ${TlvUtils.toHexString(value)}")
            Logger.i("A4xBluetoothManager", "writeDataByA4xBle end ----")
            val characteristic = bleGatt
                .getService(serviceUuid)
                ?.getCharacteristic(notifyCharacteristicUuid)
            // When the service or characteristic is missing, nothing is written and no callback
            // comes, so the caller's timeout ends the wait.
            characteristic?.value = value
            if (characteristic != null) {
                bleGatt.writeCharacteristic(characteristic)
            }
        } catch (e: SecurityException) {
            Logger.e("A4xBluetoothManager", "SecurityException when writing characteristic", e)
            callback.onError(-1, "Missing required Bluetooth permissions: ${e.message}")
        } catch (e: Exception) {
            Logger.e("A4xBluetoothManager", "Exception when writing characteristic", e)
            callback.onError(-1, "Error writing to BLE: ${e.message}")
        }
    }

    /** writeDataByA4xBle 的 suspend 封装。 */
    suspend fun writeDataByA4xBleAsync(a4xBlueDataBean: BleDataBean): ApiResult<Int> =
        suspendCancellableCoroutine { continuation ->
            writeDataByA4xBle(
                a4xBlueDataBean,
                ContinuationResultCallback(continuation)
            )
        }

    // Short names that the scan, connect and read steps above use for the helpers of this class.
    private fun createScanSettings(): ScanSettings = buildScanSettings()

    private fun hasRequiredPermissions(context: Context): Boolean = hasBluetoothPermission(context)

    private fun getBluetoothLeScanner(): BluetoothLeScanner? = getLeScanner()

    private fun getBluetoothAdapter(): BluetoothAdapter? = resolveBluetoothAdapter()

    private fun startScan() = startBleScan()

    private fun startScanByMacAddress(macAddr: String?) = startMacAddrScan(macAddr)

    /**
     * Retries for other error codes go to onScanFailed, which checks the maxRetries cap.
     */
    private fun scheduleScanRetry(errorCode: Int, retry: () -> Unit) = onScanFailed(errorCode, retry)

    private fun onMatchedDevice(result: ScanResult) = notifyScanResult(result)

    private fun onDeviceMatched(result: ScanResult) = notifyScanResult(result)

    private suspend fun handleStatus133() = handleGattCache()

    /**
     * executeGattConnection passes the attempt number before it is raised, so a reset can start
     * only at attempts 0 to 6.
     */
    private suspend fun updateStatus133Count(count: Int, attempt: Int): Int = handleConnectionError(count, attempt)

    private suspend fun delayBeforeRetry(attempt: Int) = waitBeforeRetry(attempt)

    /** The first device that the filtered scan reports; the scan stops with it. */
    private suspend fun findFirstDevice(userSn: String, macAddr: String, bluetoothLeScanner: BluetoothLeScanner): BluetoothDevice? =
        createScanFlow(bluetoothLeScanner, macAddr, userSn).first().device

    /**
     * Sends each scan result into the flow's channel; a failed scan goes to handleDeviceScanFailure.
     */
    class DeviceScanCallback(
        private val manager: A4xBluetoothManager,
        private val scanner: BluetoothLeScanner,
        private val channel: ProducerScope<ScanResult>,
    ) : ScanCallback() {
        /**
         * callbackFlow buffers results by default; trySend drops a result without throwing when
         * the buffer is full or the channel is closed.
         */
        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            if (result != null) {
                channel.trySend(result)
            }
        }

        /**
         * The failing callback is passed on so handleDeviceScanFailure can stop it on
         * ALREADY_STARTED.
         */
        override fun onScanFailed(errorCode: Int) {
            manager.handleDeviceScanFailure(errorCode, scanner, this, channel)
        }
    }

    /**
     * Follows one connection attempt: the waiting caller gets the gatt once its services are known,
     * or null when the link drops first. Reads and writes go to the manager's handlers.
     */
    class GattConnectionCallback(
        private val continuation: CancellableContinuation<BluetoothGatt?>,
        private val manager: A4xBluetoothManager,
    ) : BluetoothGattCallback() {
        /**
         * gattStatus is stored before the handlers run, so executeGattConnection can read the
         * status of a failed attempt.
         */
        override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
            manager.gattStatus = status
            when (newState) {
                BluetoothProfile.STATE_CONNECTED -> manager.handleConnectedState(gatt, status)
                BluetoothProfile.STATE_DISCONNECTED -> {
                    manager.handleDisconnectedState(gatt, status)
                    // A drop before discovery finishes ends the wait with null; the isActive check
                    // ignores drops that come after the wait has ended.
                    if (continuation.isActive) continuation.resume(null)
                }
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
            if (continuation.isActive) {
                // A discovery that fails resumes with null, so the attempt counts as failed.
                continuation.resume(if (status == BluetoothGatt.GATT_SUCCESS) gatt else null)
            }
        }

        override fun onCharacteristicWrite(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic, status: Int) {
            manager.handleCharacteristicWrite(characteristic, status)
        }

        @Deprecated("Deprecated in Java")
        override fun onCharacteristicRead(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic, status: Int) {
            // A read that succeeds is decoded and unmasked; a failed read is reported as an error
            // to the current readCallback.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                manager.handleSuccessfulCharacteristicRead(characteristic)
            } else {
                manager.handleFailedCharacteristicRead(status)
            }
        }
    }
}
