package com.a4x.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothManager
import android.os.Handler
import android.os.Looper
import bleprotocol.BleDataBean
import com.a4x.ble.BleScanResult
import com.a4x.ble.utils.Logger
import com.a4x.ble.utils.TlvUtils
import com.ai.addxbase.ApiResult
import com.ai.addxbase.ResultCallback3
import com.ai.addxbase.contentprovider.MyApp
import java.util.UUID
import kotlinx.coroutines.suspendCancellableCoroutine

class A4xBluetoothManager {

    companion object {
        private val instanceLazy: Lazy<A4xBluetoothManager> = lazy {
            A4xBluetoothManager()
        }

        internal var scanInProgress: Boolean = false

        private lateinit var serviceUuid: UUID
        private lateinit var notifyCharacteristicUuid: UUID
        private lateinit var serviceUuid2: UUID
        val kTagBleToken = 1.toByte()
        val kTagMsgType = 2.toByte()
        val kTagCommand = 3.toByte()
        val kTagData = 4.toByte()

        @JvmStatic
        fun getInstance(): A4xBluetoothManager {
            return instanceLazy.value
        }
    }

    private var curVersion: String? = null
    private lateinit var bleGatt: BluetoothGatt
    private var scanCallback: ResultCallback3<BleScanResult>? = null
    private var writeCallback: ResultCallback3<Int>? = null
    private var retryCount2: Int = 0
    @Volatile
    private var bluetoothManager: BluetoothManager? = null
    private val handler = Handler(Looper.getMainLooper())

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
        retryCount2 = 0
        startScanAndFilterByMacAddr2(macAddr)
    }

    /** 通过蓝牙写入 A4x 数据。 */
    @SuppressLint("MissingPermission")
    fun writeDataByA4xBle(
        a4xBlueDataBean: BleDataBean,
        callback: ResultCallback3<Int>
    ) {
        if (!hasBluetoothPermission(MyApp.getInstance())) {
            Logger.e("A4xBluetoothManager", "writeDataByA4xBle: Missing required Bluetooth permissions")
            callback.onError(-1, "Missing required Bluetooth permissions")
            return
        }

        writeCallback = callback
        // 封装tlv
        try {
            val tlvMap = arrayListOf(
                kTagBleToken to a4xBlueDataBean.bleToken!!.toByteArray(),
                kTagMsgType to a4xBlueDataBean.msgType!!.toByteArray(),
                kTagCommand to a4xBlueDataBean.command!!.toByteArray(),
                kTagData to a4xBlueDataBean.data!!.toByteArray()
            )

            Logger.i("A4xBluetoothManager", "writeDataByA4xBle start ----")
            // 打印原始数据（不输出 bleToken）
            Logger.i("A4xBluetoothManager", "bleToken: ***, msgType: ${a4xBlueDataBean.msgType}, command: ${a4xBlueDataBean.command}, data: ${a4xBlueDataBean.data}")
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
}
