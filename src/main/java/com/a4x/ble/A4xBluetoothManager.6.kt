package com.a4x.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.BluetoothLeScanner
import android.os.Handler
import android.os.Looper
import com.a4x.ble.utils.Logger
import com.ai.addxbase.ResultCallback3
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

@SuppressLint("MissingPermission")
class A4xBluetoothManager private constructor() {

    var gattStatus = BluetoothProfile.STATE_DISCONNECTED

    private var pinCode: String? = null

    @Volatile
    private var bluetoothManager: BluetoothManager? = null

    private var scanCallback: ResultCallback3<BleProtocol.BleScanResult>? = null
    private var scanHandler: Handler? = null
    private val mainHandler = Handler(Looper.getMainLooper())


    private var retryCount = 0
    private var retryCount2 = 0




    /**
     * Sends a pin-code exchange request to the device and polls for the BLE token.
     */
    private suspend fun exchangePincode(code: String): String {
        Logger.i(tag, "getBleToken PinCode is:****\uff0c" +
                "and retryCount is:$retryCount")
        val request = BleProtocol.BleDataBean()
        request.bleToken = "a4x"
        request.msgType = "request"
        request.command = "getBleToken"
        request.data = "{\"pinCode\":\"$code\"}"

        // If the write times out after 3 seconds, polling is skipped and the attempt counts as
        // failed.
        val result = withTimeoutOrNull(3000L) {
            writeDataByA4xBleAsync(request)
        }
        var token = ""
        if (result?.success() == true) {
            // Poll the device up to 10 times until a token longer than 5 characters arrives
            for (i in 1..10) {
                if (token.length > 5) break
                delay(105)
                val response = withTimeoutOrNull(3000L) {
                    readResult(tag, request)
                }
                // Only a response echoing the request's command is accepted, so replies to other
                // commands are ignored.
                if (response != null && request.command == (response.data as BleProtocol.BleDataBean?)?.command) {
                    token = (response.data as BleProtocol.BleDataBean?)?.data.toString()
                }
            }
        }
        // A token of five characters or fewer counts as failure, so the exchange repeats
        // recursively up to 3 more times (4 attempts in all) and may still return the short or
        // empty token.
        if (token.length <= 5) {
            if (retryCount < 3) {
                retryCount += 1
                token = exchangePincode(code)
            }
        }
        // Reset so the next exchange starts with a full set of retries.
        retryCount = 0
        return token
    }

    private fun getLeScanner(): BluetoothLeScanner? {
        val adapter = resolveBluetoothAdapter()
        return adapter?.bluetoothLeScanner
    }
    private suspend fun handleScanRetry(e: Exception?, attempt: Int, maxRetries: Int): Boolean {
        scanInProgress = false
        Logger.e(tag, "Scan attempt ${attempt + 1} failed", e)

        // With maxRetries 3, attempts 0 and 1 retry after 3 seconds and attempt 2 gives up.
        return if (attempt < maxRetries - 1) {
            Logger.i(tag, "Retrying scan after delay...")
            delay(3000) // Retry after 3 seconds
            true
        } else {

            false
        }
    }

    private val maxRetries: Int = 2




    private fun onScanFailed(errorCode: Int, continuation: () -> Unit) {
        // While under the limit, the scan restarts after 1 second on the main thread; otherwise
        // callers get error -1.
        if (retryCount2 < maxRetries) {
            Logger.w(
                tag,
                "Scan failed with error $errorCode - attempting retry $retryCount2"
            )

            mainHandler.postDelayed({
                continuation()
            }, 1000)

        } else {
            scanCallback?.onError(-1, "Failed to start BLE scan: error code $errorCode")
        }
    }

    companion object {
        const val tag = "A4xBluetoothManager"
        val kTagBleToken: Byte = 0x01
        val kTagMsgType: Byte = 0x02
        val kTagCommand: Byte = 0x03
        val kTagData: Byte = 0x04

        /** Whether a BLE scan is currently in progress. */
        private var scanInProgress = false

        private val instanceLazy = lazy { A4xBluetoothManager() }
        val instance by instanceLazy
    }

}
