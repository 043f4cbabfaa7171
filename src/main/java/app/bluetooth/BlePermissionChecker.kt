/*
 * Answers whether a BLE scan can start now by checking the runtime permission the running Android
 * version needs, location services where required, and whether the Bluetooth adapter is on.
 * isBleScanPermissionOk picks a branch by SDK level and delegates to isPermissionsAllGranted and
 * isPhoneBluetoothOpen. All three are stateless companion functions that can be called in any
 * order.
 */
package app.bluetooth

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.ai.addxbase.util.AppUtils

class BlePermissionChecker {
    companion object {
        /**
         * Android 12 and above needs only BLUETOOTH_SCAN. Android 10 and 11 need fine location
         * plus location services, and Android 9 needs coarse location plus location services.
         * Every branch also requires the adapter to be on.
         */
        fun isBleScanPermissionOk(activity: Context): Boolean {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {//android 12
                if (!isPermissionsAllGranted(activity, arrayOf(Manifest.permission.BLUETOOTH_SCAN))
                        || !isPhoneBluetoothOpen()
                ) {
                    return false
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {//android 10
                if (!AppUtils.isLocationEnabled(activity)
                    || !isPermissionsAllGranted(activity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION))
                    || !isPhoneBluetoothOpen()
                ) {
                    return false
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {//android 9
                if (!AppUtils.isLocationEnabled(activity)
                    || !isPermissionsAllGranted(activity, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION))
                    || !isPhoneBluetoothOpen()
                ) {
                    return false
                }
            } else {//below android 9
                // From 6.0 to 8.1 either location permission is enough, because the check fails
                // only when both are missing. Below 6.0 no permission is checked, so only the
                // adapter state matters, and location services are never consulted on this path.
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            && !isPermissionsAllGranted(activity, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION))
                            && !isPermissionsAllGranted(activity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)))
                    || !isPhoneBluetoothOpen()
                ) {
                    return false
                }
            }
            return true
        }

        /**
         * Returns false at the first permission that is not granted; an empty array yields true.
         */
        fun isPermissionsAllGranted(context: Context, permissions: Array<String>): Boolean {
            for (permission in permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
            }
            return true
        }

        @SuppressLint("MissingPermission")
        fun isPhoneBluetoothOpen(): Boolean {
            // devices without Bluetooth have no default adapter
            return BluetoothAdapter.getDefaultAdapter()?.isEnabled == true
        }
    }
}
