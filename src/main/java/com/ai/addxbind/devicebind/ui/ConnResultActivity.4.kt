package com.ai.addxbind.devicebind.ui

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ai.addxbind.devicebind.ui.KeyPath
import app.ble.bean.ApnInfoBean
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.ADDXBind
import com.ai.addxbase.AppContextHolder
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.mvvm.WebViewActivity
import com.ai.addxbase.util.AppUrlManager
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.BindHelper
import com.ai.addxbind.devicebind.BindPageController
import com.ai.addxbind.devicebind.BindTrack
import com.ai.addxbind.devicebind.utils.BindLogger
import com.ai.addxbind.devicebind.viewmodel.DeviceBindViewModel
import com.ai.feedbackcore.Feedback
import com.ai.feedbackcore.FeedbackCore
import com.ai.feedbackcore.Question
import com.ai.feedbackui.FeedbackUI
import com.ai.webpage.WebViewManager
import com.airbnb.lottie.LottieAnimationView
import eventbridge.EventBridge
import eventbridge.EventListener
import eventbridge.EventSubscription

class ConnResultActivity : BaseToolBarActivity() {

    private var connectDevice: String? = null

    private var deviceBean: DeviceBean? = null

    private val TAG = ConnResultActivity::class.java.simpleName

    lateinit var timeoutRunnable: ConnectTimeoutTask

    // Runs when connecting to the device took too long
    private fun handleConnectingTimeout() {
        // A result of 0 marks the attempt as failed before the hidden event is reported with the
        // "time_out" cause.
        connectingCountlyInfo.connect_result = 0
        reportConnectingHidden("time_out")

        when (ADDXBind.bindType) {
            ADDXBind.BindType.CABLE_QR -> showConnectFailure()
            ADDXBind.BindType.SIM4G_QR, ADDXBind.BindType.SIM4G -> toFlutterErrorPage("6000")
            ADDXBind.BindType.WIFI_AP -> onConnectTimeout()
            ADDXBind.BindType.CABLE_AP -> {
                // Cancels the pending timeout task on the connecting view before leaving, so it
                // cannot fire again once this page has handed off to the next screen.
                findViewById<TextView>(R.id.connecting).removeCallbacks(timeoutRunnable)
                BindCameraNextActivity.start(this, intent, "device_connecting_page")
                finish()
            }
            ADDXBind.BindType.BLUETOOTH -> toFlutterErrorPage("6000")
            else -> showConnectFailure()
        }

        // Runs after every branch, including CABLE_AP, which has already called finish().
        dismissConnecting()
    }

    private var connectingShown = false

    private var errorLayoutShown = false

    private lateinit var failedCountlyInfo: FailedCountlyInfo
    private lateinit var connectingCountlyInfo: ConnectingInfo

    private fun reportAddCameraFailedShow(endCause: String) {
        // Returns before storing end_way, so an inactive page keeps its previous value.
        if (!isBindPageActive()) return

        failedCountlyInfo.end_way = endCause
        BindTrack.TrackEventBuilder("addCamera_failed_show")
            .with("launch_way", failedCountlyInfo.launch_way)
            .with("select_error_button", failedCountlyInfo.select_error_button)
            .with("end_way", failedCountlyInfo.end_way)
            .report()
    }


    private var viewModel: DeviceBindViewModel? = null

    var eventRegistration: EventSubscription? = null

    var apnInfo: ApnInfoBean? = null

    private var bindSuccessHandle: EventSubscription? = null

    private var lastBindTime = 0L

    private fun finishBindFlow() {
        // SIM4G and SIM4G_QR go straight to the live page and return, so no Flutter listener is
        // registered and onBindSuccess is not called for them.
        if (ADDXBind.bindType == ADDXBind.BindType.SIM4G || ADDXBind.bindType == ADDXBind.BindType.SIM4G_QR) {
            intent.setClass(context, BindedLiveActivity::class.java)
            intent.putExtra("DEVICE_SERIAL_NO", connectDevice)
            intent.putExtra("DEVICE_BEAN", deviceBean)
            startActivity(intent)

            return
        }

        // Drops any earlier subscription first, so repeated calls leave only one listener for the
        // name page.
        bindSuccessHandle?.remove()
        bindSuccessHandle = EventBridge.instance().addEventListener(
            "FlutterBindSuccessPage",
            listener
        )


        // Both steps are skipped when connectDevice is null, so neither the account listener nor
        // the name page sees a bind without a serial number.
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

    private fun playConnectAnimations() {
        // recolor the ellipse layers of the repeat animation
        findViewById<LottieAnimationView>(R.id.anim_repeat).addValueCallback(
            KeyPath("Group 76", "Ellipse 93", "**"),
            1
        ) {
            ContextCompat.getColor(this, R.color.theme_color)
        }

        // The recolor callback is always set, but the animations start only while the error layout
        // is hidden.
        if (!errorLayoutShown) {
            findViewById<LottieAnimationView>(R.id.anim_repeat).playAnimation()
            findViewById<LottieAnimationView>(R.id.anim_repeat_2).playAnimation()
        }
    }

    // Handles the events sent by the Flutter bind pages
    private val listener = EventListener { key, args ->
        BindLogger.d(TAG, "FlutterBoost onEvent: $key args: $args")

        // Reuses this activity's own intent, so extras it was launched with travel along with the
        // serial number and device bean.
        if (args["eventType"] == "toLiveShow") {
            intent.setClass(context, BindedLiveActivity::class.java)

            intent.putExtra("DEVICE_SERIAL_NO", connectDevice)
            intent.putExtra("DEVICE_BEAN", deviceBean)
            startActivity(intent)
        } else if (args["eventType"] == "toApnSetting") {
            // Without stored APN info the settings page opens empty; otherwise null text fields
            // are passed as empty strings.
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
            // Removes eventRegistration before restarting the flow; bindSuccessHandle is left in
            // place.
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
            // Does nothing when no bind model is held, and both callbacks only log.
            val mBindModel = BindPageController.instance.get().mBindModel
            mBindModel?.also {
                BindHelper.checkSim4GInfo(this, mBindModel, object : BindHelper.ISim4GInfo {
                    override fun onProceedSim4G(param: Map<String, Any>) {
                        BindLogger.d(TAG, "onProceedSim4G: $param")
                    }

                    override fun onSim4GProceed(
                        serialNo: String?,
                        eid: String?,
                        siteCode: String?,
                        discern: String?
                    ) {
                        BindLogger.d(TAG, "onSim4GProceed: $serialNo")
                    }
                })
            }
        } else if (args["eventType"] == "toPolicy") {
            WebViewActivity.start(context, AppUrlManager.getInstance().privacyPolicy, getString(R.string.privacy_policy))
        } else if (args["eventType"] == "errorFeedBack") {
            // A missing or non-String value falls back to the default tag and category.
            val tag = args["tags"] as? String ?: "Bind_4G_fail"
            val category = args["category"] as? String ?: "Setup"
            // This local name hides the activity's event listener within this branch.
            val listener = ErrorFeedbackListener(this)
            val feedback = Feedback.Builder()
                .setAppendTags(mutableListOf(tag))
                .setTextContent(category)
                .build()
            FeedbackCore.getInstance().commitFeedback(feedback, FeedbackCallback(this, listener))
        } else {
            BindLogger.d(TAG, "Error: onFlutter listener eventType not def")
        }
    }


    /**
     * Holds the activity so a successful commit can reveal the error animation.
     */
    class ErrorFeedbackListener(private val activity: ConnResultActivity) : FeedbackListener() {
        override fun onSuccess() {
            BindLogger.d(activity.TAG, "ErrorFeedbackListener onSuccess")
            activity.findViewById<LottieAnimationView>(R.id.anim_error_3).setVisibility(View.VISIBLE)
        }

        override fun onFailed(message: String?) {
            BindLogger.d(activity.TAG, "ErrorFeedbackListener onFailed" + message)
        }

    }

}
