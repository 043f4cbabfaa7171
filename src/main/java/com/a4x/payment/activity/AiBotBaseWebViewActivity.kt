/*
 * Hosts a chatbot page in a WebView, leaving the subclass to supply the view, URL, script
 * injection and JavaScript bridge. initData builds and attaches the view, wires the bridge
 * callbacks, then polls every 500 ms until the subclass reports the view ready. It then injects
 * the bot script once and stamps startTime. When the page signals the bot is ready, the elapsed
 * time is compared with 5000 ms and reported. A cancel-subscription handler routes page URLs to
 * the subscription screen, to an iOS-purchase dialog, or to a cancelOrder request followed by a
 * result dialog and tracking events.
 */
package com.a4x.payment.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import com.a4x.payment.PayOprationHelper
import com.a4x.payment.R
import com.pay.paymentcore.PayApiClient
import com.a4x.paymentcore.model.request.CancelOrderRequest
import com.a4x.paymentcore.track.PaymentTrack
import com.a4x.tracker_core.SpmEventType
import com.a4x.tracker_core.Tracker
import com.belvovia.common.utils.DateUtils
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.response.BaseResponse
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.view.dialog.CustomLayoutDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.Serializable
import java.util.HashMap

/**
 * Subclasses fill in the abstract hooks below; everything else here only calls them.
 */
abstract class AiBotBaseWebViewActivity : BaseToolBarActivity() {
    protected lateinit var webView: WebView
    /**
     * Set just before injectJs and read when the page calls onBotReady, so the measured duration
     * runs from injection to readiness.
     */
    private var startTime: Long = 0L
    /**
     * True only when readiness arrived within 5000 ms of injection; setBotReady lets a subclass
     * overwrite it.
     */
    private var botReady: Boolean = false
    private var botReadyDuration: Long = 0L
    /**
     * Keeps injection to once per activity, even if loadPageInfo runs again.
     */
    private var jsInjected: Boolean = false
    private var initialUrl: String? = null

    companion object {
        /**
         * Serializable so it can travel as an Intent or Bundle extra; every field is nullable and
         * the code below substitutes -1 for orderId and 0 for endTime when absent.
         */
        data class AiBotParams(
            val orderId: Int?,
            val tierName: String?,
            val tierId: Int?,
            val currency: String?,
            val price: String?,
            val tierServiceType: Int?,
            val devices: ArrayList<HashMap<String,String>>?,
            val zendeskInfo: String?,
            val boughtFrom: String?,
            val endTime: Int?,
        ) : Serializable


        /**
         * Backslashes are escaped first so the backslashes added by later replacements are not
         * doubled; for example, the text say "hi" followed by a newline becomes say \"hi\"\n,
         * ready to sit inside a quoted JavaScript string.
         */
        fun escapeJsonString(feedbackJson: String): String {
            return feedbackJson.replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\t", "\\t")
        }

        class WebViewBridge(private val tag: String) {
            var backHandler: (() -> Unit)? = null
            var botReadyHandler: (() -> Unit)? = null

            /**
             * The argument from the page is accepted but not read; only the call itself matters.
             */
            @JavascriptInterface
            fun back(jsonTxt: Any?) {
                LogUtils.d(tag, "back call")
                backHandler?.invoke()
            }

            @JavascriptInterface
            fun onBotReady() {
                LogUtils.d(tag, "onBotReady call")
                botReadyHandler?.invoke()
            }
        }
    }

    /**
     * Carries the cancelOrder outcome from the network call to the dialog and tracking step.
     */
    private data class CancelOrderResult(val isSuccess: Boolean, val errorMsg: String)

    override fun getLayoutId2(): Int {
        return R.layout.activity_aibot_webview
    }

    override fun getTrackParams(): MutableMap<String, Any?> {
        return PaymentTrack.get().getPayCommon(mutableMapOf())
    }

    /**
     * Order matters: the bridge handlers must exist before the page can call them, and
     * setupWebView runs before the view is attached and loading begins.
     */
    override fun initData() {
        webView = createWebView()

        getMyToolBar().visibility = View.GONE
        
        // Store initial URL
        initialUrl = getUrl()
        LogUtils.d(getLogTag(), "Initial URL: $initialUrl")

        // Register callbacks on the JS bridge
        getBridge()?.let { bridge ->
            bridge.backHandler = {
                LogUtils.d(getLogTag(), "back handler called")
                finish()
            }
        }
        
        // Runs each time the page calls onBotReady; for example, a call 3200 ms after injection
        // gives duration 3200, is_bot_ready_received true and an empty error_info, while 6100 ms
        // gives false and "timeout".
        getBridge()?.let { bridge ->
            bridge.botReadyHandler = {
                val endTime = System.currentTimeMillis()
                botReadyDuration = endTime - startTime
                botReady = botReadyDuration <= 5000
                LogUtils.d(getLogTag(), "bot ready handler called, elapsed time: ${botReadyDuration}ms, within timeout: $botReady")

                // Report whether the bot became ready in time
                val sourceFrom = if (this@AiBotBaseWebViewActivity is AiBotWebViewActivity) "churn_control" else "customer_support"
                LogUtils.d(getLogTag(),"bot ready track sourceFrom: $sourceFrom")

                val map = HashMap<String, Any?>().apply {
                    put("is_bot_ready_received", botReady)
                    put("duration", botReadyDuration)
                    put("error_info", if (botReady) "" else "timeout")
                    put("source_from", sourceFrom)
                }
                PaymentTrack.get().getPayCommon(map)
                Tracker.postSelfEventTrack("chatbot_ready_result", map)
            }
        }

        setupWebView()

        // A View may have only one parent and addView throws if it already has one, so a view that
        // createWebView hands back still attached elsewhere is detached first.
        if (webView.parent != null) {
            (webView.parent as ViewGroup).removeView(webView)
        }
        findViewById<LinearLayout>(R.id.web_container)!!.addView(
            webView,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        // Called only after the view is in the layout, because injection targets this attached
        // webView.
        loadPageInfo()
    }
    
    // Must be implemented by subclasses
    protected abstract fun createWebView(): WebView
    /**
     * Called after the bridge handlers are set and before the view is attached.
     */
    protected abstract fun setupWebView()
    protected abstract fun getUrl(): String
    /**
     * Called at most once per activity, and only after isWebViewReady returns true.
     */
    protected abstract fun injectJs(webView: WebView, params: AiBotParams)
    /**
     * Polled every 500 ms by loadPageInfo until it returns true.
     */
    protected abstract fun isWebViewReady(): Boolean
    // Named botParams: Context.botParams (API 34) takes the name getParams.
    protected abstract val botParams: AiBotParams
    /**
     * When this returns null, no back or bot-ready handling is wired.
     */
    protected abstract fun getBridge(): WebViewBridge?
    protected abstract fun getLogTag(): String
    /**
     * Called from onDestroy after the bridge handlers are cleared and before super.onDestroy.
     */
    protected abstract fun releaseResources()

    /**
     * Only posts the chatbot_js_inject tracking event and does not touch the WebView; subclasses
     * call it when they inject.
     */
    protected fun injectBotJs() {
        val sourceFrom = if (this is AiBotWebViewActivity) "churn_control" else "customer_support"
        LogUtils.d(getLogTag(),"botJsInject sourceFrom: $sourceFrom")
        
        val map = HashMap<String, Any?>().apply {
            put("source_from", sourceFrom)
        }
        PaymentTrack.get().getPayCommon(map)
        Tracker.postSelfEventTrack("chatbot_js_inject", map)
    }

    protected fun setBotReady(value: Boolean) {
        botReady = value
    }

    override fun getToolBarTitle(): String {
        return ""
    }

    /**
     * The page-view event is posted with a fresh, unattached View and spmB fixed to this page.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val param = getTrackParams()
        param["spmB"] = "chatbot_conversation_page"
        Tracker.postTrack(View(getContext()), SpmEventType.PV, param)
    }

    /**
     * Clearing the handlers first means a late call from the page's JavaScript during or after
     * teardown finds null and does nothing.
     */
    override fun onDestroy() {
        getBridge()?.backHandler = null
        getBridge()?.botReadyHandler = null
        releaseResources()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // The isInitialized check covers a pause before initData has created the view.
        if (::webView.isInitialized) {
            try {
                webView.onPause()
                LogUtils.d(getLogTag(), "WebView onPause called")
            } catch (e: Exception) {
                LogUtils.e(getLogTag(), "Error calling WebView onPause: ${e.message}")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (::webView.isInitialized) {
            try {
                webView.onResume()
                LogUtils.d(getLogTag(), "WebView onResume called")
            } catch (e: Exception) {
                LogUtils.e(getLogTag(), "Error calling WebView onResume: ${e.message}")
            }
        }
    }

    /**
     * The returned handler always returns true, reporting the URL as handled. A URL containing
     * manage_subscription wins over the purchase-source check, so an Apple purchase with such a
     * URL still opens the subscription screen.
     */
    protected fun createCancelSubscriptionHandler(): (String) -> Boolean = { url ->
        LogUtils.d(
            getLogTag(),
            "cancel_subscription handler: $url boughtFrom: ${botParams.boughtFrom}"
        )
        when {
            url.contains("manage_subscription") -> handleManageSubscription()

            PayOprationHelper.isApplePurchase(botParams.boughtFrom) -> iosCancel()

            else -> handleCancelSubscription()
        }
        true
    }

    /**
     * finish does not destroy the activity at once, so this is still a valid context for starting
     * the next screen.
     */
    private fun handleManageSubscription() {
        finish()
        VipManagerAcitity.start(this)
    }

    /**
     * Only informs the user and records an exposure; no cancel request is made for Apple
     * purchases.
     */
    private fun iosCancel() {
        // Show cancel iOS from Android dialog
        CustomLayoutDialog.Builder(getActivity())
            .fullScrren(true)
            .setInterruptBack()
            .layout(R.layout.common_pop_dialog)
            .setVisiable(R.id.title_text, View.GONE)
            .text(R.id.content_text, GlobalSwap.string(R.string.unable_cancel_ios_from_android_title, getActivity()))
            .text(R.id.confirm, GlobalSwap.string(R.string.got_it, getActivity()))
            .click(R.id.confirm, DismissDialogListener())
            .show()
        trackExposure("fail_to_cancel_ios_on_android_alert")
    }

    /**
     * Tied to lifecycleScope, so the request is cancelled if the activity is destroyed. The
     * request event is tracked before the call and the loading dialog is closed before any result
     * dialog appears.
     */
    private fun handleCancelSubscription() {
        // Request unsubscribe
        lifecycleScope.launch {
            showLoadingDialog()
            submitUnsubscribeTrack()
            val result = performCancelOrder()
            dismissLoadingDialog()
            processCancelResult(result)
        }
    }

    /**
     * A null orderId is sent as -1. Success means result == 0; for example, a response with result
     * 0 gives success, a null response gives failure with an empty message, and any other code
     * gives failure carrying msg.
     */
    private suspend fun performCancelOrder(): CancelOrderResult {
        val request = CancelOrderRequest(botParams.orderId ?: -1)
        val response: BaseResponse? = GlobalSwap.await(PayApiClient.sInstance.cancelOrder(request))
        val success = response?.result == 0
        val errorMsg = response?.msg ?: ""
        return CancelOrderResult(success, errorMsg)
    }

    /**
     * Success shows the end-date dialog for third-party payments and the "updating" dialog
     * otherwise; failure shows the unable-to-cancel dialog.
     */
    private fun processCancelResult(result: CancelOrderResult) {
        if (result.isSuccess) {
            if (PayOprationHelper.isThirdPartyPayment(botParams.boughtFrom)) {
                // Show cancel success dialog
                val endTimeText = DateUtils.formatDayTime((botParams.endTime ?: 0) * 1000L)
                LogUtils.d(
                    getLogTag(),
                    "cancel_subscription_success_popup: $endTimeText params.endTime: ${botParams.endTime}"
                )
                CustomLayoutDialog.Builder(getActivity())
                    .fullScrren(true)
                    .setInterruptBack()
                    .layout(R.layout.common_pop_dialog)
                    .setVisiable(R.id.title_text, View.GONE)
                    .text(
                        R.id.content_text,
                        GlobalSwap.resConfig(R.string.cancel_subscription_success_popup)
                            .configWith(endTimeText!!)
                    )
                    .text(R.id.confirm, GlobalSwap.string(R.string.done, getActivity()))
                    .click(R.id.confirm, CancelSuccessDialogListener(this))
                    .show()
                trackExposure("cancel_success_alert")
            } else {
                // Show subscription updating dialog
                CustomLayoutDialog.Builder(getActivity())
                    .fullScrren(true)
                    .setInterruptBack()
                    .layout(R.layout.common_pop_dialog)
                    .text(R.id.title_text, GlobalSwap.string(R.string.popup_cancel_vip_updating, getActivity()))
                    .text(
                        R.id.content_text,
                        GlobalSwap.string(R.string.popup_cancel_vip_updating_descr, getActivity())
                    )
                    .text(R.id.confirm, GlobalSwap.string(R.string.close_btn, getActivity()))
                    .click(R.id.confirm, SubscriptionUpdatingDialogListener(this))
                    .show()
                trackExposure("subscription_status_updating_alert")
            }
        } else {
            // Show unable to cancel dialog
            CustomLayoutDialog.Builder(getActivity())
                .fullScrren(true)
                .setInterruptBack()
                .layout(R.layout.common_pop_dialog)
                .text(
                    R.id.title_text,
                    GlobalSwap.string(R.string.unable_cancel_subscription_title, getActivity())
                )
                .text(
                    R.id.content_text,
                    GlobalSwap.string(R.string.unable_cancel_subscription_descr, getActivity())
                )
                .text(R.id.confirm, GlobalSwap.string(R.string.close_btn, getActivity()))
                .click(R.id.confirm, DismissDialogListener())
                .show()
            trackExposure("cancel_fail_alert")
        }

        // Submit unsubscribe result track
        submitUnsubscribeResultTrack(result.isSuccess, result.errorMsg)
    }

    private fun submitUnsubscribeTrack() {
        LogUtils.d(getLogTag(), "submitUnsubscribeTrack")
        val payParams = HashMap<String, Any?>().apply {
            put("source", "from_chatbot")
            put("pay_method", PayOprationHelper.getPayMethod(botParams.boughtFrom))
            // tierServiceType 0 maps to "awareness"; any other value, null included, maps to "4g".
            put("vip_type", if (botParams.tierServiceType == 0) "awareness" else "4g")
        }
        PaymentTrack.get().getPayCommon(payParams)
        Tracker.postSelfEventTrack("request_cancel_subscription", payParams)
    }

    private fun submitUnsubscribeResultTrack(isSuccess: Boolean, errorMsg: String) {
        LogUtils.d(getLogTag(), "submitUnsubscribeResultTrack")
        val payParams = HashMap<String, Any?>().apply {
            put("source", "from_chatbot")
            put("pay_method", PayOprationHelper.getPayMethod(botParams.boughtFrom))
            put("vip_type", if (botParams.tierServiceType == 0) "awareness" else "4g")
            put("result", if (isSuccess) "success" else "fail")
            put("error_info", errorMsg)
        }
        PaymentTrack.get().getPayCommon(payParams)
        Tracker.postSelfEventTrack("request_cancel_subscription_result", payParams)
    }

    /**
     * Each dialog exposure is tagged with this page as spmB, the dialog name as spmC, and the
     * payment method from boughtFrom.
     */
    private fun trackExposure(spmC: String) {
        val map = PaymentTrack.get().getPayCommon(mutableMapOf())
        map["spmB"] = "chatbot_conversation_page"
        map["spmC"] = spmC
        map["pay_method"] = PayOprationHelper.getPayMethod(botParams.boughtFrom)
        Tracker.postTrack(View(this), SpmEventType.EXP, map)
    }

    /**
     * Each not-ready pass schedules another after 500 ms. If readiness comes at 1.2 s, the checks
     * run at about 0, 500, 1000 and 1500 ms, and injection happens at about 1500 ms.
     */
    private fun loadPageInfo() {
        LogUtils.d(getLogTag(), "loadPageInfo called - preBuildWebViewFinish: ${isWebViewReady()}")

        if (!isWebViewReady()) {
            LogUtils.d(getLogTag(), "WebView not ready, showing loading and retrying...")
            // The check keeps repeated retries from stacking loading dialogs.
            if (!isShowingLoadingDialog()) {
                showLoadingDialog()
            }
            // Retry loading after a delay
            lifecycleScope.launch {
                // The delay and the retry run in lifecycleScope, so polling stops when the
                // activity is destroyed.
                delay(500)
                loadPageInfo()
            }
            return
        }

        // WebView is ready, dismiss loading dialog
        dismissLoadingDialog()
        LogUtils.d(getLogTag(), "WebView ready, proceeding with page load")
        LogUtils.d(getLogTag(), "loadPageInfo params = ${botParams}")
        if (!jsInjected) {
            // Stamped immediately before injection so the ready duration excludes the waiting time
            // spent polling.
            startTime = System.currentTimeMillis()
            injectJs(webView, botParams)
            LogUtils.d(getLogTag(), "injectJS finish ${GlobalSwap.resConfig(R.string.manage_subscription_pay_cancel_btn).build()}")
            jsInjected = true
        }
    }
}
