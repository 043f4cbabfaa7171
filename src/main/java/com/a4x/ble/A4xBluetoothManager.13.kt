package com.a4x.ble

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import bean.BleDataBean
import com.a4x.ble.utils.Logger
import com.ai.addxbase.ApiResult
import com.ai.addxbase.ResultCallback3
import com.ai.addxbase.contentprovider.MyApp
import java.util.UUID
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

class A4xBluetoothManager {
    private lateinit var serviceUuid: UUID
    private lateinit var serviceUuid2: UUID
    private lateinit var bleGatt: BluetoothGatt

    private var retryCount=0

    private var connected = false

    private var readCallback: ResultCallback3<BleDataBean>?=null
    private var curVersion= ""

    private var scanCallback2: ScanCallback? = null
    @Volatile
    private var bluetoothManager: BluetoothManager? = null
    var version= ""
        private set
    private var bleToken= ""

    private var filterUserSn = ""

    companion object{
        /**
         * lazy is synchronized by default, so one shared instance is created.
         */
        val instance by lazy { A4xBluetoothManager() }
        val kTagBleToken: Byte = 99   // 数据头标识：bleToken
        val kTagMsgType: Byte = 97    // 数据头标识：msgType
        val kTagCommand: Byte = 98     // 数据头标识：command
        val kTagData: Byte = 110    // 数据头标识：数据体
    }

    suspend fun getInfoOverA4xBle(command: String): String {
        // Without a token, nothing is sent and the result is "".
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
        // If the write times out after 3 s, this is null and the call goes straight to the retry
        // check.
        val writeOo = withTimeoutOrNull(3000L) { writeDataByA4xBleAsync(dataBean) }
        var writeTime=1
        if (writeOo != null) {
            if (writeOo.success()) {
                // Polls at most 10 reads, 105 ms apart, and stops early once the result is longer
                // than 5 characters; replies for a different command are ignored.
                while(writeTime<11&&result.length<=5) {
                    delay(105L)
                    val readOo= withTimeoutOrNull(3000L) { readResult(this@A4xBluetoothManager) }
                    if (readOo != null) {
                        if (command == readOo.data?.command){
                            result = readOo.data?.data.toString()
                        }
                    }else{
                        // A read that times out after 3 s returns "" at once, with no retry.
                        return ""
                    }
                    writeTime++
                }
            }
        }
        // 结果为空或过短时重新请求一遍，最多重试3次
        if (result.length<=5) {
            if (retryCount<3) {
                retryCount++
                result = getInfoOverA4xBle(command)
            }
        }
        // Each nested call resets the counter when it returns, so the next command starts with a
        // full budget of 3 retries (4 attempts in all).
        retryCount=0
        return result
    }

    fun isA4xBleGattConnected():Boolean{
        return connected
    }

    fun setBleToken(bleToken: String) {
        this.bleToken= bleToken
    }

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
        // Only the latest caller's callback and key are kept.
        readCallback= callback
        filterUserSn=key
        try{
            val service = bleGatt.getService(serviceUuid)
            val characteristic = service?.getCharacteristic(serviceUuid2)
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

}
