/*
 * Routes events from a Flutter-side event bridge to native code for device binding, Wi-Fi,
 * feedback, help articles, code redemption and logging. onEvent reads args["eventType"] and runs
 * one branch. Each branch reads its inputs from the same args map with safe casts, so a missing or
 * wrongly typed value becomes null or a default. Branches that open screens launch from
 * EventBridge's current activity. Asynchronous results return through callback objects from
 * FlutterBoostUtils, and saved Wi-Fi entries are read and written through
 * BindSettings.AppPreferences.
 */
package com.ai.addxbind.devicebind.utils

import android.content.Intent
import com.a4x.payment.activity.ExchangeActivity
import com.belvovia.common.utils.JsonUtils
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.WiFiBean
import app.settings.AppPreferences
import com.ai.addxbase.AppContextHolder
import com.ai.addxbase.addxmonitor.AddxMonitor
import com.ai.addxbase.contentprovider.MyApp
import com.ai.addxbind.devicebind.BindCore
import com.ai.addxbind.devicebind.BindPageController
import com.ai.addxbind.devicebind.BindType
import com.ai.addxbind.devicebind.NetworkIotManager
import com.ai.addxbind.devicebind.model.BindDeviceModel
import com.ai.addxbind.devicebind.ui.ChooseWifiActivity
import com.ai.addxbind.devicebind.ui.ConnResultActivity
import com.ai.feedbackcore.FeedbackCore
import com.ai.feedbackcore.FeedbackRequest as FeedbackInfo
import com.ai.feedbackcore.Question
import com.ai.feedbackui.FeedbackUI
import com.ai.webpage.WebViewManager
import com.idlefish.flutterboost.FlutterBoost as EventBridge
import com.idlefish.flutterboost.EventListener as EventListener2

/**
 * eventId is fixed at construction and decides, on every call, whether this instance handles bind
 * events or hands the event to FlutterBoostUtils.handleNativeSetting.
 */
class FlutterBoostEventListener(val eventId: Int): EventListener2 {
    /**
     * key is used only on the delegated path and in the log line; bind branches select on
     * args["eventType"], so an event without a String eventType falls through to the final logging
     * branch.
     */
    override fun onEvent(key: String, args: Map<String, Any>) {
        // Only listener 0 handles the bind events; any other id is delegated to FlutterBoostUtils
        if(eventId == 0) {
            // The password value is masked before logging; e.g. {ssid=Home, password=abc} is
            // logged as {ssid=Home, password=***}.
            LogUtils.i("FlutterBoostUtils", "onEvent key $key,  args ${args.mapValues { if (it.key == "password") "***" else it.value }}")
            val eventType: String? = args["eventType"] as? String
            if (eventType == "discoverDevice") {
                // Each discovery request creates a fresh callback object, so results go wherever
                // FlutterBoostUtils.DiscoverDeviceCallback sends them.
                val discoverDeviceListener = FlutterBoostUtils.DiscoverDeviceListener()
                BindCore.getInstance().discoverDevice(discoverDeviceListener)
            } else if (eventType == "stopDiscoverDevice") {
                BindCore.getInstance().stopDiscoverDevice()
            } else if (eventType == "startBind") {
                // ssid and password may be absent; a null ssid is passed to startBind as an empty
                // string, while password is passed through as it is.
                val ssid: String? = args["ssid"] as String?
                val password: String? = args["password"] as String?
                val bindType: Int? = args["bindType"] as? Int
                var bt: BindType? = null
                // Any bindType other than 0, including a missing or non-Int value, selects
                // Bluetooth.
                bt = if (bindType == 0) { // 0 qrBind 1 BluetoothBind
                    BindType.QR
                } else {
                    BindType.BLUETOOTH
                }
                // For QR binds bindModel stays null; only Bluetooth binds look up a device model.
                var bindModel: BindDeviceModel? = null
                if (bt == BindType.BLUETOOTH) {
                    val dataAny: Any? = args["data"]
                    // A JSON string in args["data"] takes priority; otherwise the model already
                    // held by BindPageController is used.
                    bindModel = if ((dataAny is String)) {
                        JsonUtils.fromJson(dataAny, BindDeviceModel::class.java)
                    } else {
                        BindPageController.get().getMBindModel()
                    }
                    // A model whose bleIdentifier is an empty string ends the request silently,
                    // with no callback; a null model or null identifier does not stop it.
                    if (bindModel?.bleIdentifier?.isEmpty() == true) {
                        return
                    }
                }
                BindCore.getInstance().startBind(ssid ?: "", password, bindModel, bt, FlutterBoostUtils.StartBindListener())
            } else if (eventType == "stopBind") {
                BindCore.getInstance().stopBind()
            } else if (eventType == "getCurrentSSID") {
                val activity = EventBridge.instance().currentActivity()!!
                val networkManager = NetworkIotManager(activity)
                // The Wi-Fi name is delivered later through the shared wifiNameCallback, not
                // returned here.
                networkManager.getWifiName(FlutterBoostUtils.CurrentSsidListener)
            } else if (eventType == "toConnectAnotherNetwork") {
                // Sets the global bind type to Bluetooth before opening the Wi-Fi picker.
                com.ai.addxbase.ADDXBind.bindType = com.ai.addxbase.ADDXBind.BindType.BLUETOOTH
                val intent = Intent(EventBridge.instance().currentActivity(), ChooseWifiActivity::class.java)
                EventBridge.instance().currentActivity().startActivity(intent)
            } else if (eventType == "pushToBindConnect") {
                val ssid = args["ssid"] as? String
                val password = args["password"] as? String
                var shouldSaveAsStr = args["shouldSave"] as? String
                // shouldSave defaults to 1 (save); a non-numeric string such as "yes" also yields
                // 1, while "0" yields 0 and turns saving off.
                var shouldSaveInt = 1
                shouldSaveAsStr?.let {
                    shouldSaveInt = shouldSaveAsStr.toIntOrNull() ?: 1
                }
                BindLogger.INSTANCE.i("FlutterBoostUtils", "pushToBindConnect -> ssid: $ssid, shouldSave: $shouldSaveInt")

                val intent = Intent(EventBridge.instance().currentActivity(), ConnResultActivity::class.java)
                intent.putExtra("SSID", ssid)
                intent.putExtra("PASSWORD", password)

                val pref = AppPreferences.getInstance(EventBridge.instance().currentActivity())
                // The preference is written on every call, so a missing shouldSave re-enables
                // saving.
                pref.setShouldSaveWifi(shouldSaveInt != 0)

                // When saving is declined for a named network, the stored entry for that SSID is
                // removed with the same true flag the deleteWifiInfo branch uses.
                if (shouldSaveInt == 0 && !ssid.isNullOrEmpty()) {
                    BindLogger.INSTANCE.i("FlutterBoostUtils", "pushToBindConnect -> remove saved wifi for ssid: $ssid")
                    AppPreferences.getInstance(MyApp.getInstance()).saveOrDeleteWifi(com.ai.addx.model.WiFiBean().also { it.ssid = ssid; it.password = password }, true)
                }
                EventBridge.instance().currentActivity().startActivity(intent)
            } else if (eventType == "scanWifiList") {
                val dataAny: Any? = args["data"]
                // Same model lookup as in startBind; an empty bleIdentifier ends the request
                // without a callback.
                val model: BindDeviceModel? = if ((dataAny is String)) {
                    JsonUtils.fromJson(dataAny, BindDeviceModel::class.java)
                } else {
                    BindPageController.get().getMBindModel()
                }
                if (model?.bleIdentifier?.isEmpty() == true) {
                    return
                }
                // toString on a null model or field yields the text "null", and that text is
                // passed when neither source supplies a value.
                BindCore.getInstance().getScanedWifiListOverA4xBle(model?.bleIdentifier.toString(), model?.userSn.toString(), FlutterBoostUtils.ScanWifiListListener())
            } else if (eventType == "deleteWifiInfo") {
                val preferences = AppPreferences.getInstance(MyApp.getInstance())
                val wiFiBean = WiFiBean()
                wiFiBean.ssid = args["ssid"] as? String
                wiFiBean.password = args["password"] as? String
                // Removes the saved entry built from the given SSID and password; either may be
                // null if absent from args.
                preferences.saveOrDeleteWifi(wiFiBean, true)
            } else if (eventType == "toFeedBack") {
                FeedbackUI.getInstance().toQuestionScanOrSelectDeviceActivity(EventBridge.instance().currentActivity(), Question.BINDING, "BIND")
            } else if (eventType == "feedBack") {
                // tags arrives as one string and is sent as a single-element tag list; a missing
                // value sends a list holding one empty string.
                val tagsAny: String = args["tags"] as? String ?: ""
                // A String category replaces this default text, which becomes the feedback text
                // content.
                var cateType: String? = "Add decive issue"
                val categoryAny = args["category"]
                if (categoryAny is String) {
                    cateType = categoryAny
                }

                BindLogger.INSTANCE.d("FlutterBoostUtils", "toFeedBackDirect tags: $tagsAny category: $cateType")
                val build = FeedbackInfo.Builder()
                    .setAppendTags(mutableListOf(tagsAny))
                    .setQuestion(Question.BINDING)
                    .setTextContent(cateType)
                    .build()

                FeedbackCore.getInstance().commitFeedback(build, FlutterBoostUtils.FeedBackListener())

            } else if (eventType == "toSaveWifiInfoPage") {
                // Opens a fixed article id; the showArticles branch below takes the id from args
                // instead.
                WebViewManager.getInstance().showArticles(EventBridge.instance().currentActivity(), 360058327333)
            } else if (eventType == "showArticles") {
                val idAny = args["id"]
                // Only a Long id opens an article; an Int or String id is ignored and nothing
                // opens.
                val id = if (idAny is Long) idAny else null
                if (id != null) {
                    WebViewManager.getInstance().showArticles(EventBridge.instance().currentActivity(), id)
                }
            } else if (eventType == "redeemCode") {
                // Defaults are "userInfo" for from, 0 for redeemTierId and an empty string for
                // serialNumber, so ExchangeActivity always receives all three extras.
                val from = args["from"] as? String ?: "userInfo"
                val rtid = args["redeemTierId"] as? Int
                val serialNumber = args["serialNumber"] as? String
                val act = EventBridge.instance().currentActivity()
                val intent = Intent(act, ExchangeActivity::class.java)
                intent.putExtra("from", from)
                intent.putExtra("redeemTierId", rtid ?: 0)
                intent.putExtra("serialNumber", serialNumber ?: "")
                EventBridge.instance().currentActivity().startActivity(intent)
            } else if (eventType == "bindLog") {
                val level = args["level"] as? String ?: "D"
                val tag = args["tag"] as? String ?: "FlutterBoostUtils"
                val messageAny = args["message"]
                val message = if (messageAny is String) {
                    messageAny
                } else {
                    ""
                }
                // Levels are matched case-sensitively, so "d" or any unknown level drops the
                // message; "UPLOAD" ignores tag and message and starts a binding log upload
                // instead.
                when (level) {
                    "V" -> {
                        BindLogger.INSTANCE.v(tag, message)
                    }
                    "D" -> {
                        BindLogger.INSTANCE.d(tag, message)
                    }
                    "I" -> {
                        BindLogger.INSTANCE.i(tag, message)
                    }
                    "W" -> {
                        BindLogger.INSTANCE.w(tag, message)
                    }
                    "E" -> {
                        BindLogger.INSTANCE.e(tag, message)
                    }
                    "UPLOAD" -> {
                        AddxMonitor.getInstance(AppContextHolder.getInstance().getmContext()).uploadBindingLog()
                    }
                    else -> {}
                }
            } else {
                // An unknown eventType is only logged; no callback or reply is sent.
                BindLogger.INSTANCE.d("FlutterBoostUtils", "Error: onFlutter listener eventType not def")
            }
        } else {
            FlutterBoostUtils.handleNativeSetting(key, args)
        }
    }
}
