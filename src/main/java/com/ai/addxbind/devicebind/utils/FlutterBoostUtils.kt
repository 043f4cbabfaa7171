/*
 * Connects the native device-binding code with Flutter pages through FlutterBoost events, in both
 * directions. For incoming events, startListenEvent subscribes to two event keys, and settings
 * events update the enablePush flag through handleNativeSetting. For outgoing events, each
 * callback class turns a native result into a map and sends it with sendEventToFlutter. Most
 * callbacks send on the "flutter" key, where eventType names the operation and subType names the
 * callback; Wi-Fi scan results instead go to "ScanWifiListPage" as one JSON string. The singleton
 * holds the shared state: the subscription removers and enablePush.
 */
package com.ai.addxbind.devicebind.utils

import android.graphics.Bitmap
import com.belvovia.common.utils.JsonUtils
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.encodeImageToBase64
import com.ai.addxbase.ResultCallback3
import com.ai.addxbind.devicebind.BindCallback
import com.ai.addxbind.devicebind.DiscoverCallback
import com.ai.addxbind.devicebind.WifiResType
import com.ai.addxbind.devicebind.model.BindDeviceModel
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import app.ble.bean.WifiInfoBean
import com.idlefish.flutterboost.EventListener
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.ListenerRemover

object FlutterBoostUtils {
    private const val TAG = "FlutterBoostUtils"

    /**
     * Holds the removers returned by addEventListener, and both startListenEvent and
     * stopListenEvent call remove on every entry.
     */
    private var subscriptions: ArrayList<ListenerRemover> = arrayListOf()
    /**
     * Starts as true and changes only through handleNativeSetting; callers can read it but cannot
     * set it.
     */
    var enablePush = true
        private set

    @JvmStatic
    fun handleNativeSetting(key: String, args: Map<String, Any?>) {
        LogUtils.i(
            TAG,
            "NativeSetting onEvent key $key args $args"
        )
        // A missing or non-String eventType becomes "", which goes to the else branch and is only
        // logged.
        val eventType = args["eventType"] as? String ?: ""
        if (eventType == "setPushEnable") {
            val enable = args["enable"] as? Boolean
            // A missing or non-Boolean value resets the flag to true, so {"enable": false} gives
            // false but {"enable": "false"} gives true.
            enablePush = enable ?: true
        } else {
            LogUtils.d(TAG, "Error: onFlutter listener eventType not def")
        }
    }

    /**
     * 被 [startListenEvent] 方法注册的监听器
     */
    // Wi-Fi 列表页面发来的事件: the bind events (FlutterBoostEventListener 0)
    private val scanWifiListListener: EventListener = FlutterBoostEventListener(0)
    /**
     * Wraps handleNativeSetting in an EventListener so the FlutterBoost registration can hand it
     * each key and argument map.
     */
    private val nativeSettingListener = EventListener { key, args -> handleNativeSetting(key, args) }

    fun startListenEvent() {
        // Removes registrations left from earlier calls before adding new ones, so calling this
        // twice does not keep two active copies of the same listener.
        subscriptions.forEach { it.remove() }
        // The Flutter bind pages' events (discover, bind, Wi-Fi list, feedback...) go to the bind
        // listener; the settings page's go to handleNativeSetting.
        FlutterBoost.instance().addEventListener("ScanWifiListPage", scanWifiListListener).also {
            subscriptions.add(it)
        }
        FlutterBoost.instance().addEventListener("NativeSetting", nativeSettingListener).also {
            subscriptions.add(it)
        }
    }

    /**
     * Only unregisters the listeners; enablePush keeps whatever value it had last.
     */
    fun stopListenEvent() {
        subscriptions.forEach { it.remove() }
    }

    /**
     * 获取当前 Wi-Fi SSID 的回调，结果发送给 Flutter
     */
    object CurrentSsidListener : (String?, WifiResType, Map<String, *>?) -> Unit {
        override operator fun invoke(
            ssid: String?,
            wifiResType: WifiResType,
            wifiInfoMap: Map<String, *>?
        ) {
            BindLogger.INSTANCE.i(
                "FlutterBoostUtils",
                "getCurrentSSID ssid: ${ssid ?: ""}, wifiResType: ${wifiResType}, wifiInfoMap: ${wifiInfoMap ?: emptyMap<String, Any>()}"
            )
            // A null SSID is only logged, and Flutter receives nothing; wifiResType and
            // wifiInfoMap are always logged and never sent.
            if (ssid != null) {
                FlutterBoost.instance().sendEventToFlutter(
                    "flutter", mutableMapOf(
                        "eventType" to "getCurrentSSID",
                        "subType" to "onSuccess",
                        "data" to mutableMapOf(
                            "ssid" to ssid,
                        )
                    )
                )
            }
        }
    }

    /**
     * 发现设备的回调，结果发送给 Flutter
     */
    class DiscoverDeviceListener : DiscoverCallback {
        override fun onDiscoverDevice(model: BindDeviceModel) {
            BindLogger.INSTANCE.i(TAG, "onDiscoverDevice  ${model}")
            // The model goes out as a JSON string from JsonUtils, not as a nested map, so the
            // Flutter side has to decode the data field itself.
            val data = mutableMapOf(
                "eventType" to "discoverDevice",
                "subType" to "onDiscoverDevice",
                "data" to JsonUtils.toJson(model)
            )
            FlutterBoost.instance().sendEventToFlutter("flutter", data)
        }

        override fun onDiscoverError(code: Int, message: String) {
            BindLogger.INSTANCE.e(TAG, "onDiscoverError  ${code} ${message}")
            // Puts errors at the top level as errorCode and errorMsg with no data entry; the
            // startBind and feedBack errors use the same shape.
            val data = mutableMapOf(
                "eventType" to "discoverDevice",
                "subType" to "onDiscoverError",
                "errorCode" to code,
                "errorMsg" to message
            )
            FlutterBoost.instance().sendEventToFlutter("flutter", data)
        }
    }

    /**
     * Flutter调用Native startBind扫描配网
     */
    class StartBindListener : BindCallback {
        override fun onError(code: Int, message: String) {
            BindLogger.INSTANCE.e(TAG, "startBind onError $code $message")
            val data = mutableMapOf(
                "eventType" to "startBind",
                "subType" to "onError",
                "errorCode" to code,
                "errorMsg" to message
            )
            FlutterBoost.instance().sendEventToFlutter("flutter", data)
        }

        override fun onGenerateQrCode(bitmap: Bitmap?) {
            // When bitmap is null, qrImage is sent as null; otherwise it carries the Base64 string
            // made by encodeImageToBase64.
            val data = mutableMapOf(
                "eventType" to "startBind",
                "subType" to "onGenerateQrCode",
                "data" to mutableMapOf(
                    "qrImage" to bitmap?.encodeImageToBase64()
                )
            )
            FlutterBoost.instance().sendEventToFlutter("flutter", data)
        }

        override fun onStepChange(step: Int) {
            BindLogger.INSTANCE.i(TAG, "startBind onStepChange $step")
            // Sends the step number itself as data, with no wrapping map.
            val data = mutableMapOf(
                "eventType" to "startBind",
                "subType" to "onStepChange",
                "data" to step
            )
            FlutterBoost.instance().sendEventToFlutter("flutter", data)
        }

        override fun onSuccess(code: Int, serialNumber: String) {
            BindLogger.INSTANCE.d(TAG, "startBind onSuccess $code $serialNumber")
            val data = mutableMapOf(
                "eventType" to "startBind",
                "subType" to "onSuccess",
                "data" to mutableMapOf(
                    "code" to code,
                    "serialNumber" to serialNumber
                )
            )
            FlutterBoost.instance().sendEventToFlutter("flutter", data)
        }
    }

    /**
     * Flutter调用Native getScanedWifiListOverA4xBle扫描附近Wi-Fi
     */
    class ScanWifiListListener : ResultCallback3<List<WifiInfoBean>> {
        override fun onSuccess(code: Int, msg: String, data: List<WifiInfoBean>?) {
            // A non-null empty list returns without sending anything, while a null list is still
            // sent with a string in place of the list, so the page only ever sees non-empty scan
            // results or that null case.
            if (data != null && data.isEmpty()) return
            val json = JSONObject()
            json["code"] = code
            json["msg"] = msg
            json["data"] = data ?: ""
            val map: MutableMap<String, Any> = HashMap()
            // Serializes the whole result into one string under "data" and sends it on the
            // "ScanWifiListPage" key, so this message has no eventType or subType for the receiver
            // to branch on.
            map["data"] = JSON.toJSONString(json)
            BindLogger.INSTANCE.d(TAG, "getScanedWifiListOverA4xBle listener onSuccess")
            FlutterBoost.instance().sendEventToFlutter("ScanWifiListPage", map)
        }

        override fun onError(code: Int, message: String?) {
            // Uses the same single-string envelope as onSuccess, with only code and msg and no
            // data entry.
            val json = JSONObject()
            json["code"] = code
            json["msg"] = message
            val map: MutableMap<String, Any> = HashMap()
            map["data"] = JSON.toJSONString(json)
            BindLogger.INSTANCE.e(
                TAG,
                "getScanedWifiListOverA4xBle listener onError code:$code message:$message"
            )
            FlutterBoost.instance().sendEventToFlutter("ScanWifiListPage", map)
        }
    }

    /**
     * Flutter调用Native feedBack反馈问题
     */
    class FeedBackListener : ResultCallback3<Any?> {
        override fun onSuccess(code: Int, msg: String, data: Any?) {
            BindLogger.INSTANCE.d(TAG, "toFeedBackDirect onSuccess code: $code msg: $msg")
            // This local map shadows the data parameter, so the incoming result is never
            // forwarded; only code reaches Flutter, and msg is only logged.
            val data = mutableMapOf(
                "eventType" to "feedBack",
                "subType" to "onSuccess",
                "data" to mutableMapOf(
                    "code" to code
                )
            )
            FlutterBoost.instance().sendEventToFlutter("flutter", data)
        }

        override fun onError(code: Int, message: String?) {
            BindLogger.INSTANCE.d(TAG, "toFeedBackDirect onError code: $code message: $message")
            val data = mutableMapOf(
                "eventType" to "feedBack",
                "subType" to "onError",
                "errorCode" to code,
                "errorMsg" to (message ?: "")
            )
            FlutterBoost.instance().sendEventToFlutter("flutter", data)
        }
    }
}
