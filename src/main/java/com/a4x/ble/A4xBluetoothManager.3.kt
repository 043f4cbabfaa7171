package com.a4x.ble

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.os.Handler
import android.os.Looper
import com.a4x.ble.utils.BleLog
import com.belvovia.common.utils.LogUtils
import com.ai.addxbase.ResultCallback3
import java.util.Locale
import kotlinx.coroutines.channels.dzees_1765941990_00O0oOO00

class A4xBluetoothManager {

    companion object {
        val instance: A4xBluetoothManager get() = instanceLazy.value

        val kTagMsgType: Byte
        val kTagCommand: Byte
        val kTagData: Byte
        val kTagBleToken: Byte

        private val requiredPermissions: Array<String>
        private var isScanning = false
    }

	// BLE 连接参数
	@Volatile
	private var bluetoothManager: BluetoothManager? = null

	// 回调
	private var connectionListener: ConnectionListener? = null
	private var writeCallback: ResultCallback3<Int>? = null
	private var readCallback: ResultCallback3<BleBeans.BleDataBean>? = null
	private var scanCallback: ResultCallback3<BleBeans.BleScanResult>? = null

	// 扫描参数
	private var lastScanTime: Long = 0
	private var lastScanErrorCode = 0
	private var retryCount = 0
	private var gattStatus: Int = 0

	// 用户参数
	private var userSN: String? = null

	// 控制变量
	private var connected = false
	private var connectedAddress: String? = null
	private var scanHandler = Handler(Looper.getMainLooper())
	private val handler = Handler(Looper.getMainLooper())
	private var curVersion: String? = null

	private fun handleCharacteristicWrite(characteristic: BluetoothGattCharacteristic, status: Int) {
		BleLog.i("A4xBluetoothManager", "onCharacteristicWrite: " + characteristic.uuid + " -> " + status)
		if (status == BluetoothGatt.GATT_SUCCESS) {
			BleLog.i("A4xBluetoothManager", "onCharacteristicWrite: success, uuid=" + characteristic.uuid)
			// The GATT status is only logged. Callers get 0 on success and -1 on any failure.
			writeCallback?.onSuccess(0, "success")
		} else {
			BleLog.e(
				"A4xBluetoothManager",
				"onCharacteristicWrite: failed, uuid=" + characteristic.uuid + ", status=" + status
			)
			writeCallback?.onError(-1, "error")
		}
	}

	private fun handleConnectedState(gatt: BluetoothGatt?, status: Int) {
		if (status == BluetoothGatt.GATT_SUCCESS) {
			BleLog.i("A4xBluetoothManager", "Device connected successfully, onConnectionStateChange:GATT_SUCCESS")
			connected = true
			connectionListener?.onConnectionStateChange(ConnectionState.CONNECTED)
			// Discovery starts only on success, after the connected flag is set and the listener
			// is told. Other statuses change nothing here.
			gatt?.discoverServices()
		}
	}

	private fun handleDeviceScanFailure(
		errorCode: Int,
		scanner: BluetoothLeScanner,
		callback: ScanCallback,
		channel: dzees_1765941990_00O0oOO00<*>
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
				// These delayed closes carry no cause, so receivers see a normal end. Only
				// unlisted codes close the channel with an exception.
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
			// Both branches close the GATT 100 ms later on the main looper, after any refresh
			// attempt.
			handler.postDelayed({ gatt?.close() }, 100L)
		} else {
			handler.postDelayed({ gatt?.close() }, 100L)
		}
		// State is reset only if a connection had succeeded. Clearing the listener means later
		// state changes go unreported until a new one is set.
		if (connected) {
			connectedAddress = ""
			connected = false
			connectionListener = null
			gattStatus = -1
		}
	}

	private fun handleFailedCharacteristicRead(status: Int) {
		BleLog.e("A4xBluetoothManager", "onCharacteristicRead: failed with status=$status")
		// Every failed read reaches the callback as -1, whatever the status.
		readCallback?.onError(-1, "error")
	}

	private fun handleMacAddrScanFailure(errorCode: Int, macAddr: String?, callback: ScanCallback) {
		lastScanErrorCode = errorCode
		BleLog.e("A4xBluetoothManager", "onScanFailed with error code: $errorCode")
		isScanning = false
		when (errorCode) {
			ScanCallback.SCAN_FAILED_ALREADY_STARTED -> {
				BleLog.w("A4xBluetoothManager", "Scan already started - stopping and restarting")
				// Same retry rules as handleScanFailure, but each retry reuses macAddr.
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

	private fun handleMacAddrScanResult(result: ScanResult, macAddr: String?) {
		val device = result.device
		val address = device.address
		val rssi = result.rssi
		BleLog.i(
			"A4xBluetoothManager",
			*arrayOf<Any>("MAC address scan found device: $address, RSSI: $rssi, name: ${device.name}")
		)
		// With no target, no result is ever passed to onMatchedDevice.
		if (macAddr.isNullOrEmpty()) {
			return
		}
		val normalizedAddress = address.replace(":", "").lowercase(Locale.getDefault())
		val normalizedTarget = macAddr.replace(":", "").lowercase(Locale.getDefault())
		// Matching tries four rules in order: exact case-insensitive, then colons stripped and
		// lowercased, then the last 6 normalized characters, then device name against userSN. For
		// target "AA:BB:CC:DD:EE:FF" the suffix is "ddeeff", so "11:22:33:DD:EE:FF" matches by
		// suffix.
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
			// An empty SN would match every name, since contains("") is always true, so it returns
			// instead.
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
		onMatchedDevice(result)
	}

	private fun handleScanFailure(errorCode: Int, callback: ScanCallback) {
		lastScanErrorCode = errorCode
		BleLog.e("A4xBluetoothManager", "onScanFailed with error code: $errorCode")
		// Cleared on every failure, including the unsupported case, which is not retried.
		isScanning = false
		when (errorCode) {
			ScanCallback.SCAN_FAILED_ALREADY_STARTED -> {
				BleLog.w("A4xBluetoothManager", "Scan already started - stopping and restarting")
				// If no scanner is available, the stop is skipped but the restart is still
				// scheduled.
				getBluetoothLeScanner()?.stopScan(callback)
				// Retry delays: 1000 ms when already started, 3000 ms on registration failure,
				// 2000 ms on internal error. Other codes go through scheduleScanRetry.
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
				// This case ends scanning and reports the error without any retry.
				scanCallback?.onError(-1, "BLE scanning not supported on this device")
			}
			else -> {
				scheduleScanRetry(errorCode) { startScan() }
			}
		}
	}

}
