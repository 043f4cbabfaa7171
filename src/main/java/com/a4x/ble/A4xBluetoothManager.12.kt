package com.a4x.ble

import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import com.a4x.ble.BleDeviceBinder.BleDataBean
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

class A4xBluetoothManager private constructor() {

    companion object {
        private val instanceLazy: Lazy<A4xBluetoothManager> = lazy { A4xBluetoothManager() }
        val instance: A4xBluetoothManager
            get() = instanceLazy.value

        val kTagBleToken = 0x01.toByte()
        val kTagMsgType = 0x02.toByte()
        val kTagCommand = 0x03.toByte()
        val kTagData = 0x04.toByte()
    }
    @Volatile
    private var bluetoothManager: BluetoothManager? = null
    private var retryCount = 0

    private var scanCallback2: ScanCallback? = null

    var filterMacAddr: String? = ""
        private set
        get() {
            return field
        }
    var filterUserSN: String? = ""
        private set
        get() {
            return field
        }

    private var bleToken: String? = ""

    suspend fun getCxScanedWifiListOverA4xBle(): String {
        var dataMapString: String = ""

        // Without a token no request is sent and "" is returned.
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
            writeDataByA4xBleAsync(deviceData = a4xBlueDataBean)
        }

        if (writeResult != null && writeResult.success()) {
            // At most ten reads, each after a 105 ms pause and limited to 3 s.
            for (i in 1..10) {
                // Over five characters counts as a usable list; a null payload becomes the
                // four-character "null" and keeps polling.
                if (dataMapString.length > 5) break
                delay(105L)
                val readResult = withTimeoutOrNull(3000L) { readWifiListResult(this) }
                // Replies whose command differs from the request are ignored.
                if (readResult != null && a4xBlueDataBean.command == readResult.data?.command) {
                    dataMapString = readResult.data?.data.toString()
                }
            }
        }
        // Repeat the whole exchange while no usable list came back, at most 10 times in a row.
        if (dataMapString.length <= 5 && retryCount < 10) {
            retryCount++
            dataMapString = getCxScanedWifiListOverA4xBle()
        }
        // Reset after the recursion returns so the next top-level call gets a fresh ten retries.
        retryCount = 0
        return dataMapString

    }

}
