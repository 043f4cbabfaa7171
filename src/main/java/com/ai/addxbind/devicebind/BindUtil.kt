/*
 * Builds and sends tracking events for the bind flow, plus two small helpers for a local bind code
 * and Base64 images. bindSDKSelfTrack first fills a map with shared base fields from
 * withBindTrackBase, then lays the caller's masked parameters over it, logs the result and hands
 * it to EventTracker. withBindTrackBase reads the current session state from BindSessionStore,
 * checks location and Bluetooth availability, and reads the firmware version from
 * A4xBluetoothManager. Because the caller's parameters are added after the base fields, a
 * parameter with the same key replaces the base value.
 */
package com.ai.addxbind.devicebind

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.util.Base64

import com.a4x.ble.A4xBluetoothManager
import com.a4x.ble.utils.sensitive.maskSensitiveInfo
import com.belvovia.common.EventTracker
import com.ai.addxbase.contentprovider.MyApp
import com.ai.addxbase.util.AppUtils
import com.ai.addxbind.devicebind.model.BindDeviceModel
import com.ai.addxbind.devicebind.permission.PermissionHelper

internal object BindUtil {

    /** The object itself, for callers that name the instance. */
    @JvmField
    val instance: BindUtil = this

    /** A new local bind code, as getBindCodeByLocal gives it. */
    @get:JvmName("bindCodeByLocalValue")
    val bindCodeByLocal: String
        get() = getBindCodeByLocal()

    /**
     * bind领域的自埋点
     * @param eventKey 事件key
     * @param params 上报额外信息
     */
    fun bindSDKSelfTrack(event: String, vararg params: Pair<String, Any>){
        // The base fields go in first so that caller parameters with the same key can overwrite
        // them.
        val arg = mutableMapOf<String, Any>()
        withBindTrackBase(arg)
        // Only the caller's parameters are masked; the base fields are sent as they are.
        val segmentation = maskSensitiveInfo(mapOf(*params))
        // Entries whose value is null after masking are skipped, so any base value under that key
        // is kept.
        segmentation.forEach { (key, value) -> if (value != null) arg[key] = value }
        BindLogger.INSTANCE.i(
            "BindUtil",
            "bindSDKSelfTrack --->" +
                    " bind onReport" +
                    " key: " + event +
                    " arg: " + arg)
        EventTracker.shared.track(event, arg)

    }


    /**
     * Encodes the current millisecond time in base 62 with the digits 0-9, a-z and A-Z. For
     * example, 125 gives remainder 1 ('1') and then 2 ('2'), read back as "21", then padded to
     * "00000021". Calls made in the same millisecond return the same code.
     */
    fun getBindCodeByLocal(): String {
        val chars = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
        var timestamp = System.currentTimeMillis() // 获取当前时间戳（毫秒）
        val result = StringBuilder()

        // The do-while writes at least one digit, so a time value of 0 still gives "0".
        do {
            val index = (timestamp % chars.length).toInt()
            result.append(chars[index])
            timestamp /= chars.length
        } while (timestamp > 0)
        // Digits are produced least significant first, so they are reversed. padStart only adds
        // leading '0's when the code is shorter than 8 and never cuts a longer one.
        return result.reverse().toString().padStart(8, '0')
    }


    /**
     * Base64.decode throws IllegalArgumentException on malformed input.
     */
    fun parseBitmapFromBase64(base64String: String): Bitmap {
        // 解码 Base64 字符串为字节数组
        val decodedBytes = Base64.decode(base64String, Base64.DEFAULT)
        // 将字节数组转换为 Bitmap
        return BitmapFactory.decodeByteArray(
            decodedBytes,
            0,
            decodedBytes.size
        )
    }


    /**
     * 埋点基础数据,写在这里方便复用
     */
    fun withBindTrackBase(segmentation: MutableMap<String, in Any>): MutableMap<String, in Any> {
        // A null session value becomes an empty string, so these keys are always present.
        segmentation["bind_session"] = BindSessionStore.bindSession ?: ""
        segmentation["bind_code_local"] = BindSessionStore.bindCodeLocal ?: ""
        // When bindType is null, bind_mode is left unset. UNKNOWN sets it to an empty string.
        when (BindSessionStore.bindType) {
            BindType.QR -> segmentation["bind_mode"] = "QR(0)"
            BindType.WIRELESS -> segmentation["bind_mode"] = "AP(1)"
            BindType.WIRE -> segmentation["bind_mode"] = "WIRE(2)"
            BindType.AP_DIRECT -> segmentation["bind_mode"] = "AP_DIRECT(3)"
            BindType.BLUETOOTH -> segmentation["bind_mode"] = "BLUETOOTH(4)"
            BindType.SIM4G -> segmentation["bind_mode"] = "SIM4G(5)"
            BindType.SIM4G_QR -> segmentation["bind_mode"] = "SIM4G_QR(6)"
            BindType.WIRE_QR -> segmentation["bind_mode"] = "WIRE_QR(7)"
            BindType.UNKNOWN -> segmentation["bind_mode"] = ""
            null -> {}
        }

        // Location counts as "open" only when the system location service is on and both fine and
        // coarse location are granted.
        val isOpenLocation =
            AppUtils.isLocationEnabled(MyApp.instance) &&
                    PermissionHelper.isPermissionsAllGranted(
                        MyApp.instance,
                        arrayOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        )
                    )

        segmentation["location_permission"] = if (isOpenLocation) "open" else "close"

        // Bluetooth counts as "open" only when a default adapter exists and is enabled and the
        // permissions for the API level are granted. From S onward these are scan and connect.
        // From Q onward they are fine location with the location service on. On P they are coarse
        // location with the location service on. Older versions check only the adapter. A null
        // adapter gives false before any branch is evaluated.
        val isOpenBluetooth = BluetoothAdapter.getDefaultAdapter()?.isEnabled == true &&
                when {
                    // Android 12 及以上版本
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
                        PermissionHelper.isPermissionsAllGranted(
                            MyApp.instance,
                            arrayOf(
                                Manifest.permission.BLUETOOTH_SCAN,
                                Manifest.permission.BLUETOOTH_CONNECT
                            )
                        ) && BluetoothAdapter.getDefaultAdapter().isEnabled
                    }

                    // Android 10 到 Android 11 (API 29 到 30)
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                        AppUtils.isLocationEnabled(MyApp.instance) &&
                                PermissionHelper.isPermissionsAllGranted(
                                    MyApp.instance,
                                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
                                ) && BluetoothAdapter.getDefaultAdapter().isEnabled
                    }

                    // Android 9 (API 28)
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> {
                        AppUtils.isLocationEnabled(MyApp.instance) &&
                                PermissionHelper.isPermissionsAllGranted(
                                    MyApp.instance,
                                    arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION)
                                ) && BluetoothAdapter.getDefaultAdapter().isEnabled
                    }

                    // 兼容旧版本，直接检查蓝牙适配器
                    else -> {
                        BluetoothAdapter.getDefaultAdapter().isEnabled
                    }
                }

        segmentation["ble_permission"] = if (isOpenBluetooth) "open" else "close"
        segmentation["firmware_id"] =
            A4xBluetoothManager.instance.curVersion ?: ""
        // The run block ends in an if without else, so it yields Unit and the elvis branch runs
        // only when bindDeviceInfo is null. In that case user_sn comes from bindUserSn instead.
        BindSessionStore.bindDeviceInfo?.run {
            segmentation["sn"] = serialNumber ?: ""
            segmentation["operation_id"] = operationId ?: ""
            segmentation["model_no"] = userModelNo ?: ""
            segmentation["user_sn"] = userSn ?: ""
            // sim_status and single_value are added only for SIM4G binds.
            if (BindSessionStore.bindType == BindType.SIM4G) {
                segmentation["sim_status"] = this.simStatus.toString()
                segmentation["single_value"] = this.singleValue.toString()
            }
        } ?: run {
            segmentation["user_sn"] = BindSessionStore.bindUserSn ?: ""
        }

        segmentation["bind_from"] = BindSessionStore.bindFrom ?: ""

        segmentation["is_pre_bind_device"] = false

        // The same map that was passed in is filled in place and returned.
        return segmentation
    }

}
