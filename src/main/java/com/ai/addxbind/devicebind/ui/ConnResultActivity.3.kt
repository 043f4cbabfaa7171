package com.ai.addxbind.devicebind.ui

import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.a4x.tracker_core.SpmEventType
import com.ai.addxbase.ADDXBind
import com.ai.addxbase.FlutterAcitity
import com.ai.addxbase.LanguageUtils
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.BindPageController
import com.ai.addxbind.devicebind.BindSessionStore
import com.ai.addxbind.devicebind.BindTrack
import com.ai.addxbind.devicebind.bluetooth.BleWifiManager
import com.ai.addxbind.devicebind.utils.ChatInfoHelper
import com.ai.addxbind.devicebind.viewmodel.DeviceBindViewModel
import com.airbnb.lottie.LottieAnimationView
import com.idlefish.flutterboost.containers.FlutterBoostActivity
import com.kanyun.kace.dzees_1765941990_00O0o0oOO
import io.flutter.embedding.android.FlutterActivityLaunchConfigs

class ConnResultActivity : BaseToolBarActivity(),
    dzees_1765941990_00O0o0oOO {
    private lateinit var viewModel: DeviceBindViewModel
    private lateinit var failedCountlyInfo: FailedCountlyInfo
    private val delayedTask : DelayedTask = DelayedTask()
    /**
     * QR bind types pass null in the second slot and the IMEI in the third. Other types pass the
     * encrypted SSID and password. Module defaults to "bind_connecting_page" when the extra is
     * absent.
     */
    private val connectInfoLazy = lazy {
        when(ADDXBind.bindType){
            ADDXBind.BindType.CABLE_QR->{
                ConnectingInfo(
                    intent.getStringExtra("module")?:"bind_connecting_page",
                    null,
                    intent.getStringExtra("imei"),
                    intent.getStringExtra("device_type_id"),
                )
            }
            ADDXBind.BindType.SIM4G_QR->{
                ConnectingInfo(
                    intent.getStringExtra("module")?:"bind_connecting_page",
                    null,
                    intent.getStringExtra("imei"),
                    intent.getStringExtra("device_type_id"),
                )
            }
            else ->{
                ConnectingInfo(
                    intent.getStringExtra("module")?:"bind_connecting_page",
                    intent.getStringExtra("encrypt_ssid"),
                    intent.getStringExtra("encrypt_pwd"),
                    intent.getStringExtra("device_type_id"),
                )
            }
        }
    }
    private lateinit var connectingCountlyInfo : ConnectingInfo
    /**
     * Every bind type resolves to BindSessionStore.bindCode, read once on first access.
     */
    private val lazyBindCode = lazy{
        when(ADDXBind.bindType){
            ADDXBind.BindType.CABLE_QR -> BindSessionStore.bindCode
            ADDXBind.BindType.SIM4G_QR -> BindSessionStore.bindCode
            else -> BindSessionStore.bindCode
        }
    }
    private var backBlocked = false
    private var errorLayoutShown = false
    private var enterTimeClock = 0L
    private var lastBindTime = 0L
    private val deviceModel: String = ""
    private var bindListener: ActivityDelegate? = null
    private var feedbackSent = false

    /**
     * Switches the page from the connecting state to failure-reason selection. It also stops
     * keeping the screen on and cancels the three repeat animations.
     */
    private fun showConnectFailure() {
        backBlocked = true
        getMyToolBar().leftImageView.visibility = View.VISIBLE
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        ChatInfoHelper.setChatInfoIfNeed(
            getMyToolBar(),
            "failure_list",
            ConnectTimeoutTask(this, 1)
        )
        findViewByIdCached(this, R.id.connecting, TextView::class.java).text = getString(R.string.connection_failed)
        findViewByIdCached(this, R.id.connecting_tips, TextView::class.java).visibility = View.VISIBLE
        findViewByIdCached(this, R.id.connecting_ap_info, TextView::class.java).visibility = View.INVISIBLE
        findViewByIdCached(this, R.id.connecting_tips, TextView::class.java).setText(R.string.choose_error_msg)
        findViewByIdCached(this, R.id.error_root, ConstraintLayout::class.java).visibility = View.VISIBLE
        findViewByIdCached(this, R.id.bind_icon_root, FrameLayout::class.java).visibility = View.INVISIBLE
        findViewByIdCached(this, R.id.bind_state_container_root, LinearLayout::class.java).visibility = View.INVISIBLE
        errorLayoutShown = true
        findViewByIdCached(this, R.id.anim_repeat, LottieAnimationView::class.java).cancelAnimation()
        findViewByIdCached(this, R.id.anim_repeat_2, LottieAnimationView::class.java).cancelAnimation()
        findViewByIdCached(this, R.id.anim_repeat_3, LottieAnimationView::class.java).cancelAnimation()
        // Exactly one error container is left visible, chosen by bind type. All other types fall
        // back to rl_error_container.
        when(ADDXBind.bindType){
            ADDXBind.BindType.CABLE_QR -> {
                findViewByIdCached(this, R.id.rl_error_container_cable, LinearLayout::class.java).visibility = View.VISIBLE
                findViewByIdCached(this, R.id.ll_error_container_sim4g, LinearLayout::class.java).visibility = View.GONE
                findViewByIdCached(this, R.id.rl_error_container, LinearLayout::class.java).visibility = View.GONE
            }
            ADDXBind.BindType.SIM4G_QR -> {
                findViewByIdCached(this, R.id.ll_error_container_sim4g, LinearLayout::class.java).visibility = View.VISIBLE
                findViewByIdCached(this, R.id.rl_error_container_cable, LinearLayout::class.java).visibility = View.GONE
                findViewByIdCached(this, R.id.rl_error_container, LinearLayout::class.java).visibility = View.GONE
            }
            else ->{
                findViewByIdCached(this, R.id.rl_error_container, LinearLayout::class.java).visibility = View.VISIBLE
                findViewByIdCached(this, R.id.ll_error_container_sim4g, LinearLayout::class.java).visibility = View.GONE
                findViewByIdCached(this, R.id.rl_error_container_cable, LinearLayout::class.java).visibility = View.GONE
            }
        }
        BindTrack.bindTrack(SpmEventType.PV, "spmB" to "bind_failed_select_page")
    }

    private var eventRegistration: EventRegistry.EventSubscription? = null
    private fun showBindErrorPage(code:String){
        // Stored bind state is cleared before the error page is launched.
        BindPageController.get().mBindStateInfo.clear()
        // Drop any earlier subscription first so repeated error pages don't stack listeners on
        // delayedTask.
        eventRegistration?.remove()
        eventRegistration = EventRegistry.EventBridge.instance()
            .addEventListener("BindErrorPage",delayedTask)
        val languageChange: MutableMap<String,Any> = hashMapOf<String, Any>().apply {
            put("languageCode", LanguageUtils.getSupportLocalBySaveLocalToFlutter())
        }
        EventRegistry.EventBridge.instance().sendEventToFlutter("changeLanguage", languageChange)
        // Some device codes are passed to the Flutter page under a different error code
        var errorCode = code
        // Codes are remapped for the Flutter page while tracking keeps the raw code: "7" becomes
        // "406" only for SIM4G, and "13", "14" and "15" become "500", "501" and "502". Any code
        // not listed gets a null key.
        val codeKey = when (code) {
            "4" -> "device_broad_SSID_NOT_FOUND(\"4\")"
            "5" -> "device_broad_WRON G_PASSWORD(\"5\")"
            "6" -> "device_broad_WIFI_AUTH_FAILED(\"6\")"
            "7" -> {
                if(ADDXBind.bindType == ADDXBind.BindType.SIM4G){
                    errorCode = "406"
                    "device_broad_IP_TIMEOUT(\"406\")"
                }else{
                    "device_broad_DHCP_FAILED(\"7\")"
                }
            }
            "8" -> "device_broad_CONNECT_DEVICE_FAILED(\"8\")"
            "9" -> "device_broad_CLOUD_SERVICE_TIMEOUT(\"9\")"
            "10" -> "device_broad_PAIR_DEVICE_TIMEOUT(\"10\")"
            "13" -> {
                errorCode = "500"
                "device_broad_NO_SIM_CARD(\"500\")"
            }
            "14" -> {
                errorCode = "501"
                "device_broad_NO_4G_NETWORK(\"501\")"
            }
            "15" -> {
                errorCode = "502"
                "device_broad_WEAK_4G_SIGNAL(\"502\")"
            }

            "6000" -> "TIMEOUT_BIND"
            else -> null
        }
        // error_code is the raw device code and error_msg is the key. An unlisted code is tracked
        // as the text "null".
        BindTrack.bindTrack(SpmEventType.PV, "spmB" to "bind_error_page", "error_msg" to codeKey.toString(), "error_code" to code)
        val arguments = hashMapOf<String, Any>(
            Pair("errorCode", errorCode),
        )
        when(ADDXBind.bindType){
            ADDXBind.BindType.SIM4G,
            ADDXBind.BindType.SIM4G_QR ->{
                arguments["bindCodeLocal"] = BindSessionStore.bindCodeLocal
                // -1 is sent when no device info has arrived yet.
                arguments["simStatus"] = BindSessionStore.bindDeviceInfo?.simStatus?:-1
                // Derived from enum declaration order, shifted down by one, e.g. ordinal 2 is sent
                // as 1. Reordering BindType changes this value.
                arguments["bindMode"] = BindSessionStore.bindType.ordinal-1
            }
            else ->{}
        }
        // The ARGB int is sent as lowercase hex with alpha and no "#", e.g. 0xFF3366CC gives
        // "ff3366cc". A colour with zero alpha loses its leading zeros, so the string can be
        // shorter than eight digits.
        val hexString = Integer.toHexString(
            ContextCompat.getColor(
                getContext(),
                R.color.theme_color
            )
        )
        arguments["oemColor"] = hexString
        // The cached Flutter engine is kept alive when this page closes.
        val intent = FlutterBoostActivity.CachedEngineIntentBuilder(
            FlutterAcitity::class.java).backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.opaque)
            .destroyEngineWithActivity(false)
            .url("flutter_bind_error_page")
            .urlParams(arguments)
            .build(getContext()
            )
        getContext().startActivity(intent)
    }
    /**
     * The success report is sent before the flow is finished, the BLE search is stopped and the
     * page is closed.
     */
    fun onBindSuccess2(activity: ConnResultActivity) {
            activity.reportConnectingHidden("bind_success")
            activity.finishBindFlow()
            BleWifiManager.INSTANCE.stopSearch(false)
            activity.finish()
        }
    fun onErrorReasonClick(activity: ConnResultActivity,view: View) {
        // The reason is picked by the view's position among rl_error_container's direct children,
        // so reordering that layout changes the reported reason. A view that is not a direct child
        // gives -1 and is reported as "other".
        val index = activity.findViewByIdCached(activity, R.id.rl_error_container, LinearLayout::class.java).indexOfChild(view)
        activity.failedCountlyInfo.select_error_button = when(index){
            0 -> "password_error"
            1 -> "no_ssid"
            2 -> "ip_timeout"
            3 -> "auth_error"
            4 -> "cloudservice_error"
            5 -> "unsupport_wire_error"
            else -> "other"
        }
        BindTrack.buildBasic(activity,"page_failure_reason_click").with("reason_id",
            activity.failedCountlyInfo.select_error_button)
            .report()
        activity.reportConnectFailure(activity.failedCountlyInfo.select_error_button!!)
        // The view's tag must hold an integer string, or toInt throws.
        activity.handleErrorReason(view.tag.toString().toInt(),activity.failedCountlyInfo.select_error_button!!)
    }
    fun onFeedbackClick(activity: ConnResultActivity) {
            activity.reportConnectingClick("feedback_btn")

        }

}
