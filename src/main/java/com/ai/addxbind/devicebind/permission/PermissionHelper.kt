/*
 * Decides whether a BLE scan can start on this phone and, if not, which single blocking condition
 * to report. getBleScanBlockReason reads the Bluetooth state once. It then branches on the Android
 * API level to pick the permission set and the order in which conditions are tested, returning the
 * first one that fails. isBleScanPermissionOk reduces that result to a boolean. Everything sits in
 * the companion object and keeps no state, so calls can come in any order.
 */
package com.ai.addxbind.devicebind.permission

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.content.ContextCompat

import com.ai.addxbase.util.AppUtils

class PermissionHelper {
    companion object {
        /** 手机蓝牙，可能打开可能关闭 */
        fun isPhoneBluetoothOpen(): Boolean {
            // getDefaultAdapter returns null on devices without Bluetooth, and the null check
            // makes such devices count as Bluetooth off instead of throwing.
            val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            return bluetoothAdapter != null && bluetoothAdapter.isEnabled
        }

        /** 判断权限是否都允许了 */
        fun isPermissionsAllGranted(
            context: Context,
            permissions: Array<String>
        ): Boolean {
            //遍历权限列表，依次判断权限
            for (permission in permissions) {
                // Stops at the first permission that is not granted; an empty array skips the loop
                // and yields true.
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
            }
            return true
        }

        /** BLE 扫描前置检查 */
        fun getBleScanBlockReason(context: Context): BleScanBlockReason {
            // Read once and shared by every branch; Android 12 and up test it before permissions,
            // while the older branches test it last.
            val bluetoothEnabled = isPhoneBluetoothOpen()
            return when {
                // Android 12 and up need both BLUETOOTH_SCAN and BLUETOOTH_CONNECT and never
                // consult location. Example: Bluetooth off and permissions missing returns
                // BLUETOOTH_OFF, because the inner when stops at the first true case.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
                    val permissionsGranted = isPermissionsAllGranted(
                        context,
                        arrayOf(
                            Manifest.permission.BLUETOOTH_SCAN,
                            Manifest.permission.BLUETOOTH_CONNECT
                        )
                    )
                    when {
                        !bluetoothEnabled -> BleScanBlockReason.BLUETOOTH_OFF
                        !permissionsGranted -> BleScanBlockReason.NEARBY_PERMISSION_MISSING
                        else -> BleScanBlockReason.NONE
                    }
                }
                // Android 10 and 11 require fine location, and location services must be on as
                // reported by AppUtils.isLocationEnabled. Example: location services off,
                // permission missing and Bluetooth off all at once returns LOCATION_SERVICE_OFF.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                    val locationEnabled = AppUtils.isLocationEnabled(context)
                    val permissionsGranted = isPermissionsAllGranted(
                        context,
                        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
                    )
                    when {
                        !locationEnabled -> BleScanBlockReason.LOCATION_SERVICE_OFF
                        !permissionsGranted -> BleScanBlockReason.LOCATION_PERMISSION_MISSING
                        !bluetoothEnabled -> BleScanBlockReason.BLUETOOTH_OFF
                        else -> BleScanBlockReason.NONE
                    }
                }
                // Android 9 keeps the same check order as the branch above but accepts coarse
                // location.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> {
                    val locationEnabled = AppUtils.isLocationEnabled(context)
                    val permissionsGranted = isPermissionsAllGranted(
                        context,
                        arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION)
                    )
                    when {
                        !locationEnabled -> BleScanBlockReason.LOCATION_SERVICE_OFF
                        !permissionsGranted -> BleScanBlockReason.LOCATION_PERMISSION_MISSING
                        !bluetoothEnabled -> BleScanBlockReason.BLUETOOTH_OFF
                        else -> BleScanBlockReason.NONE
                    }
                }
                else -> {
                    // Below Android 9 either location permission will do; the location service is
                    // not checked.
                    val permissionsGranted = isPermissionsAllGranted(context, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION))
                            || isPermissionsAllGranted(context, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION))
                    when {
                        !permissionsGranted -> BleScanBlockReason.LOCATION_PERMISSION_MISSING
                        !bluetoothEnabled -> BleScanBlockReason.BLUETOOTH_OFF
                        else -> BleScanBlockReason.NONE
                    }
                }
            }
        }

        /** BLE 扫描前置条件是否都满足 */
        fun isBleScanPermissionOk(activity: Context): Boolean {
            // True only when no branch found a blocking condition, so callers lose which condition
            // failed.
            return getBleScanBlockReason(activity) == BleScanBlockReason.NONE
        }

        /**
         * NONE means nothing blocks the scan. Each other value names the first failing check for
         * the running API level, so only one reason is reported even when several conditions fail.
         */
        enum class BleScanBlockReason {
            NONE,
            BLUETOOTH_OFF,
            NEARBY_PERMISSION_MISSING,
            LOCATION_SERVICE_OFF,
            LOCATION_PERMISSION_MISSING,
        }
    }
}
