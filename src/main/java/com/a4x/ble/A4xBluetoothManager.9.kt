package com.a4x.ble

import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.os.Handler
import android.os.Looper
import bean.BleDeviceBinder
import com.a4x.ble.utils.JsonParseUtils
import com.a4x.ble.utils.Logger
import com.a4x.ble.utils.PinGenerator
import com.ai.addxbase.ResultCallback3
import com.ai.addxbase.contentprovider.MyApp
import java.util.UUID
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay

/**
 * Core Bluetooth manager class that handles device scanning and GATT connections
 */
class A4xBluetoothManager {

    private var gattCallbackHolder: ScanTimeoutRunnable? = null
    private var connected = false
    private var deviceBinderCallback: ResultCallback3<BleDeviceBinder>? = null
    private var scanCallback2: ScanCallback? = null
    internal var lastScanTime = 0L
    private var retryCount2 = 0
    private var connectionListener: ConnectionStateListener? = null
    @Volatile
    private var bluetoothManager: BluetoothManager? = null
    private var bleToken: String? = null
    private var userSn: String? = null
    private var filterMacAddr: String? = null
    private var version: String? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    private var scanHandler = Handler(Looper.getMainLooper())
    private var curVersion: String? = null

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
            scanCallback2 = null
            retryCount2 = 0
            return
        }
        
        scanCallback2?.let {
            try {
                getLeScanner()?.stopScan(it)
                Logger.i(TAG, "stopA4xBleScan: BLE scan stopped")
            } catch (e: SecurityException) {
                Logger.e(TAG, "stopA4xBleScan: SecurityException - missing required permissions", e)
            } catch (e: Exception) {
                Logger.e(TAG, "stopA4xBleScan: Error stopping scan", e)
            } finally {
                // Runs even when stopScan throws, so a failed stop still marks the scanner free
                // and restarts the lastScanTime clock.
                scanInProgress = false
                lastScanTime = System.currentTimeMillis()
                scanCallback2 = null
                retryCount2 = 0
            }
        }
    }

    private suspend fun awaitScanRetry() {
        val TAG = "A4xBluetoothManager"
        // Waits 2000 ms only when a scan was running, giving the stopped scan time to release the
        // scanner.
        if (scanInProgress) {
            Logger.w(TAG, "getBluetoothDevice: Scanner is busy, waiting for it to become available")
            stopBleScan()
            delay(2000)
        }
    }

    suspend fun autoConnectA4xGatt(bleMacAddr: String?, userSN: String?): Boolean {
        val TAG = "A4xBluetoothManager"
        Logger.i(TAG, "autoConnectA4xGatt")
        
        // Check if permissions are granted
        if (!hasBluetoothPermission(MyApp.instance)) {
            Logger.e(TAG, "autoConnectA4xGatt: Missing required Bluetooth permissions")
            connectionListener?.onConnectionStateChange(ConnectionState.DISCONNECTED)
            return false
        }
        
        // Returns before any CONNECTING notification and without repeating the pincode exchange.
        if (connected) return true
        
        connectionListener?.onConnectionStateChange(ConnectionState.CONNECTING)
        // A null MAC address throws here, after CONNECTING has already been reported.
        val device =    getBluetoothDeviceByMacAddr(bleMacAddr!!)
        if (device == null) {
            Logger.e(TAG,"autoConnectA4xGatt: Failed to get device with MAC address $bleMacAddr" )
            connectionListener?.onConnectionStateChange(ConnectionState.DISCONNECTED)
            return false
        }
        
        // This local shadows the connected field, which this method reads but never sets.
        val connected = coroutineScope {
             connectA4xGATT( device)
        }
        // A null first element means no GATT link; the GATT is closed before returning so a later
        // attempt starts fresh.
        if(connected.first ==null){
            connectionListener?.onConnectionStateChange(ConnectionState.DISCONNECTED)
            closeGATT()
            return false
        }
        val pincode = PinGenerator.generatePincode(userSN).toString()
        
        val result = exchangePincode( pincode)

        // Replies of five characters or fewer are treated as failure without trying to parse them.
        if (result.length <=5){
             connectionListener?.onConnectionStateChange(ConnectionState.DISCONNECTED)
            return false
        }

       val jsonObject = JsonParseUtils.parseJsonSafely(result)
        if (jsonObject == null) {
            return false
        }
        val code = JsonParseUtils.getIntSafely(jsonObject, "code")
        if (code != 0){
            
            connectionListener?.onConnectionStateChange(ConnectionState.DISCONNECTED)
            return false
        }
        
       
        // Session fields are stored only after code 0, even when bleToken is empty; the return
        // value then reports failure.
        bleToken = JsonParseUtils.getStringSafely(jsonObject, "bleToken")
        version = JsonParseUtils.getStringSafely(jsonObject, "version")
        userSn = userSN
        filterMacAddr = bleMacAddr
        curVersion = JsonParseUtils.getStringSafely(jsonObject, "curVersion")
        
        return  !bleToken.isNullOrEmpty()
    }


    
    companion object {
        // Singleton instance using lazy delegate
        @JvmStatic
        val instance: A4xBluetoothManager by lazy {
            A4xBluetoothManager()
        }
        // Scan control flag
        private var scanInProgress = false
        private lateinit var  serviceUuid2:UUID
    }
}
