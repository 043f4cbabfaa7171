package com.a4x.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.Handler
import android.os.Looper
import app.ble.bean.BleDataBean
import app.ble.bean.ScanedDeviceBean
import com.a4x.ble.utils.Logger
import com.a4x.ble.utils.TlvUtils
import com.ai.addxbase.ResultCallback3
import com.ai.addxbase.contentprovider.MyApp

@SuppressLint("MissingPermission", "StaticFieldLeak")
class A4xBluetoothManager private constructor() {

    ////// field /////
    private var bluetoothGatt: BluetoothGatt? = null
    @Volatile
    private var bluetoothManager: BluetoothManager? = null
    private var bleDevice: BluetoothDevice? = null
    private val handler: Handler = Handler(Looper.getMainLooper())
    private val maxRetries: Int = 5
    private var retryCount2: Int = 0
    private var lastScanTime: Long = 0L
    private var connectStartTime: Long = 0L
    private var scanHandler: Handler = Handler(Looper.getMainLooper())
    private var gattCallbackHolder: DataChannelTracker? = null
    private var filterUserSn: String? = null
    private var filterMacAddr: String? = null
    var bleToken: String? = null
    private var bleData: BleDataBean? = null
    private var readCallback: ResultCallback3<BleDataBean>? = null

    private var scanCallback: ResultCallback3<ScanedDeviceBean>? = null
    private var scanCallback2: ScanCallback? = null

     public fun setScanCallback(callback: ResultCallback3<ScanedDeviceBean>) {
        this.scanCallback = callback
    }


    internal  fun startBleScan() { restartScan() }
    internal  fun stopScan() {
        try {
            val scanner = getLeScanner()
            if (scanner != null) {
                scanner.stopScan(scanCallback2)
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

    private fun restartScan() {
        stopScan()
        if (!scanInProgress) {
            startScanAndFilterByMacAddr2(filterMacAddr)
        }
    }

    // Accepts the scanned device if its MAC equals the filter exactly, ignoring ':' or by the last 6 hex digits
    private fun handleScanResult(result: ScanResult) {
        val device = result.device
        val address = device.address
        val rssi = result.rssi
        Logger.i("A4xBluetoothManager", "MAC address scan found device: $address, RSSI: $rssi, name: ${device.name}")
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

    private fun handleSuccessfulCharacteristicRead(characteristic: BluetoothGattCharacteristic) {
        Logger.i("A4xBluetoothManager", "onCharacteristicRead: ${characteristic.uuid} -> GATT_SUCCESS")
        val value = characteristic.value ?: return
        if (value.isNotEmpty()) {
            Logger.d("A4xBluetoothManager", "onCharacteristicRead: xordata=${TlvUtils.toHexString(value)}")
        }
        val tlvData = TlvUtils.decryptXOR(value, bleToken)
        if (TlvUtils.toHexString(tlvData).length > 0) {
            Logger.d("A4xBluetoothManager", "onCharacteristicRead: tlvData=${TlvUtils.toHexString(tlvData)}")
        }
        if (TlvUtils.toHexString(tlvData).length <= 5) {
            readCallback?.onSuccess(0, "read data error", BleDataBean())
        } else {
            val tlv = TlvUtils.decodeTLVData2(tlvData)
            val data = BleDataBean()
            data.bleToken = tlv.getString(kTagBleToken)
            data.command = tlv.getString(kTagCommand)
            data.msgType = tlv.getString(kTagMsgType)
            data.data = tlv.getString(kTagData)
            bleData = data
            Logger.i("A4xBluetoothManager", "onCharacteristicRead: data=$bleData")
            readCallback?.onSuccess(0, "success", bleData)
        }
    }

    // scanCallback2 是系统的
    private fun scheduleScanTimeout(settings: ScanSettings, filters: List<ScanFilter>) {
        scanHandler.removeCallbacksAndMessages(null)
        gattCallbackHolder?.let { scanHandler.removeCallbacks(it) }

        gattCallbackHolder = DataChannelTracker {
            Logger.w("A4xBluetoothManager", "Scan timeout reached (15 seconds), stopping scan")
            try {
                val scanner = getLeScanner()
                if (scanner != null) {
                    scanner.stopScan(scanCallback2)
                } else {
                    Logger.w("A4xBluetoothManager", "Cannot stop scan in timeout handler - missing permissions")
                }
                scanInProgress = false
                lastScanTime = System.currentTimeMillis()
                scanHandler.postDelayed({
                    try {
                        if (hasRequiredPermissions(MyApp.instance)) {
                            getLeScanner()?.startScan(filters, settings, scanCallback2)
                            connectStartTime = System.currentTimeMillis()
                            scanHandler.postDelayed(gattCallbackHolder!!, 15000L)
                        } else {
                            Logger.e("A4xBluetoothManager", "Cannot restart scan - missing required permissions")
                            scanInProgress = false
                        }
                    } catch (e: Exception) {
                        Logger.e("A4xBluetoothManager", "Error restarting scan in timeout handler", e)
                    }
                }, 100L * 1)
            } catch (e: Exception) {
                Logger.e("A4xBluetoothManager", "Error stopping scan in timeout handler", e)
            }
        }
        scanHandler.postDelayed(gattCallbackHolder!!, 15000L)
    }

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

    internal fun startScanAndFilterByMacAddr2(macAddr: String?) {
        if (!scanInternal("startScanAndFilterByMacAddr") { startScanAndFilterByMacAddr2(macAddr) }) {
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
        scanCallback2 = ShareDeviceResponse(this, macAddr)

        val scanner = getLeScanner()
        if (scanner == null) {
            handleScanFailure("startScanAndFilterByMacAddr", notify = true)
            return
        }

        try {
            scheduleScanTimeout(settings, filters)
            scanner.startScan(filters, settings, scanCallback2)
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
            if (retryCount2 < maxRetries) {
                Logger.w("A4xBluetoothManager", "Retrying scan after exception: ${e.message}")
                handler.postDelayed({ startScanAndFilterByMacAddr2(macAddr) }, 1000L)
            } else {
                scanCallback?.onError(-1, "Failed to start BLE scan: ${e.message}")
            }
        }
    }

    public fun startScanAndFilterByMacAddr(user_sn: String?, macAddr: String?, callback: ResultCallback3<ScanedDeviceBean>?) {
        // Clean up previous callback before setting new one
        this.scanCallback = null
        this.scanCallback2 = null
        // 停掉以前的散播
        stopScan()
        // 寫現在的需求
        this.scanCallback = callback
        this.filterUserSn = user_sn
        this.filterMacAddr = macAddr
        // start scan
        startScanAndFilterByMacAddr2(macAddr)
    }

    companion object {
        private var scanInProgress = false

        val kTagBleToken: Byte = 0x01
        val kTagMsgType: Byte = 0x02
        val kTagCommand: Byte = 0x03
        val kTagData: Byte = 0x04

        private val instance: A4xBluetoothManager by lazy { A4xBluetoothManager() }

        @JvmStatic
        fun getInstance(): A4xBluetoothManager = instance
    }

}
