/*
 * Shows the progress screen for binding a camera, or, when started through startFailedPage, a
 * screen where the user picks why binding failed. On the progress path, initData builds one status
 * row per bind step and registers bindListener with BindPageController. It also starts the work
 * for the current flow (Wi-Fi AP, cable, Bluetooth Wi-Fi or SIM4G) and keeps a timeout task posted
 * on the connecting TextView until a result removes it. Bind callbacks reach onCheckSuccess, which
 * raises the tracked failed step and passes row indexes to setDeviceBindIndex, so rows finish in
 * order and at spaced intervals. Errors lead either to the native reason lists
 * (showConnectFailure, the click handlers and handleErrorReason) or to a Flutter error page whose
 * events come back through listener. State is shared through ADDXBind's bind type,
 * BindSessionStore and BindPageController, and the listener is detached in onStop and attached
 * again in onStart.
 */
package com.ai.addxbind.devicebind.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.response.Sim4GCardResponse
import com.ai.addx.model.WiFiBean
import com.ai.addxbase.ADDXBind
import com.ai.addxbase.bluetooth.WifiTools
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.BindCallbackAdapter
import com.ai.addxbind.devicebind.base.BindState
import com.ai.addxbind.devicebind.bluetooth.BleDeviceSearcher
import com.ai.addxbind.devicebind.viewmodel.DeviceBindViewModel
import com.ai.addxbind.devicebind.utils.BindLogger
import com.ai.addxvideo.addxvideoplay.addxplayer.AddxPlayer
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.fastjson.JSON
import com.blankj.rxbus.RxBus
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import com.a4x.tracker_core.SpmEventType
import com.ai.addxbase.bluetooth.WifiOprater
import com.ai.addxbind.devicebind.BindPageController
import com.ai.addxbind.devicebind.BindTrack
import com.ai.addxbind.devicebind.BindType
import com.ai.addxbind.devicebind.utils.ChatInfoHelper
import com.kanyun.kace.AndroidExtensionsBase
import com.kanyun.kace.AndroidExtensionsImpl
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.ai.addxbase.FlutterAcitity
import com.ai.addxbase.LanguageUtils
import com.ai.addxbind.devicebind.BindSessionStore
import com.ai.addxbind.devicebind.bluetooth.BleWifiManager
import com.idlefish.flutterboost.containers.FlutterBoostActivity
import com.kanyun.kace.AndroidExtensions
import io.flutter.embedding.android.FlutterActivityLaunchConfigs
import com.airbnb.lottie.model.KeyPath
import app.ble.bean.ApnInfoBean
import bind.dialog.WifiPasswordDialog
import com.ai.addxbase.AppContextHolder
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.WebViewActivity
import com.ai.addxbase.util.AppUrlManager
import com.ai.addxbind.devicebind.BindHelper
import com.ai.feedbackcore.FeedbackRequest as Feedback
import com.ai.feedbackcore.FeedbackCore
import com.ai.feedbackcore.Question
import com.ai.feedbackui.FeedbackUI
import com.ai.webpage.WebViewManager
import com.idlefish.flutterboost.FlutterBoost as EventBridge
import com.idlefish.flutterboost.EventListener
import com.idlefish.flutterboost.ListenerRemover as EventSubscription
import android.os.SystemClock
import android.graphics.drawable.Animatable
import android.widget.ImageView
import android.graphics.Color
import android.view.LayoutInflater
import com.belvovia.common.utils.DensityUtils
import com.belvovia.common.utils.ViewModelUtils
import com.a4x.player.A4xCommonEntity.CustomParam
import com.ai.addxbase.ResultCallback3
import com.ai.addxbind.devicebind.base.BindCheckManager
import com.ai.addxvideo.addxvideoplay.BaseLiveHelper
import com.ai.addxvideo.addxvideoplay.addxplayer.LiveManagerInstance
import com.ai.addxvideo.addxvideoplay.addxplayer.WebrtcPlayerWrap
import com.ai.settingcore.DeviceManageCore
import java.util.HashMap
import android.content.Context
import android.view.KeyEvent

/**
 * Implements the Kace extension interfaces, so findViewByIdCached lookups go through viewCache;
 * plain findViewById calls elsewhere in the class search the view tree each time.
 */
class ConnResultActivity : BaseToolBarActivity(), AndroidExtensionsBase, AndroidExtensions {
    /** Views looked up once by id and kept while the window stays the same. */
    private val viewCache = AndroidExtensionsImpl()

    /**
     * Delegates to viewCache with the owner passed in; callers here always pass this activity.
     */
    override fun <T : View> findViewByIdCached(owner: AndroidExtensionsBase, id: Int, viewClass: Class<T>): T =
        viewCache.findViewByIdCached(owner, id, viewClass)

    companion object {
        // Opens the page with a scene transition whose shared element is the given view under the
        // name "wifi_list_ap_layout", so the previous screen needs a view with that transition
        // name for the animation to match.
        fun start(activity: Activity, view: View) = ActivityCompat.startActivity(activity, Intent(activity, ConnResultActivity::class.java), ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, "wifi_list_ap_layout").toBundle())

        @JvmStatic
        fun onErrorOptionClick(activity: ConnResultActivity, view: View) {
            val selectId =
                    activity.findViewById<LinearLayout>(R.id.rl_error_container_cable).indexOfChild(view)

            activity.failedCountlyInfo.select_error_button = when (selectId) {
                0 -> {
                    "cable_timeout_error"
                }
                1 -> {
                    "unsupport_cable_error"
                }
                else -> {
                    "cable_other"
                }
            }
            //埋点上报
            BindTrack.BindTrackInstance.buildBasic(activity, "page_failure_reason_click")
                .with("reason_id", activity.failedCountlyInfo.select_error_button)
                .report()
            activity.reportConnectFailure(activity.failedCountlyInfo.select_error_button!!)
            activity.handleErrorReason(
                view.tag.toString().toInt(),
                activity.failedCountlyInfo.select_error_button!!
            )
        }

        // Both branches put the operation id and target class on the intent; a passed intent keeps
        // its other extras. FLAG_ACTIVITY_NEW_TASK is added only when the context is not an
        // Activity, which Android requires when starting from such a context.
        fun start(context: Context, optionId: String, intent: Intent? = null) {
            if (intent == null) {
                val intent = Intent()
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                intent.putExtra("BIND_DEVICE_OPERATION_ID", optionId)
                intent.setClass(context, ConnResultActivity::class.java)
                context.startActivity(intent)
            } else {
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                intent.putExtra("BIND_DEVICE_OPERATION_ID", optionId)
                intent.setClass(context, ConnResultActivity::class.java)
                context.startActivity(intent)
            }
        }

        // Opens the failure-reason variant: BIND_DEVICE_FAILED_PAGE makes isBindPageActive true,
        // and time_out decides launch_way ("timeout" or "user_click") in initData. Unlike start,
        // it adds no NEW_TASK flag.
        fun startFailedPage(context: Context, operationId: String?, timeOut: Boolean) {
            val intent = Intent()
            intent.putExtra("BIND_DEVICE_OPERATION_ID", operationId)
            intent.putExtra("BIND_DEVICE_FAILED_PAGE", true)
            intent.putExtra("time_out", timeOut)
            intent.setClass(context, ConnResultActivity::class.java)
            context.startActivity(intent)
        }

        // Static wrapper so Java callers can reach the instance method showBindErrorPage.
        @JvmStatic fun showBindErrorPage(a: ConnResultActivity, code: String) = a.showBindErrorPage(code)

        /** The SIM card info read for the Flutter page's checkSim4GInfo event; only logged. */
        @JvmStatic fun handleSim4GCard(card: Sim4GCardResponse.Sim4GCardInfo?, a: ConnResultActivity) {
            BindLogger.INSTANCE.d(a.TAG, "checkSim4GInfo: $card")
        }
    }

    private var deviceBean: DeviceBean? = null
    /**
     * Counts Wi-Fi password retries offered by onError; it starts at 1 and only grows, since
     * resetConnectState does not touch it.
     */
    private var bindStep = 1
    /**
     * 上一次绑定步骤
     */
    private var bindStep2 = -1
    /**
     * Serial number of the bound device, set by onCheckSuccess; finishBindFlow and the toLiveShow
     * event send it on, and a null value means finishBindFlow opens no naming page.
     */
    private var connectDevice: String? = null

    private var checkStarted = false
    private var resultShown = false
    /**
     * While false, onKeyDown swallows the back key; showConnectFailure and onBindSuccess set it to
     * true, which also lets animatorListener stop the looping animations and makes
     * DEVICE_INITED_OK go straight to finishBindFlow.
     */
    private var backBlocked = false
    private lateinit var viewModel: DeviceBindViewModel
    /**
     * Created in initData; every click handler and report that reads it needs initData to have run
     * first, or the lateinit access throws.
     */
    private lateinit var failedCountlyInfo: FailedCountlyInfo
    /** 需要上报的连接状态埋点信息实体 */
    private lateinit var connectingCountlyInfo: ConnectingInfo

    // Elapsed-realtime timestamp used to compute how long the page was shown
    private var enterTimeClock: Long = 0
    private var feedbackSent = false
    private var failedCount = 0

    /**
     * Filled from the JSON message of error 501 on the SIM4G and Bluetooth paths; the toApnSetting
     * event uses it to prefill the APN page, or opens an empty one when it is null.
     */
    var apnInfo: ApnInfoBean? = null

    val TAG = ConnResultActivity::class.java.simpleName

    /**
     * Elapsed-realtime point up to which row updates are already scheduled; setDeviceBindIndex
     * starts new delays after it so rows never overlap.
     */
    private var lastBindTime = 0L

    // Set while the bind listener is detached because the page is stopped
    private var bindListenerDetached = false

    /**
     * Operation id from the launch intent, or an empty string when absent; bindComplete reports
     * use it through bindSuccessLazy.
     */
    private val operaId by lazy { intent.getStringExtra("BIND_DEVICE_OPERATION_ID") ?: "" }
    private val isRegisterFlow by lazy { intent.getBooleanExtra("EXTRA_IS_FLOW_REGISTER", false) }
    private val isFailedPage by lazy { intent.getBooleanExtra("BIND_DEVICE_FAILED_PAGE", false) }
    /**
     * The SSID and password extras default to empty strings; the Bluetooth Wi-Fi flow in initData
     * passes them to startBind.
     */
    private val ssid by lazy { intent.getStringExtra("SSID") ?: "" }
    private val password by lazy { intent.getStringExtra("PASSWORD") ?: "" }
    /**
     * The safe cast yields null when the extra is missing or is not a WiFiBean;
     * reportConnectingHidden then sends an empty rssi.
     */
    private val mCurWifiBean by lazy { intent.getSerializableExtra("WIFI") as? WiFiBean }

    /**
     * Subscription for FlutterBindSuccessPage events; finishBindFlow replaces it, and
     * onFlutterEvent removes it after the first event.
     */
    private var bindSuccessHandle: EventSubscription? = null

    internal var player: AddxPlayer? = null

    /**
     * Filled by BaseLiveHelper.parseRatio before a live start; key 0 is read with !!, so parsing
     * must leave an entry there or startLive is never reached.
     */
    private var resolutionParams: HashMap<Int, String> = HashMap()

    private val deviceModel = "bind_device_connecting_page"

    // Stops the looping animation once the bind has finished
    private val animatorListener = object : AnimatorListenerAdapter() {
        // The check runs only at repeat boundaries, so an animation finishes its current cycle
        // before it is cancelled.
        override fun onAnimationRepeat(animation: Animator) {
            super.onAnimationRepeat(animation)
            if (backBlocked) {
                animation.cancel()
            }
        }
    }
    // Posted on the connecting view; removed once the bind result arrives
    internal val timeoutRunnable = ConnectTimeoutTask(this)

    /**
     * Registered in initData and onStart, removed in onStop and onDestroy; events that arrive
     * while it is detached do not reach this page.
     */
    private var bindListener = object : BindCallbackAdapter() {
        // Every error first records a hidden-page event with the code and message, then either
        // offers a password retry or picks a screen by bind type.
        override fun onError(code: Int, message: String) {
            BindLogger.INSTANCE.e(
                TAG,
                "onError code:$code, message: $message, getBindType:${ADDXBind.bindType}, retryWifiCount:$bindStep"
            )
            reportConnectingHidden("code\uff1a$code, msg:$message")
            // A wrong Wi-Fi password may be retried a limited number of times
            if (code == 5 && message.contains("supportedRetry") && bindStep < 3) {
                // Example: with bindStep at 1, the first qualifying error makes it 2 and the
                // second makes it 3, each showing the dialog; a third error fails bindStep < 3 and
                // falls through to the bind-type handling.
                bindStep += 1
                showWifiPwdErrorDialog(ssid, code, message)
                return
            }
            // For bind types other than SIM4G, SIM4G_QR and Bluetooth, only the codes checked here
            // change the screen, and the method always returns before the generic error page.
            if (ADDXBind.bindType != ADDXBind.BindType.SIM4G
                && ADDXBind.bindType != ADDXBind.BindType.SIM4G_QR
                && ADDXBind.bindType != ADDXBind.BindType.BLUETOOTH
            ) {
                if (code == -10312) {
                    onWifiAPConnectedFailed()
                }
                if (code == -10313) {
                    onConnectTimeout()
                }
                if (code == -10210) {
                    toFlutterErrorPage(code.toString())
                }
                if (BleDeviceSearcher.BindState.inErrors(code)) {
                    val state = BleDeviceSearcher.BindState.parseState(code)
                    findViewById<TextView>(R.id.connecting).removeCallbacks(timeoutRunnable)
                    WifiTools.getInstance().releaseNetworkIfCan()
                    parseRebindParams(state)
                }
                return
            }
            // Only a non-empty message is parsed, so an empty one leaves any earlier apnInfo in
            // place.
            if (code == 501 && message.isNotEmpty()) {
                apnInfo = JSON.parseObject(message, ApnInfoBean::class.java)
            }
            // The timeout is removed before the Flutter error page opens, so the page's own
            // timeout handling cannot fire afterwards.
            findViewById<TextView>(R.id.connecting).removeCallbacks(timeoutRunnable)
            toFlutterErrorPage(code.toString())
        }

        override fun onProcess(code: Int, data: Any?) {
            // Any other progress code is ignored here.
            if (code == 10101) {
                onWifiAPConnected()
            }
        }

        override fun onStepChange(code: Int) {
            BindLogger.INSTANCE.d(TAG, "onStepChange code:$code")
            // The step the camera reached; bindStep2 is the last step row shown
            currentStep = code

            // Only codes 1 to 4 move the rows; when parseState returns null, the step is treated
            // as WIFI_OK.
            if (code in 1..4) {
                val state = BindState.parseState(code)
                onCheckSuccess(state ?: BindState.WIFI_OK, null)
            }
        }

        // SIM4G and SIM4G_QR end in RTC_CONNECT_OK, which queries the device and starts a live
        // stream; every other type ends in DEVICE_INITED_OK.
        override fun onSuccess(code: Int, serialNumber: String) {
            val bindType = ADDXBind.bindType
            if (bindType != ADDXBind.BindType.SIM4G && ADDXBind.bindType != ADDXBind.BindType.SIM4G_QR) {
                onCheckSuccess(BindState.DEVICE_INITED_OK, serialNumber)
            } else {
                onCheckSuccess(BindState.RTC_CONNECT_OK, serialNumber)
            }
        }

        // QR images are not used on this page.
        override fun onGenerateQrCode(bitmap: Bitmap?, bitmap1: Bitmap?, bitmap2: Bitmap?) {}
    }

    /** Set once the Wi-Fi AP connection has failed, so the fallback runs only once */
    private var apConnectFailedHandled = false

    /** Page value reported as "spmB" in tracking events */
    private val pageSpmB: String = "bind_device_connecting_page"

    /** Fires when connecting takes too long */
    private val connectTimeoutRunnable: Runnable
        get() = timeoutRunnable

    private var currentStep = 0

    /** The Flutter error page's events go to the page's own listener. */
    private val delayedTask: EventListener
        get() = listener
    /**
     * Whether this page was opened as the failure page (startFailedPage), read once.
     */
    private val connectInfoLazy = lazy { isFailedPage }

    private val lazyBindCode = lazy{
        when(ADDXBind.bindType){
            ADDXBind.BindType.CABLE_QR -> BindSessionStore.bindCode
            ADDXBind.BindType.SIM4G_QR -> BindSessionStore.bindCode
            else -> BindSessionStore.bindCode
        }
    }
    /**
     * Set by showConnectFailure; playConnectAnimations then leaves the looping animations stopped.
     */
    private var errorLayoutShown = false
    /**
     * Registration for BindErrorPage events; showBindErrorPage replaces it, and it is removed on
     * retry, go-back and onDestroy.
     */
    internal var eventRegistration: EventSubscription? = null

    /**
     * Makes the addCamera_connecting_show report one-shot for this instance.
     */
    private var connectingShown = false

    // Handles the events sent by the Flutter bind pages
    private val listener = EventListener { key, args ->
        BindLogger.INSTANCE.d(TAG, "FlutterBoost onEvent: $key args: $args")

        // Reuses this activity's own intent, so all its launch extras travel to BindedLiveActivity
        // along with the serial number and device bean.
        if (args["eventType"] == "toLiveShow") {
            intent.setClass(context, BindedLiveActivity::class.java)

            intent.putExtra("DEVICE_SERIAL_NO", connectDevice)
            intent.putExtra("DEVICE_BEAN", deviceBean)
            startActivity(intent)
        } else if (args["eventType"] == "toApnSetting") {
            // Without parsed APN data the APN page opens empty; otherwise its fields are passed
            // with null strings turned into "".
            when (val apnItem = apnInfo) {
                null -> {
                    ApnSettingActivity.start(this)
                }
                else -> {
                    ApnSettingActivity.startWithApn(
                        this,
                        apnItem.apnv,
                        apnItem.apn ?: "",
                        apnItem.mcc ?: "",
                        apnItem.mnc ?: ""
                    )
                }
            }

        } else if (args["eventType"] == "retryBind") {
            // The registration is removed before leaving, so later Flutter events no longer reach
            // this page.
            eventRegistration?.remove()

            AddDevice1Activity.start(this)
        } else if (args["eventType"] == "toFeedBack") {
            FeedbackUI.getInstance().toQuestionScanOrSelectDeviceActivity(context, Question.BINDING, "BIND")
        } else if (args["eventType"] == "toHelpPage") {
            WebViewManager.getInstance().showArticles(this, 31870602979353L)
        } else if (args["eventType"] == "toGoBack") {
            eventRegistration?.remove()
            AddDevice1Activity.start(this)
        } else if (args["eventType"] == "checkSim4GInfo") {
            // Nothing happens when the controller has no bind model; otherwise the result goes to
            // ActivityActionTask with action 0.
            val mBindModel = BindPageController.instance.get().mBindModel
            mBindModel?.also {
                BindHelper.checkSim4GInfo(this, mBindModel) { info ->
                    ActivityActionTask(0, info, this).run()
                }
            }
        } else if (args["eventType"] == "toPolicy") {
            WebViewActivity.start(context, AppUrlManager.getInstance().privacyPolicy, getString(R.string.privacy_policy))
        } else if (args["eventType"] == "errorFeedBack") {
            // Missing or non-string tags and category fall back to Bind_4G_fail and Setup.
            val tag = args["tags"] as? String ?: "Bind_4G_fail"
            val category = args["category"] as? String ?: "Setup"
            val listener = ErrorFeedbackListener(this)
            val feedback = Feedback.Builder()
                .setAppendTags(mutableListOf(tag))
                .setTextContent(category)
                .build()
            // The outcome reaches ErrorFeedbackListener through FeedbackCallback.
            FeedbackCore.getInstance().commitFeedback<Any?>(feedback, FeedbackCallback(this, listener))
        } else {
            BindLogger.INSTANCE.d(TAG, "Error: onFlutter listener eventType not def")
        }
    }

    /**
     * Sent as "status" in the hidden-page report; it keeps its initial 0 unless something else in
     * the class assigns it.
     */
    private var connectStatus: Int = 0

    var stepTime: Long = 0

    /**
     * Reads the WIFI extra once; used only for the rssi value in reports.
     */
    private val lazyTimeout =
        lazy { mCurWifiBean }

    /**
     * Same value as operaId, read in setBindStateView when a row succeeds.
     */
    private val bindSuccessLazy = lazy {
        operaId
    }

    // The same view model as viewModel, under the name that the step rows use
    private val mDeviceBindViewModel: DeviceBindViewModel get() = viewModel

    private var bindStartTime: Long = 0L

    /**
     * True only when the page was opened as the failure page; the name does not mean the page is
     * in the foreground.
     */
    private fun isBindPageActive() = connectInfoLazy.value

    private val logTag: String
        get() = TAG
    private var connectStartTime: Long = 0

    /**
     * Password extra, read once when the Bluetooth Wi-Fi flow starts binding.
     */
    private val lazyBindKey: Lazy<String> = lazy { password }

    private val operationId: String
        get() = operaId

    /**
     * Shows the native failure layout with its reason list.
     */
    internal fun onBindFailed() = showConnectFailure()

    /**
     * The RxBus event under EVENT_BIND_SUCCESS is posted before any view change, so subscribers
     * learn of success even if the animations below fail.
     */
    internal fun onBindSuccess() {
        RxBus.getDefault().post(Any(), "EVENT_BIND_SUCCESS")

        findViewById<TextView>(R.id.connecting).text = getString(R.string.connect_success)
        val finishTask = ConnectTimeoutTask(this, 2)
        // Setting backBlocked makes animatorListener cancel the remaining loops at their next
        // repeat and lets the back key through.
        backBlocked = true
        findViewById<LottieAnimationView>(R.id.anim_repeat).removeAllLottieOnCompositionLoadedListener()
        findViewById<LottieAnimationView>(R.id.anim_repeat).visibility = View.INVISIBLE
        findViewById<LottieAnimationView>(R.id.anim_repeat_2).visibility = View.INVISIBLE
        findViewById<LottieAnimationView>(R.id.anim_repeat_3).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.anim_repeat_3).addLottieOnCompositionLoadedListener(AnimCompositionListener(this, 0))
        // The finish task with mode 2 is handed to the listener of the completion animation, so it
        // runs only after anim_complete plays.
        findViewById<LottieAnimationView>(R.id.anim_complete).addAnimatorListener(AnimCompleteListener(this, finishTask))
        findViewById<LottieAnimationView>(R.id.anim_complete).playAnimation()
        BindLogger.INSTANCE.d(TAG, "onBindSuccess")
    }

    /**
     * 绑定UI状态
     */
    enum class BindUiState {
        LOADING, ERROR, SUCCESS
    }

    /**
     * Called on progress code 10101; the 180000 ms (3 minute) timeout is removed and posted again,
     * so the wait restarts from this point.
     */
    private fun onWifiAPConnected() {
        findViewByIdCached(this, R.id.connecting, TextView::class.java).removeCallbacks(connectTimeoutRunnable)
        findViewByIdCached(this, R.id.connecting, TextView::class.java).postDelayed(connectTimeoutRunnable, 180000L)
        findViewByIdCached(this, R.id.connecting, TextView::class.java).setText(R.string.connecting)
        findViewByIdCached(this, R.id.connecting_tips, TextView::class.java).visibility = View.INVISIBLE
        findViewByIdCached(this, R.id.connecting_ap_info, TextView::class.java).visibility = View.INVISIBLE
        findViewByIdCached(this, R.id.bind_state_container_root, LinearLayout::class.java).visibility = View.VISIBLE
        // Marks row 0 at once, without the spacing that setDeviceBindIndex adds.
        updateBindStep(0, true)
    }

    /** Falls back to QR-code binding when the device AP could not be joined */
    internal fun onWifiAPConnectedFailed() {
        // The lock and the flag make the QR fallback run at most once per page, even if several
        // callbacks report the failure.
        synchronized(this) {
            if (!apConnectFailedHandled) {
                apConnectFailedHandled = true
                WifiOprater.instance.releaseNetWork()
                findViewByIdCached(this, R.id.connecting, TextView::class.java).removeCallbacks(connectTimeoutRunnable)
                ADDXBind.bindType = ADDXBind.BindType.WIFI_QR
                ADDXBind.bindSubType = ADDXBind.BindTypeWifiAPSub.QRCODE
                // The current intent is forwarded, so the QR page receives the same launch extras.
                AddDeviceQRCodeActivity.start(this, intent)
                finish()
            }
        }
    }

    /**
     * Maps each Bluetooth bind failure to a failure type and a tracking code and opens the re-bind
     * flow through handleConnectFailed; a null or unlisted state only stores "null" as the error
     * code and leaves the screen unchanged.
     */
    internal fun parseRebindParams(state: BleDeviceSearcher.BindState?) {
        when (state) {
            BleDeviceSearcher.BindState.PASSWORD_ERROR ->
                handleConnectFailed(ConnectFailedType.PASSWORD_ERROR.value, "password_error_ble")
            BleDeviceSearcher.BindState.NO_AP ->
                handleConnectFailed(ConnectFailedType.AP_NOT_EXIEST.value, "no_ssid_ble")
            BleDeviceSearcher.BindState.AUTH_ERROR ->
                handleConnectFailed(ConnectFailedType.AUTH_ERROR.value, "auth_error_ble")
            BleDeviceSearcher.BindState.SERVER_TIMEOUT ->
                handleConnectFailed(ConnectFailedType.WIFI_FAILED.value, "cloudservice_error_ble")
            BleDeviceSearcher.BindState.DHCP_ERROR ->
                handleConnectFailed(ConnectFailedType.IP_TIMEOUT.value, "ip_timeout_ble")
            else -> connectingCountlyInfo.errorCode = "null"
        }
    }

    /**
     * Does not suspend itself: it launches a child coroutine that waits delayMillis and then, only
     * when showNext is true, updates that row. Calls made in one pass therefore run their delays
     * in parallel, which is why setDeviceBindIndex passes growing offsets.
     */
    private suspend fun postScope(delayMillis: Long, success: Boolean, showNext: Boolean, step: Int) {
        lifecycleScope.launch {
            delay(delayMillis)
            if (showNext) {
                updateBindStep(step, success)
            }
        }
    }

    /** The failure of one Wi-Fi step goes to the re-bind page with its reason. */
    private fun handleConnectFailed(failedType: Int, errorCode: String) {
        // The code is stored before routing, so a later dismissConnecting report sends it as
        // auto_failed_code.
        connectingCountlyInfo.errorCode = errorCode
        handleErrorReason(failedType, errorCode)
    }

    /**
     * Sends addCamera_failed_show with the given end cause, but only on the failure page.
     */
    private fun reportConnectFailure(endCause: String) = reportAddCameraFailedShow(endCause)

    /**
     * Row `step` of the step list is done (or failed); the next row starts loading, and the last
     * row ends the bind with its success or failure (PostScope.kt).
     */
    private fun updateBindStep(step: Int, success: Boolean) {
        // Returns quietly when the row does not exist, for example on the failure page where no
        // rows are built.
        val container = findViewById<LinearLayout>(R.id.bind_state_container)
        if (container.getChildAt(step) == null) return
        // Passes the activity, zero delay, the row, whether it is the last row in the container
        // and the result to the top-level postScope.
        lifecycleScope.launch { postScope(this@ConnResultActivity, 0L, step, step == container.childCount - 1, success) }
    }

    /** A new attempt shows its steps from the start again. */
    private fun resetConnectState() {
        // Rows start again from index 0 with no pending schedule; bindStep is kept, so the number
        // of password retries still holds.
        bindStep2 = -1
        lastBindTime = 0L
        currentStep = 0
    }

    /**
     * Puts row 0 back to loading, resets the step schedule and restarts the 180000 ms timeout
     * before binding again.
     */
    internal fun retryBind(ssid: String, pwd: String) {
        BindLogger.INSTANCE.d(TAG, "retryBind ssid is $ssid")
        val firstStateView = findViewByIdCached(this, R.id.bind_state_container, LinearLayout::class.java).getChildAt(0)
        setBindStateView(firstStateView, BindUiState.LOADING)
        resetConnectState()
        findViewByIdCached(this, R.id.connecting, TextView::class.java).removeCallbacks(connectTimeoutRunnable)
        findViewByIdCached(this, R.id.connecting, TextView::class.java).postDelayed(connectTimeoutRunnable, 180000L)
        // The retry always uses the Bluetooth bind type with the controller's current bind model.
        BindPageController.get()
            .startBind(ssid, pwd, BindType.BLUETOOTH, BindPageController.get().mBindModel)
    }

    /**
     * The first callback retries with the SSID and password the user entered; the second, called
     * with false, gives up and opens the re-bind flow with the given type and code.
     */
    private fun showWifiPwdErrorDialog(ssid: String, failedType: Int, errorCode: String) {
        val dialog = WifiPasswordDialog(
            this,
            ssid,
            { retrySsid, retryPwd -> retryBind(retrySsid, retryPwd) },
            { confirmed -> if (!confirmed) handleConnectFailed(failedType, errorCode) }
        )
        BindTrack.bindTrack(
            SpmEventType.EXP,
            arrayOf("spmB" to pageSpmB, "spmC" to "bind_wifi_error_dialog")
        )
        dialog.show()
    }

    /**
     * Hands the Flutter success-page event to ChatInfoHelper and then drops the subscription, so
     * only the first event is acted on.
     */
    private fun onFlutterEvent(key: String, args: Map<String, Any?>) {
        BindLogger.INSTANCE.d(TAG, "FlutterBoost onEvent: $key args: $args")
        ChatInfoHelper.jumpToBindSuccess(this, intent, args)
        bindSuccessHandle?.remove()
    }

    /**
     * Switches the screen from progress to the reason list; the back key and toolbar arrow become
     * available again.
     */
    private fun showConnectFailure() {
        backBlocked = true
        getMyToolBar().leftImageView.visibility = View.VISIBLE
        // Keep-screen-on was added in initData for the progress view and is no longer needed here.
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
        // Recorded so that playConnectAnimations will not start the loops again.
        errorLayoutShown = true
        findViewByIdCached(this, R.id.anim_repeat, LottieAnimationView::class.java).cancelAnimation()
        findViewByIdCached(this, R.id.anim_repeat_2, LottieAnimationView::class.java).cancelAnimation()
        findViewByIdCached(this, R.id.anim_repeat_3, LottieAnimationView::class.java).cancelAnimation()
        // CABLE_QR shows the cable list and SIM4G_QR shows the SIM list; every other type, SIM4G
        // included, shows the general Wi-Fi list, and the other two lists are hidden.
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

    /**
     * Opens the Flutter error page after clearing the controller's bind state and pointing
     * BindErrorPage events at this page's listener.
     */
    internal fun showBindErrorPage(code:String){
        BindPageController.get().mBindStateInfo.clear()
        // The old registration is removed first, so one page never holds two listeners.
        eventRegistration?.remove()
        eventRegistration = EventBridge.instance()
            .addEventListener("BindErrorPage",delayedTask)
        val languageChange: MutableMap<String,Any> = hashMapOf<String, Any>().apply {
            put("languageCode", LanguageUtils.getSupportLocalBySaveLocalToFlutter())
        }
        // The current language is sent before the page opens, so Flutter can render it in the
        // app's locale.
        EventBridge.instance().sendEventToFlutter("changeLanguage", languageChange)
        // Some device codes are passed to the Flutter page under a different error code
        var errorCode = code
        // codeKey is only a label for tracking; errorCode is what the Flutter page receives.
        // Example: "14" is sent as "501", and "7" becomes "406" only under SIM4G. Unknown codes
        // give a null label, which is tracked as the string "null".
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
        // The original code is tracked as error_code, even when errorCode was replaced.
        BindTrack.bindTrack(SpmEventType.PV, "spmB" to "bind_error_page", "error_msg" to codeKey.toString(), "error_code" to code)
        val arguments = hashMapOf<String, Any>(
            Pair("errorCode", errorCode),
        )
        // Only SIM4G types add bindCodeLocal, simStatus (-1 when no device info is stored) and
        // bindMode.
        when(ADDXBind.bindType){
            ADDXBind.BindType.SIM4G,
            ADDXBind.BindType.SIM4G_QR ->{
                arguments["bindCodeLocal"] = BindSessionStore.bindCodeLocal
                arguments["simStatus"] = BindSessionStore.bindDeviceInfo?.simStatus?:-1
                // bindMode is the stored bind type's ordinal minus one, so its meaning depends on
                // the declaration order of that enum.
                arguments["bindMode"] = BindSessionStore.bindType.ordinal-1
            }
            else ->{}
        }
        // The theme colour goes as unpadded hex of its ARGB int; for example, an opaque colour
        // 0xFF1A2B3C gives "ff1a2b3c".
        val hexString = Integer.toHexString(
            ContextCompat.getColor(
                getContext(),
                R.color.theme_color
            )
        )
        arguments["oemColor"] = hexString
        // Uses the cached Flutter engine and keeps it when the activity is destroyed, with an
        // opaque background and this page's arguments.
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
     * Records the hidden-page event, continues the success flow, stops the BLE search and closes
     * the given activity.
     */
    fun onBindSuccess2(activity: ConnResultActivity) {
            activity.reportConnectingHidden("bind_success")
            activity.finishBindFlow()
            BleWifiManager.INSTANCE.stopSearch(false)
            activity.finish()
        }

    /**
     * Handles a tap in the general Wi-Fi reason list: positions 0 to 5 map to password_error,
     * no_ssid, ip_timeout, auth_error, cloudservice_error and unsupport_wire_error, and anything
     * else maps to other. The row's tag must be an integer string.
     */
    fun onErrorReasonClick(activity: ConnResultActivity,view: View) {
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
        activity.handleErrorReason(view.tag.toString().toInt(),activity.failedCountlyInfo.select_error_button!!)
    }

    /**
     * Only records the feedback button click.
     */
    fun onFeedbackClick(activity: ConnResultActivity) {
            activity.reportConnectingClick("feedback_btn")

        }

    // Runs when connecting to the device took too long
    internal fun handleConnectingTimeout() {
        // Result 0 is recorded before routing, so the connecting report that follows shows a
        // failed connection.
        connectingCountlyInfo.connect_result = 0
        reportConnectingHidden("time_out")

        // The bind type picks the fallback: SIM4G types and Bluetooth get the Flutter page with
        // code 6000, WIFI_AP moves to QR binding, CABLE_AP goes to the next cable step, and any
        // other type shows the reason list.
        when (ADDXBind.bindType) {
            ADDXBind.BindType.CABLE_QR -> showConnectFailure()
            ADDXBind.BindType.SIM4G_QR, ADDXBind.BindType.SIM4G -> toFlutterErrorPage("6000")
            ADDXBind.BindType.WIFI_AP -> onConnectTimeout()
            // The timeout is removed here because this branch leaves the page at once.
            ADDXBind.BindType.CABLE_AP -> {
                findViewById<TextView>(R.id.connecting).removeCallbacks(timeoutRunnable)
                BindCameraNextActivity.start(this, intent, "device_connecting_page")
                finish()
            }
            ADDXBind.BindType.BLUETOOTH -> toFlutterErrorPage("6000")
            else -> showConnectFailure()
        }

        // Sends the connecting report once, after the screen has been chosen.
        dismissConnecting()
    }

    /**
     * Does nothing on the progress page; the end cause is stored on failedCountlyInfo before
     * sending.
     */
    private fun reportAddCameraFailedShow(endCause: String) {
        if (!isBindPageActive()) return

        failedCountlyInfo.end_way = endCause
        BindTrack.TrackEventBuilder("addCamera_failed_show")
            .with("launch_way", failedCountlyInfo.launch_way)
            .with("select_error_button", failedCountlyInfo.select_error_button)
            .with("end_way", failedCountlyInfo.end_way)
            .report()
    }

    /**
     * Continues after a successful bind: SIM4G types open the live page straight away; other types
     * register for success-page events, tell the account listener and open the naming page.
     */
    private fun finishBindFlow() {
        // The same intent is reused, and the page is not finished here; callers such as
        // onBindSuccess2 finish it.
        if (ADDXBind.bindType == ADDXBind.BindType.SIM4G || ADDXBind.bindType == ADDXBind.BindType.SIM4G_QR) {
            intent.setClass(context, BindedLiveActivity::class.java)
            intent.putExtra("DEVICE_SERIAL_NO", connectDevice)
            intent.putExtra("DEVICE_BEAN", deviceBean)
            startActivity(intent)

            return
        }

        // The old subscription is removed first, so repeated calls keep a single
        // FlutterBindSuccessPage listener.
        bindSuccessHandle?.remove()
        bindSuccessHandle = EventBridge.instance().addEventListener(
            "FlutterBindSuccessPage",
            EventListener { key, args -> onFlutterEvent(key, args) }
        )


        // Both steps are skipped when no serial number was received.
        connectDevice?.let {
            AppContextHolder.getInstance().accountChangeListener.onBindSuccess(it)
        }

        connectDevice?.let {
            GlobalSwap.instance.openFlutterPage(
                "flutter_bind_device_name_page",
                "serialNumber" to it,
                "isAPMode" to false,
                "spmB" to "bind_device_connecting_page"
            )
        }
    }

    /**
     * Recolours all layers under the named ellipse group with the theme colour, then starts both
     * loops.
     */
    private fun playConnectAnimations() {
        // recolor the ellipse layers of the repeat animation
        findViewById<LottieAnimationView>(R.id.anim_repeat).addValueCallback(
            KeyPath("Group 76", "Ellipse 93", "**"),
            1
        ) {
            ContextCompat.getColor(this, R.color.theme_color)
        }

        // Once the failure layout is shown, the loops stay stopped.
        if (!errorLayoutShown) {
            findViewById<LottieAnimationView>(R.id.anim_repeat).playAnimation()
            findViewById<LottieAnimationView>(R.id.anim_repeat_2).playAnimation()
        }
    }

    /**
     * Reports the outcome of an error feedback upload; only success changes the screen, by showing
     * anim_error_3.
     */
    class ErrorFeedbackListener(private val activity: ConnResultActivity) : FeedbackListener() {
        override fun onSuccess() {
            BindLogger.INSTANCE.d(activity.TAG, "ErrorFeedbackListener onSuccess")
            activity.findViewById<LottieAnimationView>(R.id.anim_error_3).setVisibility(View.VISIBLE)
        }

        override fun onFailed(message: String?) {
            BindLogger.INSTANCE.d(activity.TAG, "ErrorFeedbackListener onFailed" + message)
        }

    }

    /**
     * page_on_time is the elapsed-realtime difference since initData; for example, entering at
     * 10000 ms and leaving at 42500 ms sends "32500".
     */
    private fun reportConnectingHidden(hidden_reason: String) {
        val params = arrayOf<Pair<String, String>>(
            "page_on_time" to (SystemClock.elapsedRealtime() - enterTimeClock).toString(),
            "status" to connectStatus.toString(),
            "hidden_reason" to hidden_reason,
            "rssi" to (lazyTimeout.value?.rssi ?: "").toString(),
        )
        BindTrack.BindTrackInstance.bindSDKSelfTrack(
            "bind_device_connecting_hidden",
            *params
        )
    }

    /**
     * Unlike onWifiAPConnectedFailed, there is no once-only flag; the lock only keeps two calls
     * from running at the same time. It switches to Wi-Fi QR and reopens Wi-Fi selection with the
     * same intent.
     */
    @Synchronized
    fun onConnectTimeout() {
        WifiOprater.getInstance().releaseNetWork()
        findViewById<TextView>(R.id.connecting).removeCallbacks(timeoutRunnable)
        ADDXBind.bindType = ADDXBind.BindType.WIFI_QR
        ADDXBind.bindSubType = ADDXBind.BindTypeWifiAPSub.QRCODE
        ChooseWifiActivity.start(this, intent)
        finish()
    }

    /**
     * Resets the page to its progress state: the back key is swallowed again, the back arrow is
     * hidden and the error layout is hidden.
     */
    private fun showConnectingView() {
        backBlocked = false
        myToolBar.leftImageView.visibility = View.GONE
        findViewById<TextView>(R.id.connecting).text = (getString(R.string.connecting))
        findViewById<TextView>(R.id.connecting_tips).visibility = View.INVISIBLE

        findViewById<ConstraintLayout>(R.id.error_root).visibility = View.INVISIBLE
        findViewById<FrameLayout>(R.id.bind_icon_root).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.bind_state_container_root).visibility = View.VISIBLE

        // 3 × 60 × 1000 = 180000 ms, the same 3-minute timeout used elsewhere; this posts it
        // without removing an earlier copy.
        findViewById<TextView>(R.id.connecting).postDelayed(timeoutRunnable, (3 * 60) * 1000L)
    }

    /**
     * Sends a click event under the connecting page's spmB, with the given click type.
     */
    internal fun reportConnectingClick(click_type: String) {
        val params = arrayOf<Pair<String, String>>(
            "spmB" to deviceModel,
            "spmC" to "bind_device_connecting_click",
            "click_type" to click_type
        )

        BindTrack.BindTrackInstance.bindTrack(
            SpmEventType.CLK,
            *params
        )
    }

    /**
     * Skipped on the failure page and after the first send. The failed step is sent as its number
     * up to 4 and as "null" above 4; for example, 2 after Wi-Fi only, and "null" after
     * DEVICE_INITED_OK raised it to 5.
     */
    private fun dismissConnecting() {
        if (!isBindPageActive() && !connectingShown) {
            connectingShown = true
            BindTrack.TrackEventBuilder("addCamera_connecting_show")
                .with("property_connect_result", connectingCountlyInfo.connect_result)
                .with("connect_device", connectingCountlyInfo.connect_device)
                .with("end_way", connectingCountlyInfo.end_way)
                .with("auto_failed_code", connectingCountlyInfo.errorCode)
                .with(
                    "property_failed_step",
                    if (connectingCountlyInfo.failed_step > 4) "null" else connectingCountlyInfo.failed_step.toString()
                )
                .report()
        }
    }

    /**
     * Tracks the chosen reason, sends the connecting report, then opens the page for that reason;
     * errorcode is the row tag or the ConnectFailedType value.
     */
    private fun handleErrorReason(errorcode: Int, action_type: String) {
        val params = arrayOf<Pair<String, String>>(
            "spmB" to "bind_failed_select_page",
            "spmC" to "bind_failed_reason_select",
            "error_msg" to action_type,
            "error_code" to errorcode.toString(),
        )


        BindTrack.BindTrackInstance.bindTrack(
            SpmEventType.CLK,
            *params
        )


        dismissConnecting()
        // Only unsupport_cable_error and unsupport_wire_error finish this page; the other reasons
        // open their page on top and leave this one in the stack.
        when (action_type) {
            "unsupport_cable_error" -> {
                // Switches to Wi-Fi QR binding, marks which reason led here and opens Wi-Fi
                // re-bind with the error code.
                ADDXBind.bindType = ADDXBind.BindType.WIFI_QR//切换绑定模式为WIFI-AP
                BindHelper.startCableWireChoosePage(this, intent, false)
                intent.putExtra(
                    "PAGE_ACTION_FROM",
                    action_type
                )//标识从哪个页面进入
                ChooseWifiActivity.startReBindPage(this, intent, errorcode)
                finish()
            }
            "get_ip_time_out" -> {
                // SIM reasons with no native page are shown on the Flutter error page with the
                // device code.
                toFlutterErrorPage("7")
            }
            "sim_cloudservice_error", "sim_auth_error" -> {
                // SIM cloud-service and SIM auth errors restart the add-device flow from its first
                // page.
                AddDevice1Activity.start(this)
            }
            "connect_error_no_sim_card" -> {
                toFlutterErrorPage("13")
            }
            "unsupport_wire_error" -> {
                //切换绑定方式为Cable
                ADDXBind.bindType = ADDXBind.BindType.CABLE_QR
                // Switches to cable QR binding and opens the cable guide, passing the current
                // intent.
                BindHelper.startCableWireChoosePage(this, intent, false)
                CableGuideActivity.launcher.start(this, false, intent)
                finish()
            }
            "cable_timeout_error" -> {
                // Opens the cable guide without changing the bind type or finishing.
                CableGuideActivity.launcher.start(this, false, intent)
            }
            "connect_error_sim_card_no_internet" -> {
                toFlutterErrorPage("14")
            }
            "sim_other" -> {
                OtherErrorActivity.starter.start(this, intent)
            }
            "connect_error_sim_card_weak_signal" -> {
                toFlutterErrorPage("15")
            }
            "cable_other" -> {
                OtherErrorActivity.starter.start(this, intent)
            }
            "other" -> {
                OtherErrorActivity.starter.start(this, intent)
            }
            else -> {
                // Reasons from the general Wi-Fi list (password_error, no_ssid and so on) and the
                // *_ble codes from parseRebindParams end here, in Wi-Fi re-bind with
                // PAGE_ACTION_FROM set.
                intent.putExtra(
                    "PAGE_ACTION_FROM",
                    action_type
                )//标识从哪个页面进入
                ChooseWifiActivity.startReBindPage(this, intent, errorcode)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_conn_result

    /**
     * Sets the row's icon for the state; the text colour is reset each time. SUCCESS also reports
     * the finished step, which needs viewModel, and viewModel is set only on the progress path.
     */
    internal fun setBindStateView(root: View, state: BindUiState) {
        root.findViewById<TextView>(R.id.tv_state_desc)
            .setTextColor(resources.getColor(R.color.black_333))
        when (state) {
            BindUiState.LOADING -> {
                root.findViewById<ImageView>(R.id.ic_state).setImageResource(R.drawable.ic_svg_anim_loading)
            }

            BindUiState.ERROR -> {
                root.findViewById<ImageView>(R.id.ic_state).setImageResource(R.drawable.ic_svg_anim_error)
            }

            BindUiState.SUCCESS -> {
                // The reported step is 1-based: the row at index 2 reports 3. A row not in the
                // container gives -1 + 1 = 0.
                val uploadIndex = findViewById<LinearLayout>(R.id.bind_state_container)
                    .indexOfChild(root) + 1
                BindLogger.INSTANCE.d(TAG, "uploadIndex = $uploadIndex    ${bindSuccessLazy.value}")
                mDeviceBindViewModel.bindComplete(bindSuccessLazy.value, uploadIndex)
                root.findViewById<ImageView>(R.id.ic_state).setImageResource(R.drawable.ic_svg_anim_ok)
            }
        }
        // Icons that are animated vector drawables start playing; others are shown as they are.
        val anim = root.findViewById<ImageView>(R.id.ic_state).drawable
        if (anim is Animatable) {
            anim.start()
        }
    }

    /**
     * 绑定步骤逐步展示
     * @param index 绑定动画展示的步骤
     */
    internal fun setDeviceBindIndex(index: Int, bindResult: Boolean) {
         // Ignores rows already shown or beyond the container. Example with four rows, bindStep2 =
         // -1 and no pending schedule, index 2: rows 0, 1 and 2 get offsets 0, 1000 and 2000 ms,
         // only row 2 is updated (at 2000 ms), then lastBindTime becomes now + 3000 and bindStep2
         // becomes 2.
         if(index <= bindStep2
            || index > findViewById<LinearLayout>(R.id.bind_state_container).childCount){
             return
        }
        lifecycleScope.launch {
            val now = SystemClock.elapsedRealtime()

            val startTime = now
            // When earlier rows are still pending, scheduling continues from lastBindTime.
            // Example: index 3 arriving 500 ms after the call above starts at an offset of 2500
            // ms.
            var nowTime = lastBindTime.coerceAtLeast(startTime)

            // The loop starts at the last shown row, so that row takes one more 1000 ms slot
            // before the new row.
            val step = bindStep2.coerceAtLeast(0)
            for (i in step .. index){
                // 在成功状态时，最后一条日志额外展示一段时间，并做延迟操作
                val isLast = i == findViewById<LinearLayout>(R.id.bind_state_container).childCount -1
                val isCur = i == index
                // Each slot passes showNext only for the target row; earlier rows only add
                // spacing.
                postScope(nowTime - startTime,
                    bindResult,
                    isCur,
                    i)
                // 成功时最后一步间隔2.5s，其余步骤间隔1s
                nowTime += if (isLast && bindResult) 2500 else 1000
            }

            // A success on the last row adds 2500 ms instead of 1000 ms, which pushes any later
            // schedule further out.
            lastBindTime = nowTime
            bindStep2 = index
        }
    }

    /**
     * 跳转到flutter的错误页面
     */
    internal fun toFlutterErrorPage(code: String) {
        // The timeout is removed first, so it cannot fire once the error page is showing.
        BindLogger.INSTANCE.d(TAG, "toFlutterErrorPage code is $code --getBindType:${ADDXBind.bindType}")
        findViewById<TextView>(R.id.connecting).removeCallbacks(timeoutRunnable)

        // The page is opened through FlutterErrorPageRunnable on the UI thread, because bind
        // callbacks may arrive on other threads.
        runOnUiThread(FlutterErrorPageRunnable(this, code))
    }

    /**
     * Called as the page's back handling: the failure page reports back as its end cause, every
     * page records a back_btn click, and false is returned.
     */
    override fun isPaymentFreeActivity(): Boolean {
        if (isBindPageActive()) {
            reportConnectFailure("back")
        }

        reportConnectingClick("back_btn")
        return false
    }

    /**
     * 错误页点击
     */
    fun onErrorButtonClick(v: View) {
        // Handles a tap in the SIM list: positions 0 to 5 map to the SIM reasons in that order,
        // and any other position maps to sim_other. The row's tag must be an integer string.
        val index = findViewById<LinearLayout>(R.id.ll_error_container_sim4g).indexOfChild(v)

        failedCountlyInfo.select_error_button = when (index) {
            0 -> "connect_error_no_sim_card"
            1 -> "connect_error_sim_card_no_internet"
            2 -> "connect_error_sim_card_weak_signal"
            3 -> "sim_auth_error"
            4 -> "sim_cloudservice_error"
            5 -> "get_ip_time_out"
            else -> "sim_other"
        }
        BindTrack.buildBasic(this, "page_failure_reason_click").with(
            "reason_id", failedCountlyInfo.select_error_button
        ).report()

        reportConnectFailure(failedCountlyInfo.select_error_button!!)

        handleErrorReason(v.tag.toString().toInt(), failedCountlyInfo.select_error_button!!)
    }

    /**
     * Sets up the page once its views exist. The failure page only shows the reason list; the
     * progress page builds rows and listeners, then starts the flow picked by ADDXBind.
     */
    override fun initData() {

        // Keeps the display on while binding; showConnectFailure and onDestroy clear the flag.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        enterTimeClock = SystemClock.elapsedRealtime()

        val rootView = findViewById<ConstraintLayout>(R.id.root)

        getMyToolBar().setBackgroundColor(Color.TRANSPARENT)
        // Pads the root by the system status bar height because the toolbar is transparent; if
        // that resource is missing, 25dp is used.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            val statusBarHeight = resources.getDimensionPixelSize(resourceId)
            rootView.setPaddingRelative(0, statusBarHeight, 0, 0)
        } else {
            rootView.setPaddingRelative(0, DensityUtils.dp2px(25f), 0, 0)
        }

        failedCountlyInfo = FailedCountlyInfo().apply {
            bind_code = BindSessionStore.sBindCode
            // Launched with time_out true → "timeout", otherwise "user_click".
            launch_way = if (intent.getBooleanExtra("time_out", false)) "timeout" else "user_click"
        }
        connectingCountlyInfo = ConnectingInfo().apply {
            bind_code = BindSessionStore.sBindCode
        }
        // The failure page builds no rows, sets no viewModel and registers no bind listener.
        if (isBindPageActive()) {
            showConnectFailure()
        } else {
            connectStartTime = SystemClock.elapsedRealtime()
            // showConnectingView runs again once the Lottie composition has loaded, in addition to
            // the direct call below.
            findViewById<LottieAnimationView>(R.id.anim_repeat).addLottieOnCompositionLoadedListener {
                showConnectingView()
            }
            // The same listener on all three loops lets each stop at its next repeat once
            // backBlocked is true.
            findViewById<LottieAnimationView>(R.id.anim_repeat).addAnimatorListener(animatorListener)
            findViewById<LottieAnimationView>(R.id.anim_repeat_2).addAnimatorListener(animatorListener)
            findViewById<LottieAnimationView>(R.id.anim_repeat_3).addAnimatorListener(animatorListener)
            //初始化所有状态View
            val view = LayoutInflater.from(this).inflate(R.layout.item_bind_result, null)
            // Row order must match the step indexes used by onCheckSuccess: Wi-Fi 0, find device
            // 1, register 2, initialise 3.
            view.findViewById<TextView>(R.id.tv_state_desc).text = getString(R.string.connect_to_wifi)
            val view1 = LayoutInflater.from(this).inflate(R.layout.item_bind_result, null)
            view1.findViewById<TextView>(R.id.tv_state_desc).text = getString(R.string.connect_find_device)
            val view2 = LayoutInflater.from(this).inflate(R.layout.item_bind_result, null)
            view2.findViewById<TextView>(R.id.tv_state_desc).text = getString(R.string.connect_register)
            val view3 = LayoutInflater.from(this).inflate(R.layout.item_bind_result, null)
            view3.findViewById<TextView>(R.id.tv_state_desc).text =
                GlobalSwap.resConfig(R.string.connect_initialize).configDevice()

            val containerLayout = findViewById<LinearLayout>(R.id.bind_state_container)
            containerLayout.addView(view)
            containerLayout.addView(view1)
            containerLayout.addView(view2)
            containerLayout.addView(view3)

            // SIM4G types get a fifth row, which RTC_CONNECT_OK fills as index 4.
            if (ADDXBind.bindType == ADDXBind.BindType.SIM4G || ADDXBind.bindType == ADDXBind.BindType.SIM4G_QR) {//增加单独的连接状态View
                val view4 = LayoutInflater.from(this).inflate(R.layout.item_bind_result, null)
                view4.findViewById<TextView>(R.id.tv_state_desc).text = getString(R.string.connect_securelink)
                containerLayout.addView(view4)
            }

            // The view model is created before the first row is marked, so later SUCCESS rows can
            // report through it.
            viewModel = ViewModelUtils.get(DeviceBindViewModel::class.java, this)

            setBindStateView(
                findViewById<LinearLayout>(R.id.bind_state_container).getChildAt(0), BindUiState.LOADING
            )

            // The listener is attached before any flow starts, so early callbacks are not missed.
            BindPageController.get().addBindListener(bindListener)

            showConnectingView()
            BindLogger.INSTANCE.d(
                logTag,
                "initView: isInWifiAPBindFlow:[${ADDXBind.isInWifiAPBindFlow}], isInCableAPBindFlow:[${ADDXBind.isInCableAPBindFlow}]," +
                        " isInBleWifiBindFlow:[${ADDXBind.isInBleWifiBindFlow}], isInSim4gBindFlow:[${ADDXBind.isInSim4gBindFlow}]," +
                        " getBindType:[${ADDXBind.bindType}], getBindSubType:[${ADDXBind.bindSubType}]"
            )

            //1.WIFI AP绑定流程逻辑
            if (ADDXBind.isInWifiAPBindFlow && ADDXBind.bindSubType == ADDXBind.BindTypeWifiAPSub.NORMAL) {
                // Bluetooth binding inside the Wi-Fi AP flow skips this block. Otherwise the step
                // rows are hidden and the page asks the user to join the camera's AP, showing its
                // SSID when one is known.
                if (ADDXBind.BindType.BLUETOOTH != ADDXBind.bindType) {
                    val device = BindPageController.get().mBindModel?.wirelessDevice
                    val ssid = device?.apSSID
                    findViewById<LinearLayout>(R.id.bind_state_container_root).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.connecting).text =
                        GlobalSwap.resConfig(R.string.bind_ap_help_title).configDevice()
                    findViewById<TextView>(R.id.connecting_tips).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.connecting_tips).text =
                        GlobalSwap.resConfig(R.string.bind_ap_help_content).configAppNameDevice()
                    if (ssid != null) {
                        findViewById<TextView>(R.id.connecting_ap_info).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.connecting_ap_info).text = ssid
                    }
                    // Restarts the 180000 ms timeout for the AP join.
                    findViewById<TextView>(R.id.connecting).removeCallbacks(timeoutRunnable)
                    findViewById<TextView>(R.id.connecting).postDelayed(
                        timeoutRunnable, 180000L
                    )
                }
            }
            //2.有线绑定流程逻辑
            else if (ADDXBind.isInCableAPBindFlow) {
                // Cable flow: when the wired device has a non-empty IP, the BLE Wi-Fi listener is
                // replaced and a connection starts with a 25-second limit. The port is also read
                // with !!, so a wired device with an IP but no port throws here.
                val item = BleWifiManager.INSTANCE.mBindItem
                if (item != null) {
                    val host = item.wireDevice?.ip
                    if (!host.isNullOrEmpty()) {
                        BleWifiManager.INSTANCE.unregisterListener()
                        BleWifiManager.INSTANCE.registerStateChangeListener(BleWifiStateListener())
                        BleWifiManager.INSTANCE.connectInternal(
                            item.wireDevice?.ip!!, item.wireDevice?.port!!, 25 * 1000L
                        )
                    }
                }
            }
            //3.BleWifi绑定流程逻辑
            else if (ADDXBind.isInBleWifiBindFlow) {

                // If the controller already holds a bind process, step or success, binding was
                // started earlier, so this page only listens and posts no new timeout.
                if (BindPageController.get().mBindStateInfo.bindProcess != null) { // 已经开始请求绑定接口了
                    return
                } else if (BindPageController.get().mBindStateInfo.bindStep != null) {
                    return
                } else if (BindPageController.get().mBindStateInfo.bindSuccess != null) {
                    return
                } else {
                    findViewById<TextView>(R.id.connecting).removeCallbacks(timeoutRunnable)
                    findViewById<TextView>(R.id.connecting).postDelayed(
                        timeoutRunnable, 180000L
                    )

                    // Starts Bluetooth binding with the SSID and password from the launch intent
                    // and the controller's bind model.
                    BindPageController.get().startBind(
                        ssid, lazyBindKey.value,
                        BindType.BLUETOOTH,
                        BindPageController.get().mBindModel
                    )
                }
            }
            // Sim4g 绑定流程逻辑
            else if (ADDXBind.isInSim4gBindFlow) {
                // SIM4G only needs the timeout; progress comes through bindListener.
                findViewById<TextView>(R.id.connecting).removeCallbacks(timeoutRunnable)
                findViewById<TextView>(R.id.connecting).postDelayed(
                    timeoutRunnable, 180000L
                )
            }
        }
    }

    /**
     * Marks the tapped error item as selected and hands it to its container's handler. Nothing here
     * clears the selection again.
     */
    inner class ErrorItemClickListener(private val clickType: Int) : View.OnClickListener {
        /**
         * The row stays selected, so it stays highlighted after later taps.
         */
        override fun onClick(v: View?) {
            v?.isSelected = true
            // Each container's handler reads the reason from the row's position and goes on with it
            when (clickType) {
                // clickType 0 is the general Wi-Fi list, 1 the cable list, and any other value the
                // SIM list, matching how onPrepare attaches the listeners.
                0 -> onErrorReasonClick(this@ConnResultActivity, v!!)
                1 -> onErrorOptionClick(this@ConnResultActivity, v!!)
                else -> onErrorButtonClick(v!!)
            }
        }
    }

    /**
     * Attaches a listener to every current child of each reason list; rows added later get none,
     * and each handler maps reasons by row position.
     */
    override fun onPrepare() {
        val childCount = findViewById<LinearLayout>(R.id.rl_error_container).childCount
        for (i in 0 until childCount) {
            findViewById<LinearLayout>(R.id.rl_error_container).getChildAt(i)
                .setOnClickListener(ErrorItemClickListener(0))
        }

        val childCount1 = findViewById<LinearLayout>(R.id.rl_error_container_cable).childCount
        for (i in 0 until childCount1) {
            findViewById<LinearLayout>(R.id.rl_error_container_cable).getChildAt(i)
                .setOnClickListener(ErrorItemClickListener(1))
        }

        val childCount2 = findViewById<LinearLayout>(R.id.ll_error_container_sim4g).childCount
        for (i in 0 until childCount2) {
            findViewById<LinearLayout>(R.id.ll_error_container_sim4g).getChildAt(i)
                .setOnClickListener(ErrorItemClickListener(2))
        }
    }

    /**
     * No title; the toolbar stays empty and transparent.
     */
    override fun getToolBarTitle(): Nothing? {
        return null
    }

    /**
     * Turns one bind stage into tracking and row updates. The serial number, when present, is
     * stored for the success flow and reports; the failed step is only ever raised, never lowered.
     */
    fun onCheckSuccess(state: BindState, deviceSn: String?) {
        deviceSn?.run {
            connectDevice = this
            connectingCountlyInfo.connect_device = this
        }


        when (state) {
            // Wi-Fi stage: the failed step becomes at least 2, row 0 completes, and step 1 is
            // reported right away.
            BindState.WIFI_OK -> {
                // For example, with failed_step already at 4, coerceAtLeast(2) keeps 4.
                connectingCountlyInfo.failed_step =
                    connectingCountlyInfo.failed_step.coerceAtLeast(2)
                setDeviceBindIndex(0, true)
                mDeviceBindViewModel.bindComplete(
                    intent.getStringExtra("BIND_DEVICE_OPERATION_ID") ?: "",
                    1
                )
            }

            BindState.DEVICE_OK -> {
                connectingCountlyInfo.failed_step =
                    connectingCountlyInfo.failed_step.coerceAtLeast(3)
                setDeviceBindIndex(1, true)
            }

            BindState.REGISTER_CLOUD_OK -> {
                connectingCountlyInfo.failed_step =
                    connectingCountlyInfo.failed_step.coerceAtLeast(4)
                setDeviceBindIndex(2, true)
            }

            // Device-initialised stage. For non-SIM4G types it ends the bind check and clears the
            // controller's state; for SIM4G types it only completes row 3.
            BindState.DEVICE_INITED_OK -> {
                if (ADDXBind.bindType != ADDXBind.BindType.SIM4G
                    && ADDXBind.bindType != ADDXBind.BindType.SIM4G_QR
                ) {
                    BindCheckManager.get().stopBindCheckAndClearData()
                    findViewById<TextView>(R.id.connecting).removeCallbacks(timeoutRunnable)
                    BindPageController.get().mBindStateInfo.clear()
                    // When backBlocked is already true, as after a failure or success screen, the
                    // row updates and reports are skipped and the success flow continues at once.
                    if (backBlocked) {
                        finishBindFlow()
                        return
                    }

                    setDeviceBindIndex(3, true)
                    connectingCountlyInfo.failed_step =
                        connectingCountlyInfo.failed_step.coerceAtLeast(5)
                    connectingCountlyInfo.connect_result = 1
                    dismissConnecting()
                    findViewById<TextView>(R.id.connecting).removeCallbacks(timeoutRunnable)
                } else {
                    // SIM4G waits for RTC_CONNECT_OK, so the connecting result is not set to 1
                    // here.
                    setDeviceBindIndex(3, true)
                    dismissConnecting()
                    findViewById<TextView>(R.id.connecting).removeCallbacks(timeoutRunnable)
                }
            }

            // The final SIM4G stage needs a serial number; without one nothing happens and the
            // timeout stays posted.
            BindState.RTC_CONNECT_OK -> {
                if (deviceSn.isNullOrEmpty()) return
                BindCheckManager.get().stopBindCheckAndClearData()
                findViewById<TextView>(R.id.connecting).removeCallbacks(timeoutRunnable)
                BindPageController.get().mBindStateInfo.clear()
                BindLogger.INSTANCE.d(TAG, "Binded RTC_CONNECT_START")
                // Row 4 completes only on the error path; on success a live stream starts, and row
                // 4 is left to events from the player.
                DeviceManageCore.getInstance()
                    .querySingleDeviceInfo(deviceSn, object : ResultCallback3<DeviceBean> {
                        override fun onError(code: Int, message: String?) {
                            BindLogger.INSTANCE.e(TAG, "Binded  querySingleDeviceInfo onError code is: $code")
                            setDeviceBindIndex(4, true)
                        }

                        override fun onSuccess(
                            code: Int,
                            msg: String,
                            deviceBean: DeviceBean?
                        ) {
                            BindLogger.INSTANCE.e(TAG, "Binded getSingleDevice oK")
                            // The bean is kept for finishBindFlow and toLiveShow, which send it to
                            // the live page.
                            this@ConnResultActivity.deviceBean = deviceBean
                            deviceBean?.run {
                                // The live manager supplies the player for this device; live
                                // tracking inside the SDK is turned off when it is a WebRTC
                                // player.
                                player = LiveManagerInstance.getInstance().getPlayer(this)
                                (player as? WebrtcPlayerWrap)?.liveTrackInSdk = false
                                player?.setDataSource(this)
                                // PlayerStateListener gets this page, so player events can reach
                                // it.
                                player?.addP2pListener(PlayerStateListener(this@ConnResultActivity))
                                BindLogger.INSTANCE.d(TAG, "Binded startLive, Start")
                                BaseLiveHelper.parseRatio(
                                    resolutionParams,
                                    this
                                )
                                player?.let { livePlayer ->
                                    val customParam = CustomParam().also {
                                        it.verifyDormancyPlan = false
                                        it.isAPMode = false
                                        it.needCheck4GVIPMode = false
                                        // Uses resolution key 0 parsed from the device; the live
                                        // start skips the dormancy-plan, AP-mode and 4G VIP
                                        // checks.
                                        it.resolution = resolutionParams[0]!!
                                    }
                                    livePlayer.startLive(customParam)
                                }
                            }
                        }

                    })
            }

            else -> {}
        }
    }

    /**
     * Releases everything the page registered: the bind listener, RxBus, the BLE Wi-Fi listener,
     * keep-screen-on, the timeout and the error-page registration.
     */
    override fun onDestroy() {
        super.onDestroy()
        BindPageController.controllerHolder.get().removeBindListener(bindListener)
        RxBus.getDefault().unregister(this)
        BleWifiManager.INSTANCE.unregisterListener()
        BleWifiManager.INSTANCE.detectWifiIfNeed()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // The safe call allows for a layout without the connecting view.
        findViewById<TextView>(R.id.connecting)?.removeCallbacks(timeoutRunnable)
        eventRegistration?.remove()
    }

    /**
     * Swallows the back key while backBlocked is false, so the user cannot leave during binding;
     * other keys and the back key after a result go to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && !backBlocked) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Only the progress page sends a page-view event on resume.
     */
    override fun onResume() {
        super.onResume()
        if (!isBindPageActive()) {
            //pv上报
            BindTrack.BindTrackInstance.bindTrack(
                SpmEventType.PV, arrayOf(
                    "spmB" to pageSpmB
                )
            )
        }
    }

    /**
     * The failure page reports its view with a name chosen from the builder's bind type; the
     * progress page reports its own view and reattaches the bind listener if onStop detached it.
     */
    override fun onStart() {
        super.onStart()
        if (isBindPageActive()) {
            // The name comes from ADDXBind.builder.bindType, not from ADDXBind.bindType, which the
            // rest of the class reads.
            val bindPageName = when (ADDXBind.builder.bindType) {
                ADDXBind.BindType.WIFI_AP -> "ap_failure_unkown_reason"
                ADDXBind.BindType.CABLE_AP -> "wired_wifi"
                ADDXBind.BindType.WIFI_QR -> "qr_code_page"
                ADDXBind.BindType.SIM4G_QR -> "sim4g_qr_code"
                ADDXBind.BindType.CABLE_QR -> "wired_code_page"
                else -> "unknown"
            }
            BindTrack.BindTrackInstance.reportPage(this, "page_failure_reason_view", bindPageName)
        } else {
            BindTrack.BindTrackInstance.reportPage(this, "page_add_device_connecting_view")
            // The flag makes sure the listener is added once per stop/start cycle.
            if (bindListenerDetached) {
                bindListenerDetached = false
                BindPageController.get().addBindListener(bindListener)
            }
        }
    }

    /**
     * Runs on every page type; on the failure page the listener was never added, so removing it
     * has no effect.
     */
    override fun onStop() {
        super.onStop()
        BindPageController.controllerHolder.get().removeBindListener(bindListener)
        bindListenerDetached = true
    }

    /**
     * Tracking fields for the addCamera_connecting_show report, filled while binding runs.
     */
    class ConnectingInfo {
        /**
         * Highest stage reached plus one (2 to 5); 0 means no stage was reached.
         */
        var failed_step: Int = 0
        var connect_result: Int = 0
        /**
         * The string "null" is the default sent when no code or end cause is stored.
         */
        var errorCode: String = "null"
        var end_way: String = "null"
        var connect_device: String? = null
        var bind_code: String? = null
    }

    /**
     * Tracking fields for the failure-page report; select_error_button is filled by the reason
     * click handlers before use.
     */
    class FailedCountlyInfo {
        var launch_way: String? = null//一体机入口入口标识
        var bind_code: String? = null
        var end_way: String = "null"
        var select_error_button: String? = null
    }

    /**
     * Failure kinds with the numeric values passed to re-bind pages as error codes.
     */
    enum class ConnectFailedType(var value: Int) {
        PASSWORD_ERROR(1),
        AP_NOT_EXIEST(2),
        IP_TIMEOUT(3),
        AUTH_ERROR(4),
        WIFI_FAILED(0);

        companion object {
            /**
             * Linear search by value; an unknown value falls back to WIFI_FAILED, for example 3 →
             * IP_TIMEOUT and 7 → WIFI_FAILED.
             */
            fun intToValue(value: Int): ConnectFailedType {
                for (e in values()) {
                    if (value == e.value) {
                        return e
                    }
                }
                return WIFI_FAILED
            }
        }
    }
}
