package com.a4x.ble

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.belvovia.common.utils.LogUtils
import com.ai.addxbase.ResultCallback3
import com.ai.addxbase.contentprovider.MyApp
import com.a4x.ble.utils.Logger
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import java.lang.reflect.Method
import java.util.UUID

class A4xBluetoothManager {

  /** Expected device version
   */
  private var curVersion: String? = null

  /** Callback waiting for received Byte Array Data
   */
  private var readCallback: ResultCallback3<BleDeviceBinder.BleDataBean>? = null
  private var scanCallback: ResultCallback3<BleDeviceBinder.ScanedDeviceBean>? = null

  /** Connection Listener to notify user of connection results
   */
  private var connectionListener: ConnectionListener? = null

  private val maxRetries: Int

  private var connectStartTime = 0L
  private lateinit var bleGatt: BluetoothGatt

  @Volatile
  private var bluetoothManager: BluetoothManager? = null
  private var userSn: String? = null

  // Last GATT status reported by the device connection
  internal var gattStatus = 0

  companion object {
    private const val TAG = "A4xBluetoothManager"

    internal var scanInProgress = false

    /** The serviceUuid that the device exposes
     */
    private val serviceUuid: UUID

    private val requiredPermissions: Array<String>

    @JvmStatic
    fun getInstance(): A4xBluetoothManager {
      return instanceLazy.value
    }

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

    fun hasBluetoothPermission(context: Context): Boolean {
      // An empty permission array gives true.
      return requiredPermissions.all { permission ->
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
      }
    }
  }

  /**
   * Handle GATT cache clearing before connection retry
   */
  private suspend fun handleGattCache() {
    LogUtils.w(TAG , "Attempting to clear GATT cache before retry")
    // Any failure, including bleGatt not yet being set, is only logged, so the retry goes ahead
    // with the cache uncleared.
    try {
      // Without permission the refresh and the 500 ms wait are both skipped.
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
      // Status 133 is checked first, so it overrides the short early delays: retry 2 waits 8000 +
      // 2 * 1500 = 11000 ms.
      gattStatus == 133 -> baseDelay + (retryCount * 1500L) // Progressive delay for 133
      // Retry 0 waits 0 ms, retry 1 waits 2000 ms, retry 2 waits 4000 ms; from retry 3 on the wait
      // is a flat 8000 ms.
      retryCount <= 2 -> retryCount * 2000L // 0s, 2s, 4s for other errors
      else -> baseDelay // 8s for later retries
    }

    LogUtils.d(TAG , "Waiting ${delay}ms before next connection attempt")
    delay(delay)
  }

  private fun notifyScanResult(result: ScanResult) {
    // Scanning stops before the callback, so the caller gets the device with no scan still
    // running.
    stopBleScan()
    // Update user SN
    scanCallback?.onSuccess(0, "success", BleDeviceBinder.ScanedDeviceBean().apply {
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
          performDeviceScan2(
            userSn = userSn,
            macAddr = macAddr,
            bluetoothLeScanner = scanner
          )
        }
      } catch (e: SecurityException) {
        Logger.e(TAG, "SecurityException during Bluetooth device search", e)
        return null
      } catch (e: Exception) {
        // Only other exceptions can lead to a retry, and only when handleScanRetry agrees. With
        // maxRetries 0 the loop never runs and null is returned.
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

}
