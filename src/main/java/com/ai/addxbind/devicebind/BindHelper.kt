/*
 * Routes a scanned or discovered camera into one bind flow, sets the global ADDXBind.bindType to
 * match, and opens the screen that continues it: a cable guide or chooser, a SIM 4G check, a
 * Flutter Wi-Fi page, an AP direct page or the BLE Wi-Fi page. The 4G and cable paths call
 * startBind on the shared BindPageController and attach a BindCallbackAdapter, which reacts only
 * to codes 10304 and -10304 by dismissing the loading dialog and then opening the result page or
 * showing a toast. The AP direct path reads the current wireless device, asks it for its info over
 * the AP socket, saves the parsed reply and opens the naming page. It also fills the views of one
 * device row in a list.
 */
package com.ai.addxbind.devicebind

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.belvovia.common.utils.BrandUtils
import com.belvovia.common.utils.ViewModelUtils
import com.ai.addx.model.ApDeviceInfoResponse
import com.ai.addx.model.response.Sim4GCardResponse
import com.ai.addxbase.ADDXBind
import com.ai.addxbase.FlutterAcitity
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.LanguageUtils
import com.ai.addxbase.ResultCallback3
import com.ai.addxbase.bluetooth.APDeviceManager
import com.ai.addxbase.bluetooth.APSocketManager
import com.ai.addxbase.bluetooth.SocketMessageConfig
import com.ai.addxbase.bluetooth.request.APDeviceInfoMessage
import com.ai.addxbase.bluetooth.request.BaseRequestData
import com.ai.addxbase.bluetooth.response.BaseResponseData
import com.ai.addxbase.mvvm.BaseActivity
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.bluetooth.BleWifiManager
import com.ai.addxbind.devicebind.model.BindDeviceModel
import com.ai.addxbind.devicebind.model.WirelessDeviceModel
import com.ai.addxbind.devicebind.network.BindNetwork
import com.ai.addxbind.devicebind.ui.APSetDeviceNameActivity
import com.ai.addxbind.devicebind.ui.AddAPDevice1Activity
import com.ai.addxbind.devicebind.ui.AddDeviceQRCodeActivity
import com.ai.addxbind.devicebind.ui.BindCameraActivity
import com.ai.addxbind.devicebind.ui.CableGuideActivity
import com.ai.addxbind.devicebind.ui.CableWireChooseActivity
import com.ai.addxbind.devicebind.ui.ChooseWifiActivity
import com.ai.addxbind.devicebind.ui.ConnResultActivity
import com.ai.addxbind.devicebind.ui.Sim4GInfoCheckActivity
import com.ai.addxbind.devicebind.ui.UserOptionFragment
import com.ai.addxbind.devicebind.utils.BindLogger
import com.ai.addxbind.devicebind.viewmodel.DeviceBindViewModel
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.idlefish.flutterboost.containers.FlutterBoostActivity

import app.ble.bean.Sim4gInfoBean
import com.idlefish.flutterboost.FlutterBoost as EventBridge
import app.settings.AppPreferences

import io.flutter.embedding.android.FlutterActivityLaunchConfigs

import java.util.HashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object BindHelper {
    /**
     * Prefers the BLE manager's current bind item; the page controller's model is read only when
     * that item or its wirelessDevice is null. A null result makes both AP direct callers return
     * without doing anything.
     */
    private fun getCurrentWirelessDevice(): WirelessDeviceModel? {
        return BleWifiManager.INSTANCE.mBindItem?.wirelessDevice ?: BindPageController.holder.get().mBindModel?.wirelessDevice
    }

    /**
     * Reads the SIM ICCID over BLE through BindCore, then asks the server for the card info on the
     * IO dispatcher. The callback gets null on a BLE error, a nonzero code, a short ICCID, a null
     * server reply or any exception. The loading dialog is shown here but is not dismissed, so the
     * caller must dismiss it, as jumpToBindFlow does.
     */
    fun checkSim4GInfo(
        context: BaseActivity,
        bindModel: BindDeviceModel,
        callback: (Sim4GCardResponse.Sim4GCardInfo?) -> Unit
    ) {

        context.showLoadingDialog()
        BindCore.getInstance().getSim4gInfoOverA4xBle(bindModel, object : ResultCallback3<Sim4gInfoBean> {
            override fun onError(code: Int, message: String) {
                callback.invoke(null)
            }

            override fun onSuccess(code: Int, msg: String, bean: Sim4gInfoBean?) {
                val iccid = bean?.sim ?: ""
                // The length check alone decides this. A 10-character ICCID such as "8986001234"
                // fails it and ends at the null callback below.
                if (code == 0 && iccid.isNotEmpty() && iccid.length > 10) {
                    // Running on Main puts the tracking call and the callback on the UI thread,
                    // while only the network query moves to IO.
                    CoroutineScope(Dispatchers.Main).launch {
                        // Await the result
                        try {
                            val is4GEnabled = withContext(Dispatchers.IO) {
                                BindNetwork.get4GSimCardInfo(iccid)
                            }
                            BindLogger.INSTANCE.d("BindHelper", "response get4GSimCardInfo sim:$iccid, simStatus:${is4GEnabled?.simStatus}， result：$is4GEnabled")

                            if(is4GEnabled == null){
                                callback.invoke(null)
                                return@launch
                            }

                            // bean is not null here, because a non-empty iccid can only have come
                            // from bean.sim. A null apn, mcc or mnc is reported as an empty
                            // string.
                            BindTrack.reporter.bindSDKSelfTrack(
                                "bind_sim_4g_info",
                                "iccid" to iccid,
                                "sim_status" to is4GEnabled.simStatus,
                                "single_value" to bean!!.singleValue,
                                "apn" to (is4GEnabled.apn ?: ""),
                                "mcc" to (is4GEnabled.mcc ?: ""),
                                "mnc" to (is4GEnabled.mnc ?: "")
                            )

                            callback.invoke(is4GEnabled)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            callback.invoke(null)
                        }
                    }
                    return
                }
                callback.invoke(null)
            }
        })
    }

    /**
     * When BrandUtils.isHW is set, no socket request is sent: the manual page opens and null is
     * returned. Otherwise the handle comes from sendConnectApMsg, which is also null when there is
     * no current device or no device info.
     */
    fun connectApDirect(activity: BaseActivity) : APSocketManager.CancellableRequest? {
        if (BrandUtils.isHW) {
            connectApDirectManual(activity)
            return null
        }
        return sendConnectApMsg(activity)
    }

    /**
     * Hands the AP SSID and password to the manual option page, with missing values passed as
     * empty strings. Without a current device or its info, nothing is launched.
     */
    fun connectApDirectManual(activity: BaseActivity) {
        val currentDevice = getCurrentWirelessDevice() ?: return
        val deviceInfo = currentDevice.deviceInfo ?: return
        val deviceName = deviceInfo.apDeviceSSID ?: ""
        val devicePwd = deviceInfo.apDeviceSSIDPassword ?: ""
        UserOptionFragment.LAUNCHER.start(activity, deviceName, devicePwd)
    }

    /**
     * Sets the bind type to SIM4G and attaches its listener before calling startBind, so the
     * listener is in place when the bind starts reporting. The -10304 error shows a toast and
     * detaches the listener. Code 10304 opens the result page. onSuccess detaches the listener.
     * Every other code is ignored.
     */
    fun jumpTo4GBindFlow(context: BaseActivity, scanData: BindDeviceModel) {
        ADDXBind.bindType = ADDXBind.BindType.SIM4G
        context.runOnUiThread { context.showLoadingDialog() }
        BindPageController.holder.get().addBindListener(object : BindCallbackAdapter() {
            override fun onError(code: Int, message: String) {
                BindLogger.INSTANCE.e("BindHelper", "jumpTo4GBindFlow: onError:$code, message:$message")
                when (code) {
                    -10304 -> {
                        context.dismissLoadingDialog()
                        ToastUtils.showShort(R.string.network_low)
                        BindPageController.holder.get().removeBindListener(this)
                    }
                }
            }

            override fun onProcess(code: Int, data: Any?) {
                when (code) {
                    10304 -> {
                        context.dismissLoadingDialog()
                        // A payload that is not a String becomes an empty device name on the
                        // result page.
                        val deviceName = data as? String
                        ConnResultActivity.start(context, deviceName ?: "", context.intent)
                    }
                }
            }

            override fun onGenerateQrCode(
                qrCoed1: Bitmap?,
                qrCode2: Bitmap?,
                qrCoed3: Bitmap?
            ) {
            }

            override fun onSuccess(code: Int, serialNumber: String) {
                BindLogger.INSTANCE.d("BindHelper", "jumpTo4GBindFlow: onSuccess")
                BindPageController.holder.get().removeBindListener(this)
            }
        })

        BindPageController.holder.get().startBind("", "", BindType.SIM4G, scanData)
    }

    /**
     * The branches of the when below are checked in order and only the first match runs. A device
     * that supports both 4G and wireless therefore takes the 4G branch. The AP direct branch runs
     * only when needJudgeWithApDirect is true and the app supports AP connect. Both the
     * supportWireless branch and the fallback open the BLE Wi-Fi flow.
     */
    fun jumpToBindFlow(
        context: BaseActivity, scanData: BindDeviceModel,
        deviceBindViewModel: DeviceBindViewModel, needJudgeWithApDirect: Boolean = true
    ) {
        BindLogger.INSTANCE.d(
            "BindHelper", "jumpToBindFlow  sn[${scanData.serialNumber}" +
                    ":${scanData.userSn}]needJudgeWithApDirect:  $needJudgeWithApDirect" +
                    ", supportWireAndWireless:  ${scanData.supportWireAndWireless()}" +
                    ", supportWire:  ${scanData.supportWire()}" +
                    ", support4GBindFlow: ${scanData.support4GBindFlow()}" +
                    ", supportWireless: ${scanData.supportWireless()}" +
                    ", supportAPDirectConnect: ${scanData.supportAPDirectConnect()}" +
                    ", supportAPConnect(): ${AppFuntionHelper.supportAPConnect()}" +
                    ", supportTwowayBleWifiBindFlow: ${scanData.supportTwowayBleWifiBindFlow()}"
        )
        when {
            // Cable enabled and network enabled: connect over the cable AP now. Cable enabled
            // without network: open the cable guide in BLE mode. Cable not enabled: open the
            // chooser page, which picks a flow from the bind ways the app supports.
            scanData.supportWireAndWireless() && scanData.wireDevice != null -> {
                if (scanData.cableEnabled()) {
                    if (scanData.isNetoworkEnabled()) {
                        toConnectCableAp(context, scanData)
                    } else {
                        ADDXBind.bindType = ADDXBind.BindType.CABLE_AP
                        val isBleFlow = true
                        CableGuideActivity.LAUNCHER.start(context, isBleFlow, context.intent)
                    }
                } else {
                    startCableWireChoosePage(context, context.intent, true)
                }
            }

            scanData.supportWire() && scanData.wireDevice != null -> {
                jumpToCableBindFlow(context, scanData, deviceBindViewModel)
            }

            scanData.support4GBindFlow() -> {
                // Signal value 14 skips the SIM info query and opens the check page directly
                if (scanData.singleValue == 14) {
                    Sim4GInfoCheckActivity.startWithSingleValue(context, scanData.singleValue);
                    return
                }
                // Posting to the main looper keeps the dismiss and the navigation on the UI
                // thread, whichever thread the callback arrives on. When no SIM info comes back,
                // simStatus is set to -1 and the 4G flow still starts.
                checkSim4GInfo(context, scanData) { simInfo ->
                    Handler(Looper.getMainLooper()).post {
                        context.dismissLoadingDialog()
                        scanData.simStatus = simInfo?.simStatus ?: -1
                        jumpTo4GBindFlow(context, scanData);
                    }
                }
            }
            scanData.supportTwowayBleWifiBindFlow() -> {
                // The current language is sent to Flutter before the page opens, so the page
                // starts in the app's language.
                val paramMap: MutableMap<String, Any> = HashMap()
                paramMap["languageCode"] = LanguageUtils.getSupportLocalBySaveLocalToFlutter()
                EventBridge.instance().sendEventToFlutter("changeLanguage", paramMap)
                ADDXBind.bindType = ADDXBind.BindType.BLUETOOTH
                val paramObject = mutableMapOf<String, Any>()
                // Integer.toHexString prints the ARGB int unsigned. An opaque color such as
                // 0xFF1E88E5 becomes "ff1e88e5", with no '#' in front.
                val colorHex = Integer.toHexString(ContextCompat.getColor(context, R.color.theme_color))
                paramObject["oemColor"] = colorHex
                val hisWifiListStr = JSON.toJSONString(AppPreferences.getInstance(context).savedWifiList)
                paramObject["historyWifiList"] = hisWifiListStr
                paramObject["showCustomerService"] = AppFuntionHelper.shouldShowChat()
                paramObject["shouldSaveWifi"] = if (AppPreferences.getInstance(context).shouldSaveWifi()) "1" else "0"
                // Uses FlutterBoost's cached engine and keeps that engine alive when this activity
                // is destroyed.
                context.startActivity(
                    FlutterBoostActivity.CachedEngineIntentBuilder(FlutterAcitity::class.java)
                        .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.opaque)
                        .destroyEngineWithActivity(false)
                        .url("flutter_bind_choose_wifi_page")
                        .urlParams(paramObject)
                        .build(context)
                )
            }
            needJudgeWithApDirect && scanData.supportAPDirectConnect() && AppFuntionHelper.supportAPConnect() -> {
                AddAPDevice1Activity.LAUNCHER.startFromWifi(context)
            }
            scanData.supportWireless() -> {
                jumpToBleBindFlow(context)
            }
            else -> {
                jumpToBleBindFlow(context)
            }
        }
    }

    /**
     * Opens the same Flutter route with only the shouldSaveWifi flag. It does not set the bind
     * type or send the language event.
     */
    fun jumpToBindPage(context: Context) {
        context.startActivity(
            FlutterBoostActivity.CachedEngineIntentBuilder(FlutterAcitity::class.java)
                .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.opaque)
                .destroyEngineWithActivity(false)
                .url("flutter_bind_choose_wifi_page")
                .urlParams(
                    mapOf(
                        "shouldSaveWifi" to if (AppPreferences.getInstance(context).shouldSaveWifi()) "1" else "0"
                    )
                )
                .build(context)
        )
    }

    /**
     * Sets the WIFI_AP bind type and passes the current activity's intent on to the Wi-Fi page.
     */
    fun jumpToBleBindFlow(context: BaseActivity) {
        ADDXBind.bindType = ADDXBind.BindType.WIFI_AP
        ChooseWifiActivity.LAUNCHER.startBlePair(context, context.intent)
    }

    /**
     * Always sets CABLE_AP. Its outcomes match the wire-and-wireless branch of jumpToBindFlow,
     * except that a device with cable not enabled goes to the cable guide with isBleFlow false
     * instead of to the chooser.
     */
    fun jumpToCableBindFlow(
        context: BaseActivity,
        scanData: BindDeviceModel,
        deviceBindViewModel: DeviceBindViewModel
    ) {
        ADDXBind.bindType = ADDXBind.BindType.CABLE_AP
        if (scanData.cableEnabled()) {
            if (scanData.isNetoworkEnabled()) {
                toConnectCableAp(context, scanData)
            } else {
                val isBleFlow = true
                CableGuideActivity.LAUNCHER.start(context, isBleFlow, context.intent)
            }
        } else {
            val isBleFlow = false
            CableGuideActivity.LAUNCHER.start(context, isBleFlow, context.intent)
        }
    }

    /**
     * Returns silently, with no navigation, when the socket reply is not valid JSON or has no
     * info. Before the info is saved locally, the time zone area is taken from the reply's
     * settings and copyServerDeviceInfo merges it with the model's deviceInfo. The naming page
     * then opens with the caller's intent.
     */
    fun onApDirectSuccess(scanData: WirelessDeviceModel, message: String, activity: BaseActivity) {
        BindLogger.INSTANCE.d("BindHelper", "REQUEST_GET_INFO onSuccessMessage")
        val response = try {
            JSON.parseObject(message, ApDeviceInfoResponse::class.java)
        } catch (e: JSONException) {
            null
        } ?: return
        val info = response.info ?: return
        info.timeZoneArea = response.settings.timeZoneArea
        APDeviceManager.INSTANCE.copyServerDeviceInfo(info, scanData.deviceInfo)
        BindLogger.INSTANCE.d("BindHelper", "bind success to save deviceBean ： ${JSON.toJSONString(info)}")
        APDeviceManager.INSTANCE.saveAPDeviceToLocal(info)

        APSetDeviceNameActivity.start(activity, activity.intent)
    }

    /**
     * Builds the socket config from the user SN, serial number, AP SSID and password, with nulls
     * turned into empty strings. The returned handle lets the caller cancel the request.
     */
    fun sendConnectApMsg(activity: BaseActivity) : APSocketManager.CancellableRequest? {
        val currentDevice = getCurrentWirelessDevice() ?: return null
        val deviceInfo = currentDevice.deviceInfo ?: return null
        val sn = deviceInfo.userSn ?: ""
        val deviceSn = deviceInfo.serialNumber ?: ""
        val deviceName = deviceInfo.apDeviceSSID ?: ""
        val devicePwd = deviceInfo.apDeviceSSIDPassword ?: ""
        val config = SocketMessageConfig.defaultConfig(
            sn, deviceSn, deviceName, devicePwd
        )

        activity.showLoadingDialog()
        return APSocketManager.sendMessage(
            APDeviceInfoMessage(), config, object : APSocketManager.Callback() {
                override fun onFailed(
                    requestData: BaseRequestData, message: APSocketManager.Message
                ) {
                    // A cancel made through the returned handle arrives as USER_CANCELED, which
                    // only dismisses the dialog. Any other failure falls back to the manual SSID
                    // and password page.
                    if (message != APSocketManager.Message.USER_CANCELED) {
                        connectApDirectManual(activity)
                    }
                    activity.dismissLoadingDialog()
                }

                override fun onSuccessMessage(result: BaseResponseData, message: String) {
                    activity.dismissLoadingDialog()
                    // A reply whose result is not a success only dismisses the dialog and goes no
                    // further.
                    if (!result.isSuccess) {
                        return
                    }
                    onApDirectSuccess(currentDevice, message, activity)
                }
            })
    }


    /**
     * Fills one device row. The signal icon shows only for devices that support the 4G bind flow.
     * Each MAC address line is hidden when its address is empty or the device supports 4G. Name
     * and SN are written only when they are not null, so a null leaves the earlier text in place.
     * The cable MAC line is marked selected when cable is enabled.
     */
    fun setBindItemInfo(context: Context, view: View, item: BindDeviceModel) {

        val itemView = view
        val macAddressCableText: TextView = itemView.findViewById(R.id.cable_mac_address)
        val macAddressWireText: TextView = itemView.findViewById(R.id.wire_mac_address)

        val icon4GSignalLevel = itemView.findViewById<ImageView>(R.id.image_sim4g_single_value)
        icon4GSignalLevel.visibility = if (item.support4GBindFlow()) View.VISIBLE else View.GONE
        // singleValue 0 to 4 picks the matching level image, so 3 shows ic_sim4g_value_3. Value 14
        // reuses the level-0 image. Any other value, such as 7, hides the icon even on a 4G
        // device.
        when (item.singleValue) {
            0 -> icon4GSignalLevel.setImageResource(R.mipmap.ic_sim4g_value_0)
            1 -> icon4GSignalLevel.setImageResource(R.mipmap.ic_sim4g_value_1)
            2 -> icon4GSignalLevel.setImageResource(R.mipmap.ic_sim4g_value_2)
            3 -> icon4GSignalLevel.setImageResource(R.mipmap.ic_sim4g_value_3)
            4 -> icon4GSignalLevel.setImageResource(R.mipmap.ic_sim4g_value_4)
            14  -> icon4GSignalLevel.setImageResource(R.mipmap.ic_sim4g_value_0)
            else -> icon4GSignalLevel.visibility = View.GONE
        }
        item.support4GBindFlow()

        if (item.wireMacAddress.isNullOrEmpty()) {
            macAddressCableText.visibility = View.GONE
        } else {
            if(item.support4GBindFlow()){
                macAddressCableText.visibility = View.GONE
            }else{
                macAddressCableText.visibility = View.VISIBLE
            }
        }

        if (item.wirelessMacAddress.isNullOrEmpty()) {
            macAddressWireText.visibility = View.GONE
        } else {
            if(item.support4GBindFlow()){
                macAddressWireText.visibility = View.GONE
            }else{
                macAddressWireText.visibility = View.VISIBLE
            }
        }

        val name = item.deviceName
        val sn = item.deviceUserSn
        val iconUrl = item.deviceIconUrl
        val macAddressCable = item.wireMacAddress
        val macAddressWire = item.wirelessMacAddress
        val isSupportWire = item.cableEnabled()

        val nameTextView = itemView.findViewById<TextView>(R.id.name)
        nameTextView?.let {
            name?.let { n ->
                it.text = n
            }
        }

        // Shown with the "S/N:" prefix, for example "S/N:" followed by the user SN.
        val snTextView = itemView.findViewById<TextView>(R.id.sn)
        snTextView?.let { tv ->
            sn?.let { s ->
                tv.text = "S/N:$s"
            }
        }

        val icon = itemView.findViewById<ImageView>(R.id.icon)

        // The localized label is joined directly to the MAC. This runs even when the line was
        // hidden above because the address is empty.
        macAddressCable?.let { mac ->
            GlobalSwap.resConfig(
                R.string.find_device_mac_wire
            ).config().let { cableStr ->
                macAddressCableText?.text = "$cableStr$mac"
            }
        }

        macAddressWire?.let { mac ->
            GlobalSwap.resConfig(
                R.string.find_device_mac_wifi
            ).config().let { cableStr ->
                macAddressWireText?.text = "$cableStr$mac"
            }
        }
        macAddressCableText?.isSelected = isSupportWire
        // Loads the device icon with Glide, caching both the source and the transformed image on
        // disk.
        Glide.with(context)
            .load(iconUrl)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(icon)
    }


    /**
     * Sets the SIM4G_QR bind type and opens the QR code page, forwarding the current intent.
     */
    fun start4GQRBindFlow(context: BaseActivity) {
        ADDXBind.bindType = ADDXBind.BindType.SIM4G_QR
        val activityIntent = context.intent
        AddDeviceQRCodeActivity.LAUNCHER.start(context!!, activityIntent)
    }

    /**
     * In BLE mode it uses the BLE manager's bind item and returns if there is none, then hands off
     * to jumpToCableBindFlow, which sets CABLE_AP. Otherwise it sets CABLE_QR and opens the cable
     * guide in non-BLE mode.
     */
    fun startCableBindFlow(
        context: BaseActivity,
        deviceBindViewModel: DeviceBindViewModel,
        isBleFlow: Boolean
    ) {
        if (isBleFlow) {
            val bindDevice = BleWifiManager.INSTANCE.mBindItem ?: return
            jumpToCableBindFlow(context, bindDevice, deviceBindViewModel)
        } else {
            ADDXBind.bindType = ADDXBind.BindType.CABLE_QR
            val isBleFlow = false
            CableGuideActivity.LAUNCHER.start(context, isBleFlow, context.intent)
        }
    }

    /**
     * 通过扫码/蓝牙添加的有线和无线选择
     */
    fun startCableWireChoosePage(context: BaseActivity, intent: Intent, isBleFlow: Boolean, source : String? = null) {
        // A non-empty source wins. Otherwise the key comes from the calling activity's type, and
        // any other caller gets "other". For example, a call from ConnResultActivity with no
        // source yields "addCamera_connecting_show". Only the BIND_ALL branch uses the key.
        val sourceKey = if (!source.isNullOrEmpty()) source else if (context is BindCameraActivity) "addCamera_find_device_show" else if (context is ConnResultActivity) "addCamera_connecting_show" else "other"
        // Cable-only apps go straight to the cable flow, using a DeviceBindViewModel from
        // ViewModelUtils, and Wi-Fi-only apps go to the Wi-Fi AP flow. Only apps that support both
        // bind ways show the chooser, and any other value does nothing.
        when (AppFuntionHelper.supportBindWay()) {
            AppFuntionHelper.SupportBindWay.BIND_CABLE -> {
                startCableBindFlow(
                    context, ViewModelUtils.get(
                        DeviceBindViewModel::class.java, context
                    ), isBleFlow
                )
            }
            AppFuntionHelper.SupportBindWay.BIND_WIFI -> {
                startWifiApBindFlow(context, isBleFlow)
            }
            AppFuntionHelper.SupportBindWay.BIND_ALL ->
                CableWireChooseActivity.start(context, intent, isBleFlow, sourceKey)
            else -> {}
        }
    }

    /**
     * The bind type records the flow as WIFI_AP when it came over BLE and WIFI_QR when it came
     * from a QR scan. Both open the Wi-Fi page through startRebind.
     */
    fun startWifiApBindFlow(context: BaseActivity, isBleFlow: Boolean) {
        if (isBleFlow) {
            ADDXBind.bindType = ADDXBind.BindType.WIFI_AP
        } else {
            ADDXBind.bindType = ADDXBind.BindType.WIFI_QR
        }
        ChooseWifiActivity.LAUNCHER.startRebind(context, context.intent)
    }

    /**
     * Sets CABLE_AP and starts a WIRE bind on the shared controller, then shows the loading dialog
     * and attaches a listener. Unlike the 4G listener, this one detaches itself on both 10304 and
     * -10304, and its onSuccess does nothing.
     */
    fun toConnectCableAp(context: BaseActivity, data: BindDeviceModel) {
        ADDXBind.bindType = ADDXBind.BindType.CABLE_AP
        BindPageController.holder.get().startBind("", "", BindType.WIRE, data)
        context.showLoadingDialog()
        BindPageController.holder.get().addBindListener(object : BindCallbackAdapter() {
            override fun onError(code: Int, message: String) {
                when (code) {
                    -10304 -> {
                        context.dismissLoadingDialog()
                        ToastUtils.showShort(R.string.network_low)
                        BindPageController.holder.get().removeBindListener(this)
                    }
                }
            }

            override fun onProcess(code: Int, data: Any?) {
                when (code) {
                    // The data payload is read as the device name for the result page, and
                    // anything that is not a String becomes empty.
                    10304 -> {
                        context.dismissLoadingDialog()
                        val deviceName = data as? String
                        ConnResultActivity.start(context, deviceName ?: "", context.intent)
                        BindPageController.holder.get().removeBindListener(this)
                    }
                }
            }

            override fun onGenerateQrCode(
                qrCoed1: Bitmap?,
                qrCode2: Bitmap?,
                qrCoed3: Bitmap?
            ) {
            }

            override fun onSuccess(code: Int, serialNumber: String) {

            }
        })
    }


}
