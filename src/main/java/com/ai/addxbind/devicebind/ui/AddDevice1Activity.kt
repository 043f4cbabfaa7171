/*
 * Runs the "power on your device" step of device binding: it shows power-on guidance, looks for
 * nearby devices over BLE, and moves the user on to the next bind page. In onStart it attaches
 * discoverListener to BindPageController if BLE scan permission is ok, and otherwise it asks for
 * the location service. In onStop it clears the UI, the found-device list and the listener. Found
 * devices go into discoveredDevices, which BindFindDeviceDialog also shows while it is open.
 * listenerFirst handles events from Flutter pages for Wi-Fi choice, connecting, Wi-Fi scanning
 * over BLE and saved-network deletion. Local AP binding hides the BLE area and skips discovery.
 */
package com.ai.addxbind.devicebind.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.a4x.tracker_core.SpmEventType
import com.belvovia.common.steps.PageStep
import com.belvovia.common.utils.DensityUtils
import com.belvovia.common.utils.StatusBarUtils
import com.belvovia.common.utils.ViewModelUtils
import com.ai.addx.model.WiFiBean
import com.ai.addxbase.ADDXBind
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.ResultCallback3
import com.ai.addxbase.contentprovider.MyApp
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.permission.PermissionUtils
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.util.AppUtils
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.BindCore
import com.ai.addxbind.devicebind.BindDiscoverAdapter
import com.ai.addxbind.devicebind.BindPageController
import com.ai.addxbind.devicebind.BindSessionStore
import com.ai.addxbind.devicebind.BindTrack
import com.ai.addxbind.devicebind.BluetoothEnableStep
import com.ai.addxbind.devicebind.base.BindCheckManager
import com.ai.addxbind.devicebind.model.BindDeviceModel
import com.ai.addxbind.devicebind.utils.BindLogger
import com.ai.addxbind.devicebind.utils.ChatInfoHelper
import com.ai.addxbind.devicebind.view.BindFindDeviceDialog
import com.ai.addxbind.devicebind.viewmodel.DeviceBindViewModel
import com.ai.feedbackcore.Question
import com.ai.feedbackui.FeedbackUI
import com.ai.webpage.WebViewManager
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.google.android.material.checkbox.MaterialCheckBox
import com.idlefish.flutterboost.EventListener
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.ListenerRemover
import app.ble.bean.WifiInfoBean
import sim.permission.PermissionChecker
import app.settings.AppPreferences

/**
 * Host activity for the power-on step; endWay and restarted carry state between lifecycle
 * callbacks for tracking.
 */
class AddDevice1Activity : BaseToolBarActivity() {

    /**
     * Assigned in onCreate, so reading it (or deviceBindViewModel) before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: DeviceBindViewModel
    internal val deviceBindViewModel get() = viewModel

    private val TAG = AddDevice1Activity::class.java.simpleName
    private var findDeviceDialog: BindFindDeviceDialog? = null
    /**
     * Removed both when Flutter asks to connect and in onDestroy; safe-call because it may be
     * null.
     */
    internal var scanWifiListSubscription: ListenerRemover? = null
    /**
     * Set by onRestart and consumed and reset by the next onStart, so only a return to this page
     * reports "back_click".
     */
    private var restarted: Boolean = false
    /**
     * Starts as the literal string "null" and becomes "back", "next" or "other" depending on how
     * the user leaves; onStop reports it as end_way.
     */
    private var endWay: String = "null"

    /**
     * Duplicates are filtered with contains, so BindDeviceModel equality decides what counts as
     * the same device; the list is emptied in every onStop.
     */
    private val discoveredDevices = ArrayList<BindDeviceModel>()
    /**
     * Exposes the getter to Java callers as pageSpmName().
     */
    @get:JvmName("pageSpmName")
    val pageSpm = "bind_power_on_device_page"
    /**
     * Added in attachDiscoverListener and removed in onStop, so devices are only collected while
     * the page is started.
     */
    private val discoverListener = object : BindDiscoverAdapter() {
        override fun onDiscoverDevice(model: BindDeviceModel) {
            // A new model is appended both to the list and to an open dialog, and its serial is
            // tracked, or an empty string if userSn is null.
            if(!discoveredDevices.contains(model)){
                discoveredDevices.add(model)
                findDeviceDialog?.addData(model)
                BindTrack.bindSDKSelfTrack("bind_bluetooth_scan_info", "sn" to (model.userSn ?: ""))
            }

            if (discoveredDevices.isNotEmpty()) {
                // The exposure event fires only while the popup is still hidden, i.e. on the first
                // device seen since the last onStop reset.
                if (findViewById<TextView>(R.id.searched_device_pop).visibility != View.VISIBLE) {
                    BindTrack.bindTrack(SpmEventType.EXP, arrayOf("spmB" to pageSpm, "spmC" to "bind_dialog_search_result"))
                }
                findViewById<ImageView>(R.id.searched_device).visibility = View.VISIBLE
                findViewById<TextView>(R.id.searched_device_pop).visibility = View.VISIBLE
                findViewById<LottieAnimationView>(R.id.searching_anim).visibility = View.INVISIBLE
            }

            if (!discoveredDevices.contains(model)) {
                discoveredDevices.add(model)
                findDeviceDialog?.addData(model)
            }
        }

        override fun onDiscoverError(code: Int, message: String) {

        }
    }

    // Handles events sent from the Flutter bind pages
    internal val listenerFirst = EventListener { key: String, args: Map<String, Any> ->
        when (args["eventType"]) {
            "toConnectAnotherNetwork" -> {
                // Switches the bind type to BLUETOOTH before opening Wi-Fi selection from whatever
                // activity FlutterBoost currently shows.
                ADDXBind.bindType = ADDXBind.BindType.BLUETOOTH
                val intent = Intent(FlutterBoost.instance().currentActivity(), ChooseWifiActivity::class.java)
                FlutterBoost.instance().currentActivity().startActivity(intent)
            }
            "pushToBindConnect" -> {
                // Stops listening for Wi-Fi scan results before handing over to the connect page.
                scanWifiListSubscription?.remove()
                val ssid = args["ssid"] as? String
                val password = args["password"] as? String
                // shouldSave arrives as a string; a missing or non-numeric value falls back to 1
                // (save). Example: "0" parses to 0, so the preference is set to false and the
                // stored entry for that SSID is removed below.
                val shouldSave = (args["shouldSave"] as? String)?.toIntOrNull() ?: 1
                BindLogger.INSTANCE.i(TAG, "pushToBindConnect -> ssid: $ssid, shouldSave: $shouldSave")
                val intent = Intent(FlutterBoost.instance().currentActivity(), ConnResultActivity::class.java)
                intent.putExtra("SSID", ssid)
                intent.putExtra("PASSWORD", password)
                AppPreferences.getInstance(this).setShouldSaveWifi(shouldSave != 0)
                // The saved network is dropped only when saving was declined and an SSID is
                // present, using the same saveOrDeleteWifi(bean, true) call as the deleteWifiInfo
                // branch.
                if (shouldSave == 0 && !ssid.isNullOrEmpty()) {
                    BindLogger.INSTANCE.i(TAG, "pushToBindConnect -> remove saved wifi for ssid: $ssid")
                    val wifiManager = AppPreferences.getInstance(MyApp.instance)
                    val bean = WiFiBean()
                    bean.setSsid(ssid)
                    bean.password = password
                    wifiManager.saveOrDeleteWifi(bean, true)
                }
                FlutterBoost.instance().currentActivity().startActivity(intent)
            }
            "scanWifiList" -> {
                val mBindModel = BindPageController.get().mBindModel
                // A null model or a null or empty identifier stops the scan.
                if (mBindModel?.bleIdentifier.isNullOrEmpty()) {
                    return@EventListener
                }
                // bleIdentifier is non-empty here, but a null userSn becomes the text "null"
                // through toString.
                BindCore.instance.getScanedWifiListOverA4xBle(mBindModel?.bleIdentifier.toString(),
                        mBindModel?.userSn.toString(), object : ResultCallback3<List<WifiInfoBean>> {
                    // The failure goes back to the Flutter "ScanWifiListPage" event as a JSON
                    // string {code, msg} under the "data" key.
                    override fun onError(code: Int, msg: String?) {
                        val json = JSONObject()
                        json.put("code", code)
                        json.put("msg", msg)
                        val map = HashMap<String, Any>()
                        map["data"] = JSON.toJSONString(json)
                        BindLogger.INSTANCE.e(TAG, "getScanedWifiListOverA4xBle listener onError")
                        FlutterBoost.instance().sendEventToFlutter("ScanWifiListPage", map)
                    }

                    override fun onSuccess(code: Int, msg: String, data: List<WifiInfoBean>?) {
                        // An empty list sends nothing to Flutter, while a null list is still sent
                        // with data set to an empty string.
                        if (data?.isEmpty() == true) {
                            return
                        }
                        val json = JSONObject()
                        json.put("code", code)
                        json.put("msg", msg)
                        json.put("data", data ?: "")
                        val map = HashMap<String, Any>()
                        map["data"] = JSON.toJSONString(json)
                        BindLogger.INSTANCE.d(TAG, "getScanedWifiListOverA4xBle listener onSuccess")
                        FlutterBoost.instance().sendEventToFlutter("ScanWifiListPage", map)
                    }
                })
            }
            "deleteWifiInfo" -> {
                val wifiManager = AppPreferences.getInstance(MyApp.instance)
                val bean = WiFiBean()
                bean.setSsid(args["ssid"] as? String)
                bean.password = args["password"] as? String
                wifiManager.saveOrDeleteWifi(bean, true)
            }
            "toFeedBack" -> {
                FeedbackUI.getInstance().toQuestionScanOrSelectDeviceActivity(context, Question.BINDING, "BIND")
            }
            "toSaveWifiInfoPage" -> {
                // Opens one of two help articles, picked by isKIWIBIT.
                WebViewManager.getInstance().showArticles(this,
                        if (AppFuntionHelper.isKIWIBIT()) 30304806549915L else 360058327333L)
            }
            else -> {
                // Any eventType not matched above is only logged.
                BindLogger.INSTANCE.d(TAG, "Error: onFlutter listener eventType not def")
            }
        }
    }

    /**
     * Each call marks the exit as "back" and reports a back_btn click before returning false.
     */
    override fun isPaymentFreeActivity(): Boolean {
        endWay = "back"
        reportPowerOnClick("back_btn")
        return false
    }

    override fun getLayoutId2(): Int {
        return R.layout.activity_add_device_1
    }

    /**
     * Both the found-device icon and its popup open the same dialog over discoveredDevices. The
     * dialog is kept in findDeviceDialog so that later discoveries are pushed into it, and the
     * field is cleared on dismiss.
     */
    override fun initData() {
        val onFindDeviceClick = View.OnClickListener {
            val dialog: BindFindDeviceDialog? = BindFindDeviceDialog.Builder(context = this)
                    .setData(discoveredDevices)
                    .itemClick(AddDeviceItemClickListener(this))
                    .show()

            findDeviceDialog = dialog
            dialog?.setOnDismissListener { findDeviceDialog = null }

            BindTrack.bindTrack(SpmEventType.CLK, arrayOf("spmB" to pageSpm, "spmC" to "bind_dialog_search_result"))
        }
        findViewById<ImageView>(R.id.searched_device).setOnClickListener(onFindDeviceClick)
        findViewById<TextView>(R.id.searched_device_pop).setOnClickListener(onFindDeviceClick)
        findViewById<TextView>(R.id.tv_next).setOnClickListener {
            goNext()
        }
        // Records whether this session is a Wi-Fi change on an existing device or a new bind.
        if (ADDXBind.isInRebindFlow) {
            BindSessionStore.setBindFrom("change_wifi")
        } else {
            BindSessionStore.setBindFrom("bind")
        }
    }

    fun getTAG(): String {
        return TAG
    }

    override fun getToolBarTitle(): String {
        return ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setStatusBarColor(this, 0xFFF6F7F9.toInt())
        // The toolbar help entry leads to the same handler as the power-on help flow.
        ChatInfoHelper.setChatInfoIfNeed(getMyToolBar(), "turn_on") {
            onPowerOnDeviceClick()
        }

        // Bind checking is keyed by this class name and cleared with the same key in onDestroy.
        BindCheckManager.get().initBindCheckIfNeed(AddDevice1Activity::class.java.name)
        BindTrack.resetTrackInfo()

        // Hides layout sections according to the bind type the app supports; for any other type
        // nothing is hidden.
        when (AppFuntionHelper.supportDeviceBindType()) {
            AppFuntionHelper.SupportBindDeviceType.TYPE_BATTERY -> {
                findViewById<LinearLayout>(R.id.bind_model_battery).visibility = View.GONE
                findViewById<LinearLayout>(R.id.bind_start_model_light).visibility = View.GONE
            }
            AppFuntionHelper.SupportBindDeviceType.TYPE_PLUGIN -> {
                findViewById<LinearLayout>(R.id.bind_model_plugin).visibility = View.GONE
                findViewById<LinearLayout>(R.id.bind_start_model_light).visibility = View.GONE
            }
            else->{}
        }

        // The "light on" button goes through the voice-check confirmation, not straight to goNext.
        findViewById<TextView>(R.id.heard_light_on).setOnClickListener {
            onNextClickWithVoiceCheck()
        }

        findViewById<MaterialCheckBox>(R.id.heard_voice).setOnCheckedChangeListener { _, isChecked ->

        }
        findViewById<TextView>(R.id.can_not_power_up).setOnClickListener {
            onFeedbackClick()
        }

        ViewModelUtils.get(DeviceBindViewModel::class.java, this)
            .queryBindCode(this)

        viewModel = ViewModelUtils.get(DeviceBindViewModel::class.java, this)


        // local AP bind shows no BLE scan area
        if (ADDXBind.bindType == ADDXBind.BindType.LOCAL_AP) {
            findViewById<ConstraintLayout>(R.id.scene_root).visibility = View.GONE
            // Returning here skips the animation setup and the permission report as well as
            // discovery.
            return
        }
        else {
            findViewById<ConstraintLayout>(R.id.scene_root).visibility = View.VISIBLE
        }

        updateSearchingAnimMargin(findViewById(R.id.scene_root))
        // The raw Lottie file is recoloured to the theme colour through the GlobalSwap extension
        // before playing.
        findViewById<LottieAnimationView>(R.id.searching_anim).setAnimationFromJson(with(GlobalSwap) { R.raw.blue_connecting_small.lottieFilePlaceholderToThemeColor(this@AddDevice1Activity) }, null)
        findViewById<LottieAnimationView>(R.id.searching_anim).playAnimation()
        // Only reports the current Bluetooth and location state; it does not request anything.
        checkBluetoothPermissions()
    }

    private fun updateSearchingAnimMargin(root: ConstraintLayout) {
        // pin the searching animation to the top-end corner with a fixed size
        val cs = ConstraintSet()
        cs.clone(root)
        // Example: the animation sits 60dp from the parent end and at the parent top, and is 56dp
        // square after the width and height constraints below.
        cs.connect(R.id.searching_anim, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, DensityUtils.dp2px(60f))
        cs.connect(R.id.searching_anim, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        val w = DensityUtils.dp2px(56f)
        cs.constrainWidth(R.id.searching_anim, w)
        cs.constrainHeight(R.id.searching_anim, w)
        cs.applyTo(root)
    }

    override fun onDestroy() {
        BindCheckManager.get().clearIfNeed(AddDevice1Activity::class.java.name)
        super.onDestroy()
        // Stops any pending Wi-Fi scan listening along with the activity.
        scanWifiListSubscription?.remove()
    }

    /**
     * A re-delivered intent restarts discovery and the animation when permission is ok, and
     * otherwise asks for the location service again, then reports the permission state.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (ADDXBind.bindType == ADDXBind.BindType.LOCAL_AP) {
            findViewById<ConstraintLayout>(R.id.scene_root).visibility = View.GONE
            return
        }
        if (PermissionUtils.isBleScanPermissionOk(activity = this)) {
            searchBleDevices()
            findViewById<LottieAnimationView>(R.id.searching_anim).playAnimation()
        } else {
            PermissionUtils.requestLocationServiceForBleScan(this, AddDevice1StepListener(this))
        }
        checkBluetoothPermissions()
    }

    override fun onRestart() {
        super.onRestart()
        restarted = true
    }

    override fun onResume() {
        super.onResume()
        // A page-view event is sent on every resume, including returns from later pages.
        BindTrack.bindTrack(SpmEventType.PV, arrayOf("spmB" to pageSpm))
    }

    override fun onStart() {
        super.onStart()
        // The entry source is the builder's enterSource on first show and "back_click" after
        // onRestart.
        BindTrack.reportPage(this, "page_power_on_device_view",
                if (restarted) "back_click" else ADDXBind.builder.enterSource)
        restarted = false

        if (ADDXBind.bindType == ADDXBind.BindType.LOCAL_AP) {
            return
        }

        // Discovery is started on every start to pair with the listener removal in onStop.
        if (PermissionUtils.isBleScanPermissionOk(activity = this)) {
            searchBleDevices()
        } else {
            PermissionUtils.requestLocationServiceForBleScan(this, AddDevice1StepListener(this))
        }
    }

    /**
     * Returns the page to its "searching" look, closes the dialog and forgets found devices, so
     * the next onStart rescans from scratch. The end_way reported here is whatever the last exit
     * action set.
     */
    override fun onStop() {
        super.onStop()
        findViewById<ImageView>(R.id.searched_device).visibility = View.INVISIBLE
        findViewById<LottieAnimationView>(R.id.searching_anim).visibility = View.VISIBLE
        findViewById<TextView>(R.id.searched_device_pop).visibility = View.INVISIBLE
        findDeviceDialog?.dismiss()
        discoveredDevices.clear()

        BindPageController.get().removeDiscoverListener(discoverListener)

        BindTrack.TrackEventBuilder("addCamera_bootup_show")
                .with("end_way", endWay)
                .with("launch_way", if (ADDXBind.isInRebindFlow) "change_wifi" else "add_button")
                .report()
    }

    private fun onConfirmNext() {
        goNext()
    }


    /**
     * A ticked "heard voice" box goes straight on; otherwise a confirmation dialog's right button
     * leads to the same goNext.
     */
    private fun onNextClickWithVoiceCheck() {
        if (findViewById<MaterialCheckBox>(R.id.heard_voice).isChecked) {
            goNext()
        } else {
            CommonCornerDialog(this).setMessage(R.string.bind_device_guide_confirm_window).setRightClickListener {
                onConfirmNext()
            }.show()
        }
    }

    /**
     * Local AP binds go to BindCameraAPDingDongActivity. Every other flow tags the current intent
     * with PAGE_ACTION_FROM = "power_on_page" and passes it to BindCameraActivity, so extras
     * received by this page carry forward.
     */
    private fun goNext() {
        endWay = "next"
        reportPowerOnClick("next_btn")
        // The reported value is always the text "true".
        BindTrack.reportDev("dev_check_bluetooth_scan_permission_info", true.toString(), "", this)

        // wifi AP bind
        if (ADDXBind.isInAPLocalBindFlow) {
            BindCameraAPDingDongActivity.start(this, intent)
        } else {
            intent.putExtra("PAGE_ACTION_FROM", "power_on_page")
            BindCameraActivity.start(this, intent, true)
        }
    }

    private fun onFeedbackClick() {
        reportPowerOnClick("feedback_btn")
    }

    /**
     * With no serial from a QR scan, the user is sent to OtherErrorActivity with
     * connect_failed_desc -2 and the exit is marked "other". Otherwise the tutorial page gets the
     * serial and request id, with an empty string when either is null. The power_on_help click is
     * reported in both cases.
     */
    private fun onPowerOnDeviceClick() {
        if (TextUtils.isEmpty(BindCheckManager.get().sLocalSNFromScanQR)) {
            endWay = "other"
            this.intent.putExtra("connect_failed_desc", -2)
            OtherErrorActivity.start(this, this.intent)
        } else {
            startActivity(Intent(this, BindDeviceCourseActivity::class.java).apply {
                putExtra("serialNumber", BindCheckManager.get().sLocalSNFromScanQR?:"")
                putExtra("requestid", BindCheckManager.get().sLocalSNRequestid?:"")
                putExtra("PAGE_ACTION_FROM","turn_on")
            })
        }
        reportPowerOnClick("power_on_help")
    }

    /**
     * Each click goes to both the page-click report and the SPM click event, with the same action
     * name as click_type.
     */
    private fun reportPowerOnClick(actionEvent: String) {
        BindTrack.reportClick(this, "page_power_on_device_click", actionEvent)
        BindTrack.bindTrack(SpmEventType.CLK, arrayOf("spmB" to pageSpm, "spmC" to "bind_power_on_device_click", "click_type" to actionEvent))
    }

    /**
     * On Android 12 (API 31, S) and above, BLUETOOTH_SCAN and BLUETOOTH_CONNECT are needed and the
     * location service is not. Below that, the runtime Bluetooth check counts as passed and the
     * location service must be on. Both location permissions are needed everywhere.
     */
    private fun checkBluetoothPermissions() {
        val powerOk = PermissionUtils.isPhoneBluetoothOpen()
        val permissionOk = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PermissionChecker.isPermissionsAllGranted(this, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        } else {
            true
        }
        val locationOk = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            true
        } else {
            AppUtils.isLocationEnabled(this)
        }
        val locationPermissionOk = PermissionChecker.isPermissionsAllGranted(this, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION)
        val allOk =  powerOk && permissionOk && locationOk && locationPermissionOk
        // Example: API 30 with Bluetooth off and everything else fine gives "SDK:30, Bluetooth &&
        // Unavailable!"; the message is empty when all checks pass.
        val msg = if (allOk) {
            ""
        } else {
            "SDK:${Build.VERSION.SDK_INT}, ${if (powerOk) "" else "Bluetooth && "}" +
                    "${if (permissionOk) "" else "Bluetooth Scan && "}" +
                    "${if (locationOk) "" else "location service && "}" +
                    "${if (locationPermissionOk) "" else "location permission && "}" +
                    "Unavailable!"
        }
        BindTrack.bindSDKSelfTrack("bind_bluetooth_permission_info", "result" to allOk.toString(), "msg" to msg)
    }

    fun searchBleDevices() {
        val startSearch = Runnable {
            attachDiscoverListener()
        }
        // Permission is checked again here, so callers without permission get no scan and no
        // error.
        if (PermissionUtils.isBleScanPermissionOk(activity = this)) {
            BindLogger.INSTANCE.d(TAG, "onPermissionOk")
            startSearch.run()
        }
    }

    /**
     * Discovery is started first, then the listener is removed and re-added, so repeated calls
     * from onStart and onNewIntent do not register it twice.
     */
    private fun attachDiscoverListener() {
        BindLogger.INSTANCE.d(TAG, "startBleSearchIfNeed")
        BindPageController.get().startDiscoverDevice()
        BindPageController.get().removeDiscoverListener(discoverListener)
        BindPageController.get().addDiscoverListener(discoverListener)
    }

    internal fun startBleScan() = searchBleDevices()

    internal fun requestBlueTooth(callback: PageStep.StepCallback) {
        // Runs the Bluetooth-enable step and reports its outcome through callback.
        BluetoothEnableStep(this).execute(callback)
    }

    companion object {
        // Entry points of the page's click and dismiss listeners.
        @JvmStatic internal fun initBleData(a: AddDevice1Activity) = a.searchBleDevices()
        @JvmStatic internal fun handleBindNavigation(a: AddDevice1Activity) = a.goNext()
        @JvmStatic internal fun checkBindDevice(a: AddDevice1Activity) = a.onNextClickWithVoiceCheck()
        @JvmStatic internal fun showHelpDialog(a: AddDevice1Activity) = a.onPowerOnDeviceClick()
        @JvmStatic fun onFeedbackClick(a: AddDevice1Activity) = a.onFeedbackClick()
        @JvmStatic fun attachDiscoverListener(a: AddDevice1Activity) = a.attachDiscoverListener()
        /**
         * Makes the same location-service request that onStart makes when scan permission is
         * missing.
         */
        @JvmStatic internal fun prepareBlePermission(a: AddDevice1Activity) =
            PermissionUtils.requestLocationServiceForBleScan(a, AddDevice1StepListener(a))

        /**
         * NEW_TASK lets a non-Activity context start the page, and CLEAR_TOP clears activities
         * stacked above an existing instance.
         */
        fun start(context: Context) {
            val intent = Intent(context, AddDevice1Activity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            context.startActivity(intent)
        }
    }

}
