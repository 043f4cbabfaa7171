/*
 * Shows the QR code a device scans while binding, drives the bind session through
 * BindPageController and reacts to its callbacks. On resume it shows any cached bitmap and starts
 * a bind flow. The registered bindListener then delivers new QR bitmaps, an auto-next step that
 * opens ConnResultActivity, or an error that can open a Flutter error page. Main-thread timers
 * handle the rest: a three-minute rebind, a fifty-second reveal of the failure button, and a
 * six-second flip of the guide pager. CountlyInfo collects analytics values that onStop reports,
 * and a network listener shows or hides a lazily inflated no-network overlay.
 */
package com.ai.addxbind.devicebind.ui

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.a4x.tracker_core.SpmEventType
import com.belvovia.common.ui.CustomScrollView
import com.belvovia.common.utils.NetStateChangeHelper
import com.belvovia.common.utils.NetworkUtils
import com.ai.addxbase.ADDXBind
import com.ai.addxbase.FlutterAcitity
import com.ai.addxbase.LanguageUtils
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.BindCallbackAdapter
import com.ai.addxbind.devicebind.BindPageController
import com.ai.addxbind.devicebind.BindSessionStore
import com.ai.addxbind.devicebind.BindTrack
import com.ai.addxbind.devicebind.BindType
import com.ai.addxbind.devicebind.model.BindDeviceModel
import com.ai.addxbind.devicebind.utils.BindLogger
import com.ai.addxbind.devicebind.utils.ChatInfoHelper
import com.ai.addxbind.devicebind.view.CustomViewPager
import com.ai.feedbackcore.Question
import com.ai.feedbackui.FeedbackUI
import com.ai.webpage.WebViewManager
import com.base.resmodule.view.MyToolBar
import com.facebook.drawee.view.SimpleDraweeView
import com.idlefish.flutterboost.containers.FlutterBoostActivity

import com.idlefish.flutterboost.FlutterBoost as EventBridge
import com.idlefish.flutterboost.EventListener
import com.idlefish.flutterboost.ListenerRemover as EventSubscription
import com.facebook.drawee.backends.pipeline.Fresco as DraweeFactory
import io.flutter.embedding.android.FlutterActivityLaunchConfigs

/**
 * Registers itself with NetStateChangeHelper in initData and unregisters in onDestroy, so
 * onNetConnected and onNetDisconnected only fire between those two calls.
 */
class AddDeviceQRCodeActivity : BaseToolBarActivity(), NetStateChangeHelper.NetStateListener {

    private val pageName = "bind_qr_code_page"
    /**
     * Wi-Fi values are read lazily from the launch intent and default to empty strings.
     * startWithApn never sets them, so a 4G bind sends empty Wi-Fi credentials.
     */
    private val wifiName by lazy { intent.getStringExtra(EXTRA_WIFI_NAME) ?: "" }
    private val wifiPwd by lazy { intent.getStringExtra(EXTRA_WIFI_PWD) ?: "" }
    /**
     * Defaults to 0 when the intent has no APN extra. startBindFlow copies the APN, MCC and MNC
     * fields only when this is exactly 1.
     */
    private val apnValid by lazy { intent.getIntExtra(EXTRA_APN_VALID, 0) }
    private val apnName by lazy { intent.getStringExtra(EXTRA_APN_NAME) ?: "" }
    private val mccName by lazy { intent.getStringExtra(EXTRA_MCC_NAME) ?: "" }
    private val mncName by lazy { intent.getStringExtra(EXTRA_MNC_NAME) ?: "" }
    /**
     * Latest QR bitmap from onGenerateQrCode. While it is null, refreshQrCode starts a bind flow
     * instead of showing an image.
     */
    private var qrBitmap: Bitmap? = null
    /**
     * Shared by the cable flow and the SIM4G_QR type. refreshQrCode shows this bitmap for both.
     */
    private var cableQrBitmap: Bitmap? = null
    /**
     * refreshQrCode, onPause and the auto-next branch all clear every pending callback and message
     * on this handler at once.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var viewPagerHeight = 0//分页组件高度
    private var scrollContentHeight = 0//滚动布局高度
    private var dotContainerHeight = 0//dot容器布局高度
    /**
     * Heights are captured only on the first QrScrollRunnable pass (displayAutoNext true) and
     * reused by later passes, so they describe the layout before the failure button appears.
     */
    private var autoNextHeight = 0
    /**
     * Set at the end of initData from elapsedRealtime. It is the base for the "time" values in
     * self-track events, so those durations count from page setup.
     */
    private var startTime = 0L

    companion object {
        /** The companion itself, for callers that name it. */
        val LAUNCHER
            get() = this

        // Entry points of the page's click listeners and posted tasks.
        @JvmStatic internal fun handleBindFailover(a: AddDeviceQRCodeActivity) = a.onFailedClick()
        @JvmStatic internal fun changeCamera(a: AddDeviceQRCodeActivity) = AddDevice1Activity.start(a)
        @JvmStatic internal fun scrollTo(a: AddDeviceQRCodeActivity, recordHeights: Boolean) =
            a.QrScrollRunnable(recordHeights).run()
        @JvmStatic fun onFeedbackClick(a: AddDeviceQRCodeActivity) = a.reportClick("feedback_btn")
        @JvmStatic fun showErrorButton(a: AddDeviceQRCodeActivity) = a.showErrorButton()
        @JvmStatic fun updateQrCodeSize(a: AddDeviceQRCodeActivity) = a.updateQrCodeSize()
        @JvmStatic fun onFailedHelp(a: AddDeviceQRCodeActivity) = a.onFailedHelp()
        @JvmStatic fun showBindError(a: AddDeviceQRCodeActivity, code: String) = a.showBindError(code)

        private const val EXTRA_FAILED_TYPE = "BIND_DEVICE_FAILED_TYPE"
        private const val EXTRA_APN_VALID = "BIND_SIM4G_APN_V"
        private const val EXTRA_APN_NAME = "BIND_SIM4G_APN_NAME"
        private const val EXTRA_MCC_NAME = "BIND_SIM4G_MCC_NAME"
        private const val EXTRA_MNC_NAME = "BIND_SIM4G_MNC_NAME"
        private const val EXTRA_WIFI_NAME = "WIFI_SSID"
        private const val EXTRA_WIFI_PWD = "WIFI_PASSWORD"
        private const val EXTRA_WIFI_AUTH = "WIFI_AUTH"
        /**
         * Lives in the companion, so it survives across instances for the life of the process.
         * initData increments it only for a positive failed type, and the fifty-second timer shows
         * the feedback link once it reaches 1.
         */
        var tryCount = 0//配网失败次数

        /**
         * Carries a failed type that initData uses to bump tryCount, plus Wi-Fi credentials that
         * startBindFlow passes to the bind controller.
         */
        fun start(
            context: Context,
            failedType: Int,
            wifiName: String,
            wifiPwd: String,
            wifiAuth: String
        ) {
            Intent().apply {
                putExtra(EXTRA_FAILED_TYPE, failedType)
                putExtra(EXTRA_WIFI_NAME, wifiName)
                putExtra(EXTRA_WIFI_PWD, wifiPwd)
                putExtra(EXTRA_WIFI_AUTH, wifiAuth)
                setClass(context, AddDeviceQRCodeActivity::class.java)
                context.startActivity(this)
            }
        }

        /**
         * Sends no failed type, so initData reads the default -1 and tryCount is unchanged. The
         * Wi-Fi fields stay empty.
         */
        fun startWithApn(
            context: Context,
            apnValid: Int,
            apn: String,
            mcc: String,
            mnc: String
        ) {
            Intent().apply {
                putExtra(EXTRA_APN_VALID, apnValid)
                putExtra(EXTRA_APN_NAME, apn)
                putExtra(EXTRA_MCC_NAME, mcc)
                putExtra(EXTRA_MNC_NAME, mnc)
                setClass(context, AddDeviceQRCodeActivity::class.java)
                context.startActivity(this)
            }
        }

        /**
         * Reuses the caller's intent as it is, so any extras already on it reach this activity.
         */
        fun start(context: Context, intent: Intent) {
            intent.setClass(context, AddDeviceQRCodeActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Added to BindPageController in startBindFlow and removed on success, on any error and in
     * onDestroy.
     */
    private val bindListener = object : BindCallbackAdapter() {

        override fun onGenerateQrCode(
            qrBitmap: Bitmap?,
            scaleBitmap: Bitmap?,
            cableQrBitmap: Bitmap?
        ) {
            // Each non-null bitmap is cached and shown on its own. If both arrive, refreshQrCode
            // runs twice, and each run clears the handler and recomputes QRcode_type.
            qrBitmap?.let {
                this@AddDeviceQRCodeActivity.qrBitmap = it
                refreshQrCode(true)
            }
            cableQrBitmap?.let {
                this@AddDeviceQRCodeActivity.cableQrBitmap = it
                refreshQrCode(true)
            }
            // Duration since startTime. For example, startTime 10,000 ms and a callback at 14,500
            // ms report "4500".
            BindTrack.bindSDKSelfTrack(
                "bind_get_qr_code_info",
                "result" to "true",
                "msg" to "",
                "time" to (SystemClock.elapsedRealtime() - startTime).toString()
            )
        }

        override fun onSuccess(code: Int, serialNumber: String) {
            BindLogger.INSTANCE.d(TAG, "onSuccess code is $code, serialNumber is $serialNumber")
            removeBindListener()
        }

        override fun onError(code: Int, message: String) {
            BindLogger.INSTANCE.e(TAG, "onError code $code , $message")
            // Only this one code opens the Flutter error page; every other error is just logged.
            // The call is posted with runOnUiThread so it runs on the main thread whichever thread
            // delivers the callback.
            if (code == -10210) {
                val codeString = code.toString()
                BindLogger.INSTANCE.d(TAG, "toFlutterErrorPage code is $codeString")
                runOnUiThread {
                    showBindError(codeString)
                }
            }
            // After any error the listener is gone, so nothing more is heard until startBindFlow
            // registers it again.
            removeBindListener()
        }

        override fun onProcess(code: Int, data: Any?) {
            when (code) {
                // Acts only when data is a Pair whose first value is a positive Int. The second
                // value is passed on as the device model, or an empty string if it is not a
                // String. Pair(1, "X") opens ConnResultActivity with "X"; Pair(0, "X") does
                // nothing.
                10102 -> {
                    (data as? Pair<*, *>)?.let { pair ->
                        (pair.first as? Int)?.takeIf { it > 0 }?.let {
                            (pair.second as? String).orEmpty()
                                .let { deviceModel ->
                                    findViewById<TextView>(R.id.tv_next)
                                        .removeCallbacks(timeoutRunnable)
                                    // Stops the three-minute rebind and any handler work before
                                    // leaving, so no new bind starts behind the result page.
                                    handler.removeCallbacksAndMessages(null)
                                    // Set here so onStop, which fills end_way only when empty,
                                    // keeps this value.
                                    countlyInfo.end_way = "autoNext"
                                    BindTrack.TrackEventBuilder("addCamera_QRcode_succeed")
                                        .with("property_QRcode_type", countlyInfo.QRcode_type)
                                        .with("end_way", countlyInfo.end_way)
                                        .report()
                                    BindTrack.bindSDKSelfTrack(
                                        "bind_qr_code_page_hidden",
                                        "time" to (SystemClock.elapsedRealtime() - startTime).toString()
                                    )
                                    ConnResultActivity.start(
                                        this@AddDeviceQRCodeActivity,
                                        deviceModel
                                    )
                                }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true when it put a bitmap on the view and false when it had to start the bind flow
     * itself. onResume uses that result to avoid starting a second flow. QRcode_type becomes 2 in
     * the cable flow, 1 for a reused code and 0 for a new one. Every call here passes true, so the
     * type is 0 or 2 after the first refresh.
     */
    private fun refreshQrCode(isNewCode: Boolean): Boolean {
        handler.removeCallbacksAndMessages(null)
        countlyInfo.QRcode_type = when {
            ADDXBind.isInCableQRBindFlow -> 2
            !isNewCode -> 1
            else -> 0
        }
        when {
            ADDXBind.isInCableQRBindFlow -> {
                findViewById<ImageView>(R.id.qr_code).setImageBitmap(cableQrBitmap)
                return true
            }
            // Returns true whether or not cableQrBitmap has arrived yet, so onResume starts the
            // flow for this type too.
            ADDXBind.bindType == ADDXBind.BindType.SIM4G_QR -> {
                findViewById<ImageView>(R.id.qr_code).setImageBitmap(cableQrBitmap)
                return true
            }
            // No cached QR yet: this call starts the flow and returns false, so onResume does not
            // start it again.
            qrBitmap == null -> {
                startBindFlow()
                return false
            }
            else -> {
                findViewById<ImageView>(R.id.qr_code).setImageBitmap(qrBitmap)
                BindTrack.reportDev(
                    "dev_get_new_qr_code_info",
                    "true",
                    "start",
                    this
                )
                return true
            }
        }
    }

    /**
     * Handles events posted back by the Flutter error page under "BindErrorPage". Retry and
     * go-back both drop the subscription before returning to AddDevice1Activity.
     */
    private val errorPageListener =
        EventListener { eventKey, properties ->
            var eventType = properties["eventType"]
            // The action is chosen by the "eventType" property. An unknown type is only logged.
            when (eventType) {
                "retryBind" -> {
                    eventListener?.remove()
                    AddDevice1Activity.start(this)
                }
                "toFeedBack" -> FeedbackUI.getInstance().toQuestionScanOrSelectDeviceActivity(
                    context,
                    Question.BINDING,
                    "BIND"
                )

                "toHelpPage" -> WebViewManager.getInstance().showArticles(this, 31870602979353)
                "toGoBack" -> {
                    eventListener?.remove()
                    AddDevice1Activity.start(this)
                }
                else -> BindLogger.INSTANCE.d(TAG, "Error: onFlutter listener eventType not def")

            }
        }

    /**
     * The single live subscription to the Flutter error page. showBindError replaces it and the
     * retry and go-back events remove it.
     */
    private var eventListener: EventSubscription? = null

    /**
     * Clears the controller's bind state, resubscribes to page events, sends the current language
     * to Flutter, maps the raw code to a display code and message, tracks it, then opens the
     * Flutter error route.
     */
    private fun showBindError(code: String) {
        BindPageController.get().mBindStateInfo.clear()
        // The old subscription is removed first so only one listener ever answers the error page.
        eventListener?.remove()
        eventListener =
            EventBridge.instance().addEventListener("BindErrorPage", errorPageListener)

        val map: MutableMap<String, Any> = java.util.LinkedHashMap()
        map["languageCode"] = LanguageUtils.getSupportLocalBySaveLocalToFlutter()
        EventBridge.instance().sendEventToFlutter("changeLanguage", map)
        // Most codes pass through unchanged. "13", "14" and "15" become "500", "501" and "502",
        // and "7" becomes "406" only for SIM4G. An unlisted code keeps its value with a null
        // message, which tracking records as "Unknown error". For example, "14" sends errorCode
        // "501".
        var errorCode: String
        var errorMsg: String?
        when (code) {
            "8" -> "8".also { errorCode = it }.also {
                errorMsg =
                    "device_broad_CONNECT_DEVICE_FAILED(\"8\")"
            }
            "9" -> "9".also { errorCode = it }.also {
                errorMsg =
                    "device_broad_CLOUD_SERVICE_TIMEOUT(\"9\")"
            }
            "6000" -> "6000".also { errorCode = it }.also { errorMsg = "TIMEOUT_BIND" }
            "10" -> "10".also { errorCode = it }
                .also { errorMsg = "device_broad_PAIR_DEVICE_TIMEOUT(\"10\")" }
            "5" -> "5".also { errorCode = it }.also {
                errorMsg =
                    "device_broad_WRONG_PASSWORD(\"5\")"
            }
            "4" -> "4".also { errorCode = it }.also {
                errorMsg =
                    "device_broad_SSID_NOT_FOUND(\"4\")"
            }
            "6" -> "6".also { errorCode = it }.also {
                errorMsg =
                    "device_broad_WIFI_AUTH_FAILED(\"6\")"
            }
            "13" -> "500".also { errorCode = it }.also {
                errorMsg =
                    "device_broad_NO_SIM_CARD(\"500\")"
            }
            "14" -> "501".also { errorCode = it }.also {
                errorMsg =
                    "device_broad_NO_4G_NETWORK(\"501\")"
            }
            "15" -> "502".also { errorCode = it }.also {
                errorMsg =
                    "device_broad_WEAK_4G_SIGNAL(\"502\")"
            }
            "7" -> if (ADDXBind.bindType == ADDXBind.BindType.SIM4G) {
                "406".also { errorCode = it }
                    .also { errorMsg = "device_broad_IP_TIMEOUT(\"406\")" }
            } else {
                "7".also { errorCode = it }
                    .also { errorMsg = "device_broad_DHCP_FAILED(\"7\")" }
            }
            else -> code.also { errorCode = it }.also { errorMsg = null }
        }
        BindTrack.bindTrack(
            SpmEventType.PV,
            "spmB" to "bind_error_page",
            "error_msg" to (errorMsg ?: "Unknown error"),
            "error_code" to errorCode
        )
        // The theme color's ARGB int as lowercase hex with no '#'. An opaque color such as
        // 0xFF2196F3 gives "ff2196f3".
        val color = Integer.toHexString(ContextCompat.getColor(this, R.color.theme_color))
        val params: java.util.HashMap<String, Any> = java.util.HashMap()
        params["errorCode"] = errorCode
        params["oemColor"] = color
        // bindCodeLocal is added only for the two 4G bind types.
        if (ADDXBind.bindType == ADDXBind.BindType.SIM4G || ADDXBind.bindType == ADDXBind.BindType.SIM4G_QR) {
            params["bindCodeLocal"] = BindSessionStore.bindCodeLocal
        }
        // Opens the Flutter route on a cached engine. Because destroyEngineWithActivity is false,
        // the engine outlives the error page.
        FlutterBoostActivity.CachedEngineIntentBuilder(FlutterAcitity::class.java)
            .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.opaque)
            .destroyEngineWithActivity(false)
            .url("flutter_bind_error_page")
            .urlParams(params)
            .build(this)
            .let { startActivity(it) }
    }

    /**
     * Analytics values filled in during the page's life and reported by onStop and the click
     * handlers. QRcode_size holds the QR view's width in whole millimetres.
     */
    class CountlyInfo {
        var QRcode_type: Int? = null
        var end_way: String? = null
        var get_result_count: Int = 0
        var QRcode_size: Int = 0
    }

    /**
     * Assigned in initData. isPaymentFreeActivity, onResume and onStop all read it, so they must
     * not run before initData.
     */
    private lateinit var countlyInfo: CountlyInfo

    /**
     * Each call records "back" as the exit way and reports a back click. The result is always
     * false.
     */
    override fun isPaymentFreeActivity(): Boolean {
        countlyInfo.end_way = "back"
        reportClick("back_btn")
        return false
    }

    override fun getLayoutId2(): Int = R.layout.activity_add_device_qr

    // 二维码超时后重新发起绑定
    private val timeoutRunnable = Runnable {
        startBindFlow()
    }

    /**
     * The ViewStub is inflated on first access only, which the lazy delegate guarantees, since a
     * stub can be inflated once. The retry button hides the overlay only if the network is
     * available again, and the overlay's back arrow finishes the activity.
     */
    private val netDialog: View by lazy {
        val inflate = findViewById<ViewStub>(R.id.layout_dialog_no_root).inflate()
        val btn = inflate.findViewById<View>(R.id.tv_next)
        btn.setOnClickListener {
            //网络重试
            if (NetworkUtils.isNetworkAvailable(inflate.context)) {
                netDialog.visibility = View.INVISIBLE
            }
        }
        inflate.findViewById<TextView>(R.id.title_text)
            .setText(R.string.scan_the_qr_code)
        inflate.findViewById<MyToolBar>(R.id.my_tool_bar)
            .setBgColor(Color.WHITE)
            .setLeftDrawable(com.ai.addxbase.R.mipmap.ic_arrow_black)
            .setRightShowDrawable(false)
            .setOnLeftClickListener {
                finish()
            }.also {
                ChatInfoHelper.setChatInfoIfNeed(it, "scan_QR_code") {
                    reportClick("feedback_btn")
                }
            }
        inflate
    }

    /**
     * Reading the view through this accessor forces the lazy inflation the first time.
     */
    private fun getNetDialogView() = netDialog
    override fun onResume() {
        super.onResume()
        // Reset on each resume, so the reported count covers only the latest visible period.
        countlyInfo.get_result_count = 0
        // Starts the flow here only when refreshQrCode showed a bitmap. A false result means it
        // already started the flow.
        val isSuccess = refreshQrCode(true)
        if (isSuccess) {
            startBindFlow()
        }
        // 3 × 60 × 1000 = 180,000 ms. onResume posts it fresh each time and onPause removes it.
        findViewById<TextView>(R.id.tv_next).postDelayed(timeoutRunnable, 3 * 60 * 1000L)
        BindTrack.bindTrack(SpmEventType.PV, "spmB" to pageName)
    }

    override fun onPause() {
        super.onPause()
        // Clears the timers so nothing rebinds while the page is in the background.
        handler.removeCallbacksAndMessages(null)
        findViewById<TextView>(R.id.tv_next).removeCallbacks(timeoutRunnable)
    }

    override fun initData() {
        NetStateChangeHelper.getInstance().addListener(this)
        window?.let { win ->
            val layoutParams = win.attributes
            // Window brightness uses a 0.0–1.0 scale, so 0.8f sets this window to 80%.
            layoutParams?.screenBrightness = 0.8f
            win.attributes = layoutParams
        }
        // Starts as 1 until the first refreshQrCode call sets the real type.
        countlyInfo = CountlyInfo().apply { QRcode_type = 1 }
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        ChatInfoHelper.setChatInfoIfNeed(myToolBar, "scan_QR_code") {
            reportClick("feedback_btn")
        }
        // After 50,000 ms this shows the failure button and logs the timeout. It shows the
        // feedback link only when tryCount is at least 1, then re-runs the layout pass with stored
        // heights now that the button takes space.
        findViewById<TextView>(R.id.tv_next).postDelayed({ showErrorButton() }, 50 * 1000L)
        // Defaults to -1 when absent, and only a positive value counts as a failed try.
        val failedType = intent.getIntExtra(EXTRA_FAILED_TYPE, -1)
        if (failedType > 0) {
            tryCount++
        }
        findViewById<TextView>(R.id.tv_next).setOnClickListener { onFailedClick() }
        findViewById<TextView>(R.id.feed_back_zendesk).setOnClickListener {
            toFeedbackPage()
        }
        initPager()
    }

    private fun showErrorButton() {
            findViewById<TextView>(R.id.tv_next).visibility = View.VISIBLE
            BindTrack.buildBasic(this, "page_qr_code_error_btn_show").report()
            BindTrack.bindTrack(
                SpmEventType.EXP,
                "spmB" to pageName,
                "spmC" to "bind_qr_code_error_btn"
            )
            findViewById<TextView>(R.id.feed_back_zendesk).visibility =
                if (tryCount >= 1) View.VISIBLE else View.GONE
            findViewById<LinearLayout>(R.id.scroll_content)
                .post(QrScrollRunnable(false))
            BindTrack.reportDev(
                "dev_scan_qr_code_50s_timeout",
                "true",
                "",
                this
            )
            BindTrack.bindSDKSelfTrack(
                "bind_scan_qr_code_timeout"
            )
    }

    private fun onFailedClick() {
            //点按钮上报
            BindTrack.TrackEventBuilder("addCamera_QRcode_failed_click")
                .with("property_QRcode_type", countlyInfo.QRcode_type)
                .with("property_QRcode_size", countlyInfo.QRcode_size)
                .report()
            reportClick("error_btn_click")
            ConnResultActivity.startFailedPage(
                this@AddDeviceQRCodeActivity,
                "", false
            )
    }

    private fun initPager() {
        val viewPager = findViewById<CustomViewPager>(R.id.view_pager)
        viewPager.adapter = MyAdapter(viewPager.context)
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                updateDots(position == 0)
            }
        })
        // Auto-switching pauses while a finger is down and resumes 6,000 ms after release.
        // Returning false leaves the swipe to the pager itself.
        viewPager.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> findViewById<CustomViewPager>(R.id.view_pager)
                    .removeCallbacks(pageSwitchRunnable)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> findViewById<CustomViewPager>(
                    R.id.view_pager
                ).postDelayed(pageSwitchRunnable, 6000L)
            }
            false
        }
        // Runs after layout, so measuredWidth is known. Pixels × 25.4 / xdpi gives millimetres: a
        // 600 px view at 400 xdpi is 38.1 mm, stored as 38.
        findViewById<ImageView>(R.id.qr_code).post { updateQrCodeSize() }
        // Highlights the first dot to match page 0 before any page change fires.
        updateDots(true)
        findViewById<CustomViewPager>(R.id.view_pager).postDelayed(pageSwitchRunnable, 6000L)
        // Posted so the views are measured first. The true flag makes this pass record the
        // baseline heights.
        findViewById<LinearLayout>(R.id.scroll_content)
            .post(QrScrollRunnable(true))
        findViewById<ImageView>(R.id.retry_qr).setOnClickListener { onFailedHelp() }
        // Recorded last, so later durations exclude setup time.
        startTime = SystemClock.elapsedRealtime()
    }

    private fun updateQrCodeSize() {
        var ppi: Double =
            findViewById<ImageView>(R.id.qr_code).measuredWidth * 25.4 / resources.displayMetrics.xdpi
        countlyInfo.QRcode_size = ppi.toInt()
    }

    private fun onFailedHelp() {
        countlyInfo.end_way = "toFailedHelp"
        ConnResultActivity.startFailedPage(this, "", true)
    }

    // Hides the no-network overlay once the network is back.
    internal fun dismissNetDialog(v: View?) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            netDialog.visibility = View.INVISIBLE
        }
    }

    override fun getToolBarTitle(): String {
        return ""
    }

    /**
     * Unregisters the network and bind listeners so neither calls back into a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        NetStateChangeHelper.getInstance().removeListener(this)
        removeBindListener()
        eventListener?.remove()
        eventListener = null
    }

    fun removeBindListener() {
        BindPageController.get().removeBindListener(bindListener)
    }

    override fun onNetConnected(netType: Int) {
        getNetDialogView().visibility = View.INVISIBLE
    }

    override fun onNetDisconnected() {
        getNetDialogView().visibility = View.VISIBLE
    }

    /**
     * The page event label depends on the bind type; SIM4G and SIM4G_QR fall to "unknown".
     */
    override fun onStart() {
        super.onStart()
        val pageEvent = when (ADDXBind.bindType) {
            ADDXBind.BindType.WIFI_AP -> "connect_ap_failure"
            ADDXBind.BindType.WIFI_QR -> "wifi_info_page"
            ADDXBind.BindType.CABLE_QR -> "ethernet_guide_page"
            else -> "unknown"
        }
        BindTrack.reportPage(this, "page_qr_code_view", pageEvent)
        //网络不可用时显示网络异常弹窗
        if (!NetworkUtils.isNetworkAvailable(this)) {
            getNetDialogView().visibility = View.VISIBLE
        }
    }

    override fun onStop() {
        super.onStop()
        // If no exit way was recorded, the page assumes it left by auto-next.
        if (countlyInfo.end_way.isNullOrEmpty()) {
            countlyInfo.end_way = "autoNext"
        }
        BindTrack.TrackEventBuilder("addCamera_QRcode_show")
            .with("property_QRcode_type", countlyInfo.QRcode_type)
            .with("end_way", countlyInfo.end_way)
            .with("property_get_result_count", countlyInfo.get_result_count)
            .with("property_QRcode_size", countlyInfo.QRcode_size)
            .report()
    }

    /**
     * Maps the bind type to the controller's type and starts binding, then registers bindListener.
     * SIM4G_QR passes the APN, MCC and MNC only when apnValid is 1; every other path sends apnv 0
     * and nothing else.
     */
    private fun startBindFlow() {
        when (ADDXBind.bindType) {
            ADDXBind.BindType.SIM4G_QR -> {
                if (apnValid == 1) {
                    BindPageController.get().startBind(
                        wifiName,
                        wifiPwd,
                        BindType.SIM4G_QR,
                        BindDeviceModel().apply {
                            apnv = apnValid
                            apn = apnName
                            mnc = mncName
                            mcc = mccName
                        }
                    )
                } else {
                    BindPageController.get().startBind(
                        wifiName,
                        wifiPwd,
                        BindType.SIM4G_QR,
                        BindDeviceModel().apply { apnv = 0 }
                    )
                }
            }
            ADDXBind.BindType.CABLE_QR -> {
                BindPageController.get().startBind(
                    wifiName,
                    wifiPwd,
                    BindType.WIRE_QR,
                    BindDeviceModel().apply { apnv = 0 }
                )
            }
            else -> BindPageController.get().startBind(
                wifiName,
                wifiPwd,
                BindType.QR,
                BindDeviceModel().apply { apnv = 0 }
            )
        }
        BindPageController.get().addBindListener(bindListener)
    }

    fun toFeedbackPage() {
        FeedbackUI.getInstance().toFeedbackActivity(
            this,
            null,
            Question.BINDING,
            "BIND"
        )
    }

    private fun reportClick(clickType: String) {
        BindTrack.reportClick(
            this,
            "page_qr_code_click",
            clickType
        )
        BindTrack.bindTrack(
            SpmEventType.CLK,
            "spmB" to pageName, "spmC" to "bind_qr_code_click",
            "click_type" to clickType
        )
    }

    /**
     * Flips between pages 0 and 1 and reposts itself every 6,000 ms. The page change listener then
     * calls updateDots.
     */
    private val pageSwitchRunnable: Runnable = object : Runnable {
        override fun run() {
            val viewPager = findViewById<CustomViewPager>(R.id.view_pager)
            viewPager.currentItem =
                if (findViewById<CustomViewPager>(R.id.view_pager).currentItem > 0) 0 else 1
            findViewById<CustomViewPager>(R.id.view_pager).postDelayed(
                this,
                6000L
            )
        }
    }

    /**
     * The active dot gets the theme color and the other gets the fixed color value -0xa0906.
     */
    private fun updateDots(isFirstPage: Boolean) {
        findViewById<View>(R.id.dot_1).backgroundTintList = ColorStateList.valueOf(
            if (isFirstPage) resources.getColor(R.color.theme_color)
            else -0xa0906
        )
        findViewById<View>(R.id.dot_2).backgroundTintList = ColorStateList.valueOf(
            if (!isFirstPage) resources.getColor(R.color.theme_color)
            else -0xa0906
        )
    }

    /**
     * Always two pages. Page 0 is an auto-playing guide image and page 1 is a static content
     * layout.
     */
    class MyAdapter(var context: Context) : PagerAdapter() {
        override fun getCount(): Int {
            return 2
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            // Each page's inflated view is its own key, so the object from instantiateItem is
            // compared by equality with the view.
            return view == obj
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view: View
            if (position == 1) {
                view = LayoutInflater.from(context)
                    .inflate(R.layout.item_qr_code_content, container, false)

            } else {
                view = LayoutInflater.from(context)
                    .inflate(R.layout.item_qr_code_image, container, false)

                view.findViewById<SimpleDraweeView>(R.id.iv_guide_image).setController(
                    DraweeFactory.newDraweeControllerBuilder()
                        .setUri(
                            Uri.Builder()
                                .scheme("res")
                                .path(R.mipmap.scan_qr_code.toString())
                                .build()
                        )
                        .setAutoPlayAnimations(true)
                        .build()
                )
            }
            container.addView(view)

            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }

    /**
     * Sizes auto_next to fill the space left in the scroll view. If the scroll view is no taller
     * than the stored content height, auto_next gets back its original height. Otherwise it gets
     * scroll height minus pager and dot heights; for example 1800 − 1000 − 40 = 760 px.
     */
    private inner class QrScrollRunnable(var displayAutoNext: Boolean) : Runnable {
        override fun run() {
            // Only the first pass records heights, so the fifty-second pass measures against the
            // layout as it was before the button showed.
            if (displayAutoNext) {
                autoNextHeight = findViewById<TextView>(R.id.auto_next).measuredHeight
                viewPagerHeight = findViewById<CustomViewPager>(R.id.view_pager).measuredHeight
                dotContainerHeight = findViewById<LinearLayout>(R.id.dot_container).measuredHeight
                scrollContentHeight =
                    findViewById<LinearLayout>(R.id.scroll_content).measuredHeight
            }
            val autoNextHeight1: Int =
                findViewById<CustomScrollView>(R.id.scroll_qr).measuredHeight
            if (autoNextHeight1 <= scrollContentHeight) {
                findViewById<TextView>(R.id.auto_next).height = autoNextHeight
            } else {
                findViewById<TextView>(R.id.auto_next).height =
                    autoNextHeight1 - viewPagerHeight - dotContainerHeight
            }
        }

    }
}
