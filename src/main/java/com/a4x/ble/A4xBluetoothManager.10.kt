package com.a4x.ble

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.os.Handler
import android.os.Looper
import app.ble.bean.ScanedDeviceBean
import com.a4x.ble.utils.JsonParseUtils
import com.a4x.ble.utils.Logger
import com.a4x.ble.utils.PinGenerator
import com.ai.addxbase.ApiResult
import com.ai.addxbase.ResultCallback3
import com.ai.addxbase.contentprovider.MyApp
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

class A4xBluetoothManager {

	suspend fun autoConnectA4xGattByUser(userSN: String): Boolean {
		Logger.i("A4xBluetoothManager", "autoConnectA4xGattByUser")
		// 检查必要的权限
		if (!hasBluetoothPermission(MyApp.instance)) {
			Logger.e("A4xBluetoothManager", "autoConnectA4xGattByUser: Missing required Bluetooth permissions")
			return false
		}

		// An existing connection is reused as is, with no scan and no new pincode exchange.
		if (connected) {
			return true
		}
		// Scanning gets at most 30 seconds. On timeout the result is null and the call returns
		// false, the same as for a non-zero code.
		val result = withTimeoutOrNull(30000L) {
			discoverAndSelectDeviceOverA4xBleAsync(userSN)
		}
		if (result == null || result.code != 0) {
			return false
		}
		val scannedDevBean: ScanedDeviceBean? = result.data
		val device: BluetoothDevice = scannedDevBean?.scanedResult?.device!!

		val pairConn = connectA4xGATT(device)
		val conn = pairConn.first
		// closeGATT only acts while connected is true, so after a failed connect it may change
		// nothing.
		if (conn == null) {
			closeGATT()
			return false
		}
		val pincode = PinGenerator.generatePincode(userSN).toString()
		val response = exchangePincode(pincode)
		// Responses of five characters or fewer count as failure and are not parsed.
		if (response.length > 5) {
			val resultJson = JsonParseUtils.parseJsonSafely(response) ?: return false
			val code = JsonParseUtils.getIntSafely(resultJson, "code")
			if (code == 0) {
				bleToken =
					JsonParseUtils.getStringSafely(resultJson, "bleToken")
				version = JsonParseUtils.getStringSafely(resultJson, "version")
				userSn = userSN
				curVersion =
					JsonParseUtils.getStringSafely(resultJson, "curVersion")
				// Version, user serial and curVersion are stored even when no token comes back.
				// Only a non-empty bleToken counts as success.
				return !(bleToken == null || bleToken.isNullOrEmpty())
			}
		}
		return false
	}

	/**
	 * 指定发现具体的的MacAddr的设备
	 */
	fun autoSelectDeviceOverA4xBle(
		macAddr: String,
		callBack: ResultCallback3<ScanedDeviceBean>
	) {
		// The filter and callback are set before the scan starts, so they are in place when it
		// begins.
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
		Logger.i("A4xBluetoothManager", "cleanup: releasing BLE resources")

		// 停止执行中的扫描
		stopBleScan()

		// 关闭GATT连接
		closeGATT()

		// 重置状态
		scanInProgress = false
		retryCount2 = 0
		connectState = 0
		lastScanTime = 0L
		connectStartTime = 0L

		// 清理Handler
		gattCallbackHolder?.apply {
			// The pending timeout task is removed before its reference is dropped. Otherwise it
			// could still run on the main looper after cleanup.
			scanHandler.removeCallbacks(this)
		}
		gattCallbackHolder = null
		scanCallback2 = null

		// 清除敏感信息
		bleToken = ""
		userSn = ""
		filterMacAddr = ""

		// 清除监听器引用
		connectionListener = null

		// 重置GATT状态
		gattStatus = -1
	}

	/** 断开ble的gatt连接也会 清空Token */
	fun closeGATT() {
		Logger.i("A4xBluetoothManager", "closeGATT() isA4xBleGattConnected is $connected")
		// When not connected, nothing is cleared or closed, including the token and curVersion.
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

	///////////////////////////////////////////////////// 内 部 成 员 ////////////////////////////////////////////
	private lateinit var bleGatt: BluetoothGatt
	private var gattCallbackHolder: ScanTimeoutTask? = null

	private var connectState: Int = 0

	private var connected = false

	private var scanCallback: ResultCallback3<ScanedDeviceBean>? = null
	private var scanCallback2: ScanCallback? = null

	internal var lastScanTime: Long = 0L

	private var retryCount2 = 0

	private var connectStartTime: Long = 0L

	private var connectionListener: ConnectionListener? = null

	@Volatile  //声明为 @Volatile
	private var bluetoothManager: BluetoothManager? = null

	//业务相关
	private var bleToken: String? = null
	private var userSn: String? = null
	private var filterMacAddr: String? = null
	private var version: String? = null
	private val handler: Handler = Handler(Looper.getMainLooper())
	/**
	 * Tasks posted here run on the main thread.
	 */
	private var scanHandler: Handler = Handler(Looper.getMainLooper())
	var gattStatus = -1
	var curVersion: String? = null
}
