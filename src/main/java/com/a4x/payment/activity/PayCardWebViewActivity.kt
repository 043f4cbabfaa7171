/*
 * Hosts a payment web page in a WebView that is built ahead of time and kept in the companion
 * object, so the page can already be loaded when the screen opens. preBuildWebView creates and
 * configures that view and loads one of two relative routes. PayWebViewClient then sets the shared
 * preBuildWebViewFinish and mainPageLoaded flags once the main page has loaded. When the activity
 * starts, initData moves the shared view into its layout, and loadPageInfo polls the finish flag
 * every 500 ms before calling either updatePayMethod or startPay in the page. onDestroy builds a
 * fresh view, so the next launch again finds one loading or ready.
 */
package com.a4x.payment.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import com.a4x.payment.PayJsBridge
import com.a4x.payment.R
import com.a4x.paymentcore.track.PaymentTrack
import com.a4x.paymentcore.track.payClickTrack
import com.a4x.tracker_core.Tracker
import com.belvovia.common.utils.ActivityUiUtil
import com.belvovia.common.utils.LogUtils
import com.ai.addxbase.contentprovider.MyApp
import com.ai.addxbase.mvvm.BaseWebViewActivity
import app.settings.AppPreferences
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 支持JavaScript交互
 * 包含系统UI适配
 */
class PayCardWebViewActivity : BaseWebViewActivity() {

    companion object {
        /**
         * State here is shared by every instance of the activity and by PayWebViewClient, which
         * reads and writes these flags directly.
         */
        @SuppressLint("StaticFieldLeak")
        var preBuildWebView: WebView = WebView(MyApp.getInstance())
        /**
         * Only PayWebViewClient.onPageFinished sets this to true, and preBuildWebView clears it.
         * loadPageInfo waits until it is true.
         */
        var preBuildWebViewFinish = false
        var preBuildWebViewError = false
        /**
         * Keeps onPageFinished from handling the same main page twice. onPageStarted clears it
         * again.
         */
        var mainPageLoaded = false
        var payJsBridge:PayJsBridge?=null

        /**
         * The extra keys written here are the ones read back by the lazy properties of the
         * activity. Extras for the source page and slot name are only added when they are
         * non-null, so the properties read null otherwise.
         */
        fun buildIntent(
            context: Activity,
            hideStatus: Boolean = true,
            payParams: String,
            changeCard: Boolean = false,
            changeParams: String = "",
            sourcePage: String? = null,
            slotName: String? = null
        ) = Intent(context, PayCardWebViewActivity::class.java).apply {
            putExtra("WEBVIEW_URL", "payment/")
            putExtra("WEB_HIDE_STATUS", hideStatus)
            putExtra("WEB_CHANGE_CARD", changeCard)
            putExtra("WEB_CHANGE_CARD_PARAMS", changeParams)
            putExtra("WEB_PAY_PARAMS", payParams)
            if (sourcePage != null) putExtra("source_page", sourcePage)
            if (slotName != null) putExtra("slot_name", slotName)
        }

        /**
         * Only these two exact relative routes count as the main page. Query strings, other
         * fragments and absolute URLs do not match.
         */
        fun isPageUrl(url: String?): Boolean {
            LogUtils.d("PayCardWebViewActivity", "isPageUrl url = $url")
            return url == "payment/#/cards" || url == "payment/#/"
        }

        @SuppressLint("QueryPermissionsNeeded")
        fun openExternalBrowser(url: String) {
            // The intent is started from the application context rather than an activity, so it
            // needs FLAG_ACTIVITY_NEW_TASK. Any exception is logged and the call returns without
            // opening anything.
            try {
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(url)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    setPackage("com.android.chrome")
                }
                // First targets the Chrome package. If no activity resolves, the package
                // restriction is cleared and a chooser over all matching apps is shown instead.
                if (intent.resolveActivity(MyApp.getInstance().packageManager) != null) {
                    MyApp.getInstance().startActivity(intent)
                } else {
                    intent.setPackage(null)
                    MyApp.getInstance().startActivity(Intent.createChooser(intent, "choose WebView").apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    })
                }
            } catch (e: Exception) {
                LogUtils.e("PayCardWebViewActivity", "Error opening browser", e)
            }
        }

        @SuppressLint("JavascriptInterface", "SetJavaScriptEnabled")
        fun preBuildWebView(changeCard:Boolean=false,callback: () -> Unit = {}) {
            // Each call replaces the shared WebView and its bridge, and clears the finish flag.
            // Code holding the old view, such as a visible activity, keeps that old instance.
            preBuildWebViewFinish = false
            preBuildWebView = WebView(MyApp.getInstance())
            preBuildWebView.apply {
                with(settings) {
                    useWideViewPort = true
                    loadWithOverviewMode = true
                    javaScriptEnabled = true
                    domStorageEnabled = true
                    // Caching is turned off, so every prebuild fetches the page again.
                    cacheMode = WebSettings.LOAD_NO_CACHE
                }
                payJsBridge= PayJsBridge()
                payJsBridge?.let {
                    // The page reaches the bridge through the JavaScript global name android.
                    addJavascriptInterface(it, "android")
                }
                webViewClient = PayWebViewClient(callback)
                // changeCard picks the cards route. Otherwise the root payment route is loaded.
                // Both routes match isPageUrl, which onPageFinished needs before it will mark the
                // view finished.
                if (changeCard){
                    loadUrl("payment/#/cards")
                }else{
                    loadUrl("payment/#/")
                }

            }
        }

        fun tryPreBuildWebView(changeCard:Boolean=false,callback: () -> Unit = {}) {
            // Prebuilds only when the stored payTypeInfo preference equals 1. In every other case
            // nothing is built and the callback is never called.
            if (AppPreferences.getInstance(MyApp.getInstance()).payTypeInfo == 1) {
                preBuildWebView(changeCard,callback)
            }
        }
        /**
         * Treats the part of the root view that the visible frame does not cover, minus the
         * navigation bar, as the keyboard. For example, a height of 2000, a visible bottom of 1200
         * and a navigation bar of 100 give 700, which is above the threshold of 300, so the bottom
         * padding becomes 700. Otherwise the bottom padding is just the navigation bar height. The
         * top padding is always the status bar height.
         */
        private fun adjustPaddingForKeyboard(view: View, activity: PayCardWebViewActivity) {
            val screenHeight = view.height
            val visibleHeight = Rect().also { view.getWindowVisibleDisplayFrame(it) }.bottom
            val navigationBarHeight = activity.getNavigationBarHeight()
            val actualKeyboardHeight = screenHeight - visibleHeight - navigationBarHeight
            val keyboardThreshold = screenHeight * 0.15
            val isKeyboardVisible = actualKeyboardHeight > keyboardThreshold
            LogUtils.d(activity.tag,"isVisible = $isKeyboardVisible actualKeyboardHeight = $actualKeyboardHeight")
            if (isKeyboardVisible) {
                activity.findViewById<LinearLayout>(R.id.web_continer)!!.setPadding(
                    0, ActivityUiUtil.getStatusBarHeight(activity), 0, actualKeyboardHeight
                )
            } else {
                activity.findViewById<LinearLayout>(R.id.web_continer)!!.setPadding(
                    0, ActivityUiUtil.getStatusBarHeight(activity), 0, navigationBarHeight
                )
            }
        }
    }

    val hideStatus by lazy { intent.getBooleanExtra("WEB_HIDE_STATUS", false) }
    val payParams by lazy { intent.getStringExtra("WEB_PAY_PARAMS") }
    val changeCard by lazy { intent.getBooleanExtra("WEB_CHANGE_CARD", false) }
    val changeCardParams by lazy { intent.getStringExtra("WEB_CHANGE_CARD_PARAMS") }
    private val sourcePage by lazy { intent.getStringExtra("source_page") }
    private val slotName by lazy { intent.getStringExtra("slot_name") }

    /**
     * Registered in onCreate with this activity as its lifecycle owner, so it handles back presses
     * while the activity is active.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            handleBackPress()
        }
    }

    /**
     * Sends a click event only when the tracker reports a current page. source_page and slot_name
     * are only added when they are present. The activity finishes in every case.
     */
    private fun handleBackPress() {
        LogUtils.d(tag,"handleBackPress called")
        Tracker.currentSpmB()?.let { spmB ->
            val pairs = arrayOf(
                "spmB" to spmB.removePrefix("smart_camera."),
                "spmC" to "android_system_back_btn"
            )
            val extraPairs = listOfNotNull(
                sourcePage?.let { "source_page" to it },
                slotName?.let { "slot_name" to it }
            ).toTypedArray()
            // A throwaway View built on the application context is passed, because no on-screen
            // view is tied to this back press.
            payClickTrack(View(MyApp.getInstance()), *pairs, *extraPairs)
        }
        finish()
    }

    override fun getLayoutId2() = R.layout.activity_paycard_webview

    override fun initData() {
        val rootView = activity.findViewById<View>(android.R.id.content)!!
        // Runs on every layout pass, so the padding follows the keyboard as it opens and closes.
        rootView.viewTreeObserver.addOnGlobalLayoutListener {
            adjustPaddingForKeyboard(rootView,this)
        }
        // Takes the shared prebuilt view instead of creating a new one. The page may still be
        // loading at this point.
        webView = preBuildWebView
        payJsBridge?.updateTrackingParams(sourcePage,slotName)
        myToolBar.visibility = View.GONE
        webView.setBackgroundColor(Color.TRANSPARENT)
        // An Android view may have only one parent, so the shared view is detached from any
        // earlier container before it is added here.
        webView.parent?.let { (it as ViewGroup).removeView(webView) }
        findViewById<LinearLayout>(R.id.web_continer)!!.addView(
            webView,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        loadPageInfo()
    }

    override fun getToolBarTitle(): String = ""

    /** The text as the body of a single-quoted JavaScript string. */
    private fun jsQuoted(text: String?) = text.toString().replace("\\", "\\\\").replace("'", "\\'")
        .replace("\n", "\\n").replace("\r", "\\r")

    private fun loadPageInfo(){
        // Polls every 500 ms until the prebuild reports finished. The loading dialog is shown only
        // on the first pass, and it is dismissed once the flag is true.
        if (!preBuildWebViewFinish){
            if (!isShowingLoadingDialog()){
                showLoadingDialog()
            }
            // 预加载页面未完成时，500ms后重试
            lifecycleScope.launch {
                delay(500)
                loadPageInfo()
            }
            return
        }else{
            dismissLoadingDialog()
        }
        LogUtils.d(tag,"payParams = $payParams changeCardParams = $changeCardParams changeCard = $changeCard")
        // A card change sends the change parameters to updatePayMethod. Otherwise a show event
        // tagged with the source page is posted first, and the pay parameters are then sent to
        // startPay.
        if (changeCard) {
            webView.loadUrl("javascript:updatePayMethod('${jsQuoted(changeCardParams)}')")
        } else {
                val map = HashMap<String, Any?>()
                map["source_page"] = sourcePage
                PaymentTrack.get().getPayCommon(map)
                Tracker.postSelfEventTrack("show_payment_webview", map)
            webView.loadUrl("javascript:startPay('${jsQuoted(payParams)}')")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (hideStatus) {
            hideStatesBar()
        }
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onDestroy() {
        // Builds the next shared view with the same route before this activity is torn down. This
        // call is unconditional, unlike tryPreBuildWebView.
        preBuildWebView(changeCard)
        super.onDestroy()
    }
}
