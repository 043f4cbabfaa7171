/*
 * Runs Bluetooth LE scans for registered listeners and reports devices whose advertisement string
 * starts with "XX", at most once per string per listener. startSearch makes sure the adapter is
 * on, stores a ListenerScanCallback in mListenerMap with an empty set of seen strings, and starts
 * the scan. The ApiResult it returns holds a stop action. Each scan result is classified by prefix
 * and service data, parsed into a ScanedDeviceBean by processScanResult, checked against the seen
 * set and passed to the listener. stopSearch removes the entry at once, but stops the platform
 * scan only three seconds later on the main thread.
 */
package com.a4x.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.ParcelUuid
import app.ble.bean.ScanedDeviceBean
import app.bluetooth.BlePermissionChecker
import com.a4x.ble.utils.BleParseUtil
import com.a4x.ble.utils.Logger
import com.ai.addxbase.contentprovider.MyApp
import com.alibaba.fastjson.JSON
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.HashSet
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * One shared scanner reached through get(). Every listener gets its own ScanCallback, so several
 * scans can run side by side.
 */
@SuppressLint("NewApi")
class BleFoundManager {

    companion object {

        /** Starts a BLE scan on the manager's scanner, reporting results to callback. */
        @JvmStatic
        fun startScan(manager: BleFoundManager, callback: ScanCallback) {
            manager.bluetoothLeScanner?.startScan(callback)
        }

        private val matterUuid = lazy {
            ParcelUuid(UUID.fromString("00010000-0001-11E1-AC36-0002A5D5C51B"))
        }
        /**
         * Created on the first get() under synchronization, so all callers share one instance and
         * one adapter.
         */
        private val instanceHolder: Lazy<BleFoundManager> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            BleFoundManager()
        }

        fun get(): BleFoundManager {
            return instanceHolder.value
        }
    }

    /**
     * Read once at construction from the application context. startSearch and stopSearch check its
     * enabled state on every call.
     */
    private val bluetoothAdapter: BluetoothAdapter =
        MyApp.getInstance().getSystemService(Context.BLUETOOTH_SERVICE).let {
            (it as BluetoothManager).adapter
        }
    private var bluetoothLeScanner: BluetoothLeScanner? = null
    /**
     * Maps each listener to its scan callback and to the set of parsed advertisement strings
     * already delivered to it. An entry exists from startSearch until stopSearch.
     */
    var mListenerMap = ConcurrentHashMap<ScanResultListener, Pair<ScanCallback, HashSet<String>>>()

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Returns an ApiResult with an empty action when scan permission is missing or the adapter is
     * still disabled after the enable request. Otherwise the action calls stopSearch for this
     * listener.
     */
    fun startSearch(listener: ScanResultListener): Runnable {
        A4xBluetoothManager.getInstance().closeGATT()
        if (BlePermissionChecker.isBleScanPermissionOk(MyApp.getInstance())) {
            if (!bluetoothAdapter.isEnabled) {
                bluetoothAdapter.enable()
            }

            if (!bluetoothAdapter.isEnabled) {
                return Runnable { }
            }

            bluetoothLeScanner = bluetoothAdapter.bluetoothLeScanner

            // Calling again with the same listener replaces its map entry with a fresh callback
            // and an empty seen set.
            synchronized(this) {
                val oo = ListenerScanCallback(listener)
                mListenerMap.get(listener)?.let { bluetoothLeScanner?.stopScan(it.first) }
                mListenerMap.set(listener, Pair(oo, HashSet()))
                Logger.i("BleFoundManager", "startScanning callback hashCode:" + oo.hashCode())
                bluetoothLeScanner?.startScan(oo)
            }
            return Runnable {
                stopSearch(listener)
            }
        }

        return Runnable { }
    }

    /**
     * Does nothing when the adapter is off. Otherwise the entry is removed at once and the
     * callback is stopped 3000 ms later; an exception from stopScan is only logged.
     */
    fun stopSearch(listener: ScanResultListener) {
        if (bluetoothAdapter.isEnabled) {
            val callback = if (mListenerMap.get(listener) != null) {
                mListenerMap.get(listener)!!.first
            } else {
                null
            }
            if (mListenerMap.get(listener) != null) {
                mListenerMap.get(listener)!!.second.clear()
            }
            mListenerMap.remove(listener)
            Logger.d(
                "BleFoundManager", "startScanning ==========>callback hashCode:${callback?.hashCode()}"
            )
            mainHandler.postDelayed({
                try {
                    bluetoothLeScanner?.stopScan(callback)
                } catch (e: Exception) {
                    Logger.d("BleFoundManager", "stop ble scan failed")
                }
            }, 3000)
        }
    }

    inner class ListenerScanCallback(var listener: ScanResultListener) : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            result?.let {
                val mParseString = BleParseUtil.parse(result)

                mParseString?.let {
                    Logger.d("BleFoundManager", "onScanResult + mParseString:$it")
                    // Order matters. An "XX" string with service data is type 3, a plain "XX"
                    // string type 2, "AX" type 1 and service data alone type 0. Only the first
                    // match runs, and processScanResult then drops types 0 and 1.
                    if (isMatterDevice(result) && isA4xTwoWayBluetooth(result)) {
                        processScanResult(3, it, result)

                    } else if (isA4xTwoWayBluetooth(result)) {
                        //双向蓝牙
                        processScanResult(2, it, result)
                    } else if (isA4xOneWayBluetooth(result)) {
                        // 单向蓝牙 "AX"
                        processScanResult(1, it, result)
                    } else if (isMatterDevice(result)) {
                        // matter
                        processScanResult(0, it, result)
                    }
                }
            }
            super.onScanResult(callbackType, result)
        }

        override fun onScanFailed(errorCode: Int) {
            super.onScanFailed(errorCode)
        }

        /**
         * Batched results are only logged, never classified or passed to the listener.
         */
        override fun onBatchScanResults(results: MutableList<ScanResult>) {
            Logger.d("BleFoundManager","onBatchScanResults results = ${JSON.toJSONString(results)}")
            super.onBatchScanResults(results)
        }

        /**
         * The parsed string has a two-character prefix, a two-digit version at indexes 2–3 and a
         * one-digit reset flag at index 4. For example "XX000ABC" gives version 0, reseted 0 and
         * user SN "ABC". A non-numeric field ends the method with no callback.
         */
        private fun processScanResult(adType: Int, mParseString: String, result: ScanResult) {
            Logger.d("BleFoundManager", "processScanResult mParseString = $mParseString")
            if (adType <= 1) return
            if (mParseString.length < 5) return
            val version = mParseString.substring(2, 4).toIntOrNull() ?: return
            val reseted = mParseString.substring(4, 5).toIntOrNull() ?: return
            val scanedBean = ScanedDeviceBean().apply {
                setAdvertiseType(adType)
                setVersion(version)
                setReseted(reseted)
            }
            // Version 1 reads its status fields from the raw hex form instead. Any other version
            // is reported with no user SN set.
            when (version) {
                0 -> {
                    scanedBean.setUserSn(mParseString.substring(5))
                }

                1 -> {
                    val dataHexString = BleParseUtil.parseToHexString(result)
                    Logger.d("BleFoundManager", "processScanResult dataHexString = " + dataHexString)
                    dataHexString?.let {
                        // Status fields and the user SN sit at fixed offsets of the advertisement hex string
                        if (it.length < 24) return
                        // Each pair of hex characters is one byte. Characters 10–13 form a
                        // two-byte value, 14–19 three one-byte values, 20–23 are skipped, and the
                        // rest decodes to the ASCII user SN. Because let is inline, each return
                        // leaves processScanResult, so a short or malformed string reports
                        // nothing.
                        val supportBindFlow = it.substring(10, 14).toIntOrNull(16) ?: return
                        val networkConnectivity = it.substring(14, 16).toIntOrNull(16) ?: return
                        val singleValue = it.substring(16, 18).toIntOrNull(16) ?: return
                        val bindConnectionStatus = it.substring(18, 20).toIntOrNull(16) ?: return

                        scanedBean.setSupportBindFlow(supportBindFlow)
                        scanedBean.setNetworkConnectivity(networkConnectivity)
                        scanedBean.setSingleValue(singleValue)
                        scanedBean.setBindConnectionStatus(bindConnectionStatus)

                        val userSnAscii = BleParseUtil.hexStringToAscii(it.substring(24))
                        scanedBean.setUserSn(userSnAscii)
                    }
                }
            }
            // Dedup is keyed by the parsed string for each listener: the first sighting is
            // recorded and delivered, and later identical ones are dropped. With no map entry
            // nothing is recorded, and every result is delivered.
            val setPair = mListenerMap.get(listener)
            val isExistSet = setPair?.second?.contains(mParseString)?:false

            if (!isExistSet && setPair!= null){
                setPair.second.add(mParseString)
            }
            if (!isExistSet) {
                listener.onScanResult(scanedBean, result)
                Logger.d("BleFoundManager","processScanResult scanedBean = $scanedBean")
            }
        }

        /**
         * 是否为 "AX" 开头的单向广播
         */
        private fun isA4xOneWayBluetooth(result: ScanResult): Boolean {
            val scanResult = BleParseUtil.parse(result)
            return scanResult != null && !scanResult.isEmpty() && scanResult.startsWith("AX")
        }

        /**
         * 是否为 "XX" 开头的双向蓝牙广播
         */
        private fun isA4xTwoWayBluetooth(result: ScanResult): Boolean {
            val scanResult = BleParseUtil.parse(result)
            return scanResult != null && !scanResult.isEmpty() && scanResult.startsWith("XX")
        }

        private fun isMatterDevice(result: ScanResult): Boolean {
            result.scanRecord?.bytes?.let { advData ->
                // Looks for a service data (0x16) AD type in the raw advertisement
                val buffer = ByteBuffer.wrap(advData).apply { order(ByteOrder.LITTLE_ENDIAN) }
                // The walk reads a length byte, then a type byte. A zero length, or fewer than
                // three bytes left, ends it with false.
                while (buffer.remaining() > 2) {
                    val length = (buffer.get().toInt() and 0xFF)
                    if (length == 0) break
                    val type = (buffer.get().toInt() and 0xFF)
                    when (type) {
                        0x16 -> return true
                    }
                    buffer.position(minOf(buffer.limit(), buffer.position() + length - 1))
                }
            }
            return false
        }

    }
}
