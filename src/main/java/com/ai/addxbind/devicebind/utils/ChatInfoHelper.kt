/*
 * Moves the device-binding flow between screens by building intents, copying bind results into
 * extras and starting the next activity. On the success path, jumpToBindSuccess writes the serial
 * number and OTA flag under fixed keys. onBindGuideSuccess reads those same keys back to choose
 * between the update screen and finishing. onBindSuccess ends the flow by posting a refresh event,
 * closing the bind screens, emptying the session device list and notifying the bind callback.
 * Other helpers add a chat button to toolbars and open the Wi-Fi, feedback, QR and system settings
 * screens.
 */
package com.ai.addxbind.devicebind.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.a4x.a4xlibrary.videoview.ChatClickListener
import com.belvovia.common.CommonUtils
import com.belvovia.common.utils.PreferenceStore
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.ADDXBind
import com.ai.addxbase.setDeviceBindType
import com.ai.addxbase.mvvm.BaseActivity
import com.ai.addxbase.mvvm.WebViewActivity
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.util.AppUrlManager
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.BindSessionStore
import com.ai.addxbind.devicebind.ui.AddDevice1Activity
import com.ai.addxbind.devicebind.ui.BindDeviceCourseActivity
import com.ai.addxbind.devicebind.ui.BindSuccessActivity
import com.ai.addxbind.devicebind.ui.BlankFinishActivity
import com.ai.addxbind.devicebind.ui.ChooseWifiActivity
import com.ai.addxbind.devicebind.ui.DeviceUpdateActivity
import com.ai.addxbind.devicebind.ui.ScanQrCodeOtherActivity
import com.ai.feedbackui.ui.FeedbackHistoryActivity
import com.base.resmodule.view.MyToolBar
import com.blankj.rxbus.RxBus

object ChatInfoHelper {

    fun jumpOnGuideSuccess(context: Activity) {
        AddDevice1Activity.start(context)
    }

    fun jumpToBindSuccess(
        context: Context,
        intent: Intent,
        args: Map<String, Any?>
    ) {
        // The value goes through toString and then toIntOrNull, so Int 12 or "12" both give 12. A
        // null or "abc" gives -666, and that fallback is still written to preferences.
        val homeId = args["homeId"]?.toString()?.toIntOrNull() ?: -666
        PreferenceStore.getInstance(context).put("KEY_LAST_HOME_LOCATION", homeId)

        // A missing key gives null, but a value of another type makes the cast throw
        // ClassCastException.
        val serialNumber = args["serialNumber"] as String?
        val isCanUpdate = args["isCanUpdate"] as Boolean?

        // Store the device bean carried in the arguments
        (args["deviceBean"] as Map<String, Any?>?)?.let { deviceMap ->
            BindSessionStore.mapToDeviceBean(deviceMap)?.let { deviceBean ->
                BindSessionStore.addOrUpdateDevice(deviceBean)
            }
        }

        // onBindGuideSuccess reads these keys back later, and a null update flag reads back there
        // as false.
        intent.putExtra("DEVICE_SERIAL_NO", serialNumber)
        intent.putExtra("BIND_NEED_TO_OTA_PAGE", isCanUpdate)
        BindSuccessActivity.launcher.start(context, intent)
    }

    fun jumpToCourse(context: Context, source: String?, serialNumber: String?, requestId: String?) {
        val intent = Intent(context, BindDeviceCourseActivity::class.java)
        intent.putExtra("serialNumber", serialNumber)
        intent.putExtra("requestid", requestId)
        intent.putExtra("PAGE_ACTION_FROM", source)
        context.startActivity(intent)
    }

    /**
     * The incoming intent is reused for DeviceUpdateActivity, so every extra it carries passes on
     * to that screen.
     */
    fun onBindGuideSuccess(context: Activity, intent: Intent) {
        val needToOtaPage = intent.getBooleanExtra("BIND_NEED_TO_OTA_PAGE", false)
        BindLogger.INSTANCE.d("BindJumpUtils", "need ota : $needToOtaPage")
        if (needToOtaPage) {
            intent.setClass(context, DeviceUpdateActivity::class.java)
            context.startActivity(intent)
        } else {
            onBindSuccess(context, intent.getStringExtra("DEVICE_SERIAL_NO"))
        }
    }

    /**
     * The bind screens and session list are cleared before the callback runs, and a null serial
     * number reaches the callback as an empty string.
     */
    fun onBindSuccess(context: Activity, str: String? = null) {
        RxBus.getDefault().post(Any(), "REFRESH_DEVICE_LIST")
        BlankFinishActivity.clearBind(context)
        BindSessionStore.bindDeviceList.clear()
        BindLogger.INSTANCE.d("BindJumpUtils", "onBindSuccess")
        ADDXBind.builder.bindCallBack?.onBindSccess(str ?: "")
    }

    /**
     * Whatever result the guide web page returns, binding is completed through onBindSuccess.
     * SINGLE_TOP with CLEAR_TOP brings back a web screen already on the stack instead of stacking
     * a new one.
     */
    fun onBindSuccessAfterWifiJudge(context: BaseActivity, deviceBean: DeviceBean?) {
        val intent = Intent()
        intent.putExtra("DEVICE_BEAN", deviceBean)
        intent.putExtra("DEVICE_SERIAL_NO", deviceBean?.serialNumber ?: "")
        val guideUrl = AppUrlManager.getInstance().getDoorbellGuide(false, deviceBean)
        val toWebIntent = WebViewActivity.buildParamsIntent(context, guideUrl, "", intent)
        toWebIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        toWebIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        CommonUtils.newInstance(context)
            .startActivityForResult(toWebIntent) { _, _ ->
                onBindSuccess(context)
            }
    }

    /**
     * Returns true only when the chat button was shown. The toolbar background is set to 0 either
     * way, and the optional Runnable is handed to the chat click listener.
     */
    fun setChatInfoIfNeed(
        myToolBar: MyToolBar,
        serialNumber: String?,
        doSetWifiClick: Runnable? = null
    ): Boolean {

        val builder = ADDXBind.builder
        myToolBar.setBgColor(0)
        if (builder.withChatEnable && !AppFuntionHelper.isUniarLift()) {
            myToolBar.setRightShowDrawable(true)
                .setRightDrawable(R.mipmap.ic_zendesk_chat)
                .setRightDrawableClick(ChatClickListener(myToolBar, serialNumber, doSetWifiClick))
            return true
        }
        return false
    }

    fun toFeedbackHistoryActivity(context: Context, noAnim: Boolean) {
        FeedbackHistoryActivity.toFeedbackHistoryActivity(context, noAnim)
    }

    /**
     * The context must not be null, because the !! throws NullPointerException, and the launched
     * screen gets an empty intent.
     */
    fun toScanQrCodeActivity(context: Context?, noAnim: Boolean) {
        val intent = Intent()
        ScanQrCodeOtherActivity.launcher.startShareQr(context!!, intent)
    }

    fun toSetWifiActivity(
        context: Context,
        locationId: Int,
        serialNumber: String?,
        noAnim: Boolean,
        needRefreshData: Boolean
    ) {
        val choseWifiIntent = Intent(context, ChooseWifiActivity::class.java)
        choseWifiIntent.putExtra("LOCATION_ID", locationId)
        choseWifiIntent.putExtra("DEVICE_SERIAL_NO", serialNumber)
        context.startActivity(choseWifiIntent)
    }

    fun toSystemAppDetailActivity(context: Context) {
        val uri = Uri.parse("package:${context.packageName}")
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri)
        // NEW_TASK is needed when the context is not an activity, and the package URI opens this
        // app's own settings page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun toSetWifiActivity(
        context: Context,
        deviceBean: DeviceBean,
        noAnim: Boolean,
        needRefreshData: Boolean
    ) {
        // The bind type is set from the model number, or an empty string when it is null, before
        // delegating. A null locationId is sent as 0.
        setDeviceBindType(deviceBean.modelNo.orEmpty())
        toSetWifiActivity(context, deviceBean.locationId ?: 0, deviceBean.serialNumber, noAnim, needRefreshData)
    }
}
