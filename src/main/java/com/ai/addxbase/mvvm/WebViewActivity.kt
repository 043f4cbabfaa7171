/*
 * Shows a web page in a WebView, opened through the companion's intent builders, which pass the
 * URL, title, toolbar and theme flags as extras. setupStatusBar reads the title and flags first,
 * then initData picks the URL and calls initWebView. The URL is either a fixed help article, a URL
 * built asynchronously from a zendesk id, or the URL already held in webViewUrl. The WebViewClient
 * injects the theme colour and app parameters into the page and reports load failures to
 * onLoadUrlFailed, which allows one reload and shows error views. The page calls back through
 * methods exposed to JavaScript under the name "android", and one shared animator drives the
 * loading progress bar.
 */
package com.ai.addxbase.mvvm

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import androidx.fragment.app.FragmentActivity

import com.a4x.tracker_core.Tracker
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.ViewUtils
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.AccountManager
import com.ai.addxbase.AppContextHolder
import com.ai.addxbase.R
import com.ai.addxbase.contentprovider.MyApp
import com.ai.addxbase.util.AppUtils
import com.ai.addxbase.util.ToastUtils
import com.ai.addxnet.NodePreferences
import com.ai.feedbackcore.FeedbackCore
import com.ai.webpage.WebViewManager
import com.alibaba.fastjson.JSON

class WebViewActivity : BaseWebViewActivity() {
    /**
     * Shared by every animateProgress call so that a new step can cancel the step still running.
     */
    var loadingAnim: ValueAnimator? = null
    private var title: String? = null
    /**
     * Comes from the "data" extra; loadColor pushes nothing into the page unless this is true.
     */
    private var themeColorEnabled = false
    /**
     * When true, the toolbar title is taken from the loaded page in onPageFinished instead of from
     * the title extra.
     */
    private var titleFromWebSite = false
    /**
     * Set only in onPageFinished; advanceProgressLater checks it so the slow climb to 90 is not
     * started after the page has already finished.
     */
    private var pageLoaded = false
    /**
     * Limits onLoadUrlFailed to a single fallback reload; the next failure shows the binding error
     * instead.
     */
    private var zendeskReloaded = false
    /**
     * Is 0 when the extra is absent; lazy, so the intent is read on first use rather than at
     * construction.
     */
    private val zendeskId by lazy { intent.getLongExtra("START_WITH_ZENDESK_LOADING_ID", 0L) }
    private val startWithZendeskLoading by lazy {
        intent.getBooleanExtra("IS_START_WITH_ZENDESK_LOADING", false)
    }

    private val startWithZendeskServiceInfo by lazy {
        intent.getBooleanExtra("START_WITH_ZENDESK_SERVICE_INFO", false)
    }

    /**
     * Can be null when the extra is missing, but startWithZendeskServiceInfo always sets it.
     */
    private val zendeskServiceInfoFrom by lazy {
        intent.getStringExtra("START_WITH_ZENDESK_SERVICE_INFO_FROM")
    }

    companion object {
        @JvmStatic
        fun start(context: Context, url: String, title: String?) {
            start(context, url, title, false)
        }

        @JvmStatic
        fun start(
            context: Context,
            url: String,
            title: String?,
            themeColorEnabled: Boolean
        ) {
            // The theme flag travels under the "data" key and is read back into themeColorEnabled
            // in setupStatusBar.
            val intent = Intent(context, WebViewActivity::class.java)
                .putExtra("WEBVIEW_URL", url)
                .putExtra("EXTRA_ACTIVITY_TITLE", title)
                .putExtra("data", themeColorEnabled)
            context.startActivity(intent)
        }

        @JvmStatic
        fun start(
            activity: FragmentActivity?,
            url: String,
            title: String?,
            isDisableToolMenu: Boolean,
            deviceBean: DeviceBean?
        ) {
            // A null activity makes this a silent no-op.
            activity ?: return
            val intent = Intent(activity, WebViewActivity::class.java)
                .putExtra("WEBVIEW_URL", url)
                .putExtra("EXTRA_ACTIVITY_TITLE", title)
                .putExtra("EXTRA_DISABLE_TOOLBAR", isDisableToolMenu)
                .putExtra("data", true)
                .putExtra("DEVICE_BEAN", deviceBean)
            activity.startActivity(intent)
        }

        @JvmStatic
        fun buildParamsIntent(
            context: Activity,
            url: String,
            title: String?,
            intent: Intent
        ): Intent {

            // Mutates and returns the caller's intent, so extras already on it survive; it hides
            // the toolbar and progress bar and enables theme injection.
            return intent.setClass(context, WebViewActivity::class.java)
                .putExtra("WEBVIEW_URL", url)
                .putExtra("EXTRA_ACTIVITY_TITLE", title)
                .putExtra("EXTRA_DISABLE_TOOLBAR", true)
                .putExtra("data", true)
        }

        @JvmStatic
        fun startResult(
            context: Activity,
            url: String,
            title: String?,
            requestCode: Int,
            intent: Intent
        ) {
            // Unlike buildParamsIntent, this does not set "data", so theme injection stays off
            // unless the caller's intent already carries that extra.
            intent.setClass(context, WebViewActivity::class.java)
                .putExtra("WEBVIEW_URL", url)
                .putExtra("EXTRA_ACTIVITY_TITLE", title)
                .putExtra("EXTRA_DISABLE_TOOLBAR", true)
            context.startActivityForResult(intent, requestCode)
        }

        @JvmStatic
        fun startResultWithLoadParams(
            context: Activity,
            url: String,
            title: String?,
            requestCode: Int,
            intent: Intent
        ) {
            context.startActivityForResult(
                buildParamsIntent(context, url, title, intent),
                requestCode
            )
        }

        @JvmStatic
        fun startWithZendeskLoading(context: Context, id: Long) {
            // No URL extra is set here; initData builds the URL from the id through FeedbackCore.
            val intent = Intent(context, WebViewActivity::class.java)
                .putExtra("IS_START_WITH_ZENDESK_LOADING", true)
                .putExtra("START_WITH_ZENDESK_LOADING_ID", id)
            context.startActivity(intent)
        }

        @JvmStatic
        fun startWithZendeskServiceInfo(context: Context, from: String?) {
            context.startActivity(
                Intent(context, WebViewActivity::class.java)
                    .putExtra("START_WITH_ZENDESK_SERVICE_INFO", true)
                    .putExtra("START_WITH_ZENDESK_SERVICE_INFO_FROM", from ?: "sign_in")
            )
        }

        @JvmStatic
        fun webBaseParams(serialNumber: String?, deviceBean: DeviceBean?, isToken: Boolean = true, isGeth: Boolean = true): MutableMap<String, Any> {
            // Example: a colour int of 0xFF1A2B3C becomes the hex string "ff1a2b3c"; substring(2)
            // drops the alpha byte, giving "1a2b3c", or "#1a2b3c" when isGeth is true.
            val widgetThemeColor = MyApp.getInstance().resources.getColor(R.color.theme_color)
            val themeColor = (if (isGeth) "#" else "") + Integer.toHexString(widgetThemeColor)
                .substring(2)
            // The version code is sent under "appVersion" for one tenant id and under "version"
            // for all others.
            val versionKey = if (AppContextHolder.getInstance().getmTenantId().equals("vicoo")) "appVersion" else "version"
            // The spread arrays add "token" only when isToken is true (an empty string when no
            // user is logged in) and "serialNumber" only when it is non-null; "requestId" is the
            // current time in milliseconds.
            return hashMapOf<String, Any>(
                "themeColor" to themeColor,
                "themeMode" to "light",
                "bundle" to AppUtils.getAppPackageName(),
                "channelId" to 1000,
                "appBuild" to "ef02d0",
                "appName" to AppUtils.getAppName(),
                "tenantId" to AppContextHolder.getInstance().getmTenantId(),
                versionKey to AppUtils.getAppVersionCode(),
                "appType" to "Android",
                    *(if (isToken) arrayOf<Pair<String, Any>>("token" to (AccountManager.getInstance().user?.token?.token ?: "")) else emptyArray<Pair<String, Any>>()),
                "language" to AppContextHolder.getInstance().language,
                "requestId" to System.currentTimeMillis().toString(),
                    *(if (serialNumber != null) arrayOf<Pair<String, Any>>("serialNumber" to serialNumber) else emptyArray<Pair<String, Any>>()),
                "countryNo" to AppContextHolder.getInstance().countryNo,
                "baseUrl" to (NodePreferences.getInstance(MyApp.getInstance()).baseUrl ?: "")
            ).apply {
                // Device flags are sent as the strings "1" and "0", and a missing model number as
                // an empty string.
                deviceBean?.let {
                    put("modelNo", it.modelNo ?: "")
                    put("isDoorbell", if(it.doorbellDevice()) "1" else "0")
                    put("supportAutoPowerOn", if(it.isSupportChargeAutoPowerOn()) "1" else "0")
                }
            }
        }

        /**
         * Runs from a callback posted in initData one second after loading starts, by which time
         * the first step to 20 has had its full duration.
         */
        private fun advanceProgressLater(activity: WebViewActivity) {
            if (activity.pageLoaded)
                return

            // Second progress step: creep toward 90 over a minute while the page is still loading.
            activity.animateProgress(90, 60000)
        }
    }

    /**
     * The extras are read here so that the title and flags are set before initData and the page
     * callbacks use them.
     */
    override fun setupStatusBar(savedInstance: Bundle?) {
        super.setupStatusBar(savedInstance)
        title = intent.getStringExtra("EXTRA_ACTIVITY_TITLE")
        titleFromWebSite = intent.getBooleanExtra("WEB_VIEW_TITLE_SOURCE", false)
        themeColorEnabled = intent.getBooleanExtra("data", false)
    }
    override fun getLayoutId2() = R.layout.activity_web_view

    @SuppressLint("SetJavaScriptEnabled")
    override fun initData() {
        // Hiding the progress bar also turns every later animateProgress call into a no-op,
        // because it returns early when the bar is not visible.
        if (intent.getBooleanExtra("EXTRA_DISABLE_TOOLBAR", false)) {
            myToolBar.visibility = View.GONE
            findViewById<ProgressBar>(R.id.loading_progress).visibility = View.GONE
        }

        if (!titleFromWebSite) {
            myToolBar.setTitle(title ?: "")
        }
        // If the layout has no WebView, nothing below runs: no progress animation and no page
        // load.
        webView = findViewById<WebView>(R.id.webview_) ?: return

        // First progress step: 0 to 20 in one second.
        animateProgress(20, 1000)

        webView.postDelayed({ advanceProgressLater(this) }, 1000)

        // The service-info mode takes priority over the zendesk-loading mode; otherwise
        // initWebView loads webViewUrl as it already stands.
        if (startWithZendeskServiceInfo) {
            webViewUrl = "https://helpcenter.example/hc/en-us/articles/32663124484251"
            initWebView()
        } else if (startWithZendeskLoading) {
            FeedbackCore.getInstance().buildZendeskUrlSync(zendeskId) { url ->
                if (url == null) {
                    onLoadUrlFailed(false)
                } else {
                    webViewUrl = url
                    initWebView()
                }
            }
        } else {
            initWebView()
        }
    }

    /**
     * Returns an empty title; the real title is set in initData or onPageFinished.
     */
    override fun getToolBarTitle(): String {
        return ""
    }

    /**
     * Reached from page JavaScript; reports RESULT_OK to a caller that used startActivityForResult
     * and closes the screen.
     */
    @JavascriptInterface
    fun complement(flag: Any?) {
        LogUtils.d(tag, "complement")
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Closing from the page reports RESULT_CANCELED instead of RESULT_OK.
     */
    @JavascriptInterface
    fun back(params: Any?) {
        LogUtils.d(tag, "back call")
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    @JavascriptInterface
    fun goFAQ(flag: Any?) {
        LogUtils.d(tag, "go FAQ")
        WebViewManager.getInstance().showArticles(this, WebViewManager.Article.RINGTONE_SETTING)
    }

    /**
     * Behaves the same as complement: RESULT_OK, then finish.
     */
    @JavascriptInterface
    fun complementAlarm(flag: Any?) {
        LogUtils.d(tag, "finish call complementAlarm 1")
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun initWebView() {
        super.initWebView()
        webView.isHorizontalScrollBarEnabled = false
        // The page stays hidden until onPageFinished makes it visible, so the user does not see
        // partial loading.
        webView.visibility = View.INVISIBLE
        webView.addJavascriptInterface(this, "android") //暴露android方法给js, js通过android调用android原生方法
        webViewClient = object : WebViewClient() {
            override fun onPageCommitVisible(view: WebView?, url: String?) {
                super.onPageCommitVisible(view, url)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Done on both page start and page finish, because at page start the document and
                // its scripts may not exist yet.
                removeZendeskTargetTags()
                loadColor()
                LogUtils.d(tag, "onPageFinished--mTitleSourceFromWebSite:$titleFromWebSite--title:${view?.title}")
                if (titleFromWebSite) {
                    myToolBar.setTitle(view?.title ?: "")
                }

                // Completes the bar; the listener for the target of 100 hides the bar when this
                // animation ends.
                animateProgress(100, 1000)
                webView.visibility = View.VISIBLE
                pageLoaded = true
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                removeZendeskTargetTags()
                loadColor()
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                LogUtils.e(tag, "error?.errorCode:$error")
                // Fires for any failed request, including subresources, and is treated as a hard
                // failure that shows both error views.
                if (error != null) {
                    onLoadUrlFailed(true)
                }
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                LogUtils.e(tag, "error?.errorCode:${errorResponse?.statusCode}")
                // Only a 404 counts as a failure; other HTTP statuses are just logged.
                if (errorResponse != null && errorResponse.statusCode == 404) {
                    onLoadUrlFailed(false)
                }
            }
        }

        LogUtils.d(tag, "webview url :$webViewUrl")
        webView.webViewClient = webViewClient
        // Throws if webViewUrl is still null at this point.
        webView.loadUrl(webViewUrl!!)
    }

    /**
     * Pushes the theme colour and then the app parameters into the page through javascript: URLs,
     * so the page must define fetchThemeColor and fetchAppParam.
     */
    private fun loadColor() {
        if (themeColorEnabled) {
            val color = resources.getColor(R.color.theme_color)
            val colorString = "#${Integer.toHexString(color).substring(2)}"
            LogUtils.d(tag, "setThemeColor : $colorString")
            webView.loadUrl("javascript:fetchThemeColor('$colorString')")
            val serialNumber =
                intent?.getStringExtra("DEVICE_SERIAL_NO")
            val bean = intent.getSerializableExtra("DEVICE_BEAN")
            val deviceBean = bean as? DeviceBean
            // The serial number comes from the bean first, then from the DEVICE_SERIAL_NO extra,
            // then falls back to an empty string, so "serialNumber" is always present in the
            // parameters.
            val sn = deviceBean?.serialNumber ?: serialNumber ?: ""
            val params = JSON.toJSONString(webBaseParams(sn, deviceBean))
            LogUtils.d(tag, "webviewPrams  = $params")
            // The JSON is embedded between single quotes inside the javascript: URL.
            webView.loadUrl("javascript:fetchAppParam('$params')")

        }
    }
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Light and dark switches are forwarded to the page's window.setNativeTheme; an undefined
        // night mode does nothing.
        val nightMode = newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK
        when (nightMode) {
            Configuration.UI_MODE_NIGHT_YES -> {
                Log.d("ThemeChange", "Switched to Dark Mode")
                webView.evaluateJavascript("window.setNativeTheme('dark');", null)
            }
            Configuration.UI_MODE_NIGHT_NO -> {
                Log.d("ThemeChange", "Switched to Light Mode")
                webView.evaluateJavascript("window.setNativeTheme('light');", null)
            }
        }
    }

    @JavascriptInterface
    fun showToolBar(data: String?) {
        // Bridge calls arrive off the main thread, so the toolbar is changed on the UI thread;
        // only the exact string "true" shows it.
        runOnUiThread { myToolBar.visibility = if (data == "true") View.VISIBLE else View.GONE }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the WebView after the base class has finished its own teardown.
        ViewUtils.releaseWebview(webView)
    }

    @JavascriptInterface
    fun showToast(str: String) {
        ToastUtils.showShort(str)
    }

    fun trackCustom(key: String, map: Map<String, Any?>?) {
        // A null map is sent as an empty map, and the values are copied into a new HashMap before
        // posting.
        Tracker.postSelfEventTrack(key, HashMap(map ?: LinkedHashMap()))
    }

    // region implementation for zendesk

    private fun onSetted() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Trace: with byError true, both error views are shown and the method returns. Outside
     * zendesk-loading mode, only the service error is shown. In zendesk-loading mode, the first
     * failure reloads the default-language URL and the second shows the binding error; both paths
     * then call showServiceError.
     */
    private fun onLoadUrlFailed(byError: Boolean) {
        if (byError) {
            showServiceError()
            showBindingError()
            return
        }
        if (!startWithZendeskLoading) {
            showServiceError()
            return
        }

        if (zendeskReloaded) {
            showBindingError()
        } else {
            zendeskReloaded = true
            webViewUrl = WebViewManager.getInstance().loadDefaultLanguageUrl(zendeskId)
            LogUtils.w(this.tag, "reLoadZendeskUrl $webViewUrl")
            // Loads straight into the WebView, reusing the client installed in initWebView when
            // that method has already run.
            webView.loadUrl(webViewUrl!!)
        }

        showServiceError()
    }

    private fun removeZendeskTargetTags() {
        if (!startWithZendeskLoading)
            return

        // Injects a style element that hides the help page's header and footer containers.
        webView.evaluateJavascript(
            "(function() { var style = document.createElement('style');style.innerHTML = '.header { display: none; } .foot-container { display: none; }';document.head.appendChild(style);})();",
            null
        )
    }

    /**
     * Moves the bar forward only: for example, with the bar at 95, a request for 90 returns
     * without animating.
     */
    private fun animateProgress(progress: Int, duration: Long) {
        if (findViewById<ProgressBar>(R.id.loading_progress).visibility != View.VISIBLE)
            return

        // Cancelling also ends the previous animation, so its listener runs with its own target.
        loadingAnim?.cancel()

        val startProgress = findViewById<ProgressBar>(R.id.loading_progress).progress
        if (startProgress >= progress)
            return

        loadingAnim = ValueAnimator.ofInt(startProgress, progress).apply {
            addUpdateListener { findViewById<ProgressBar>(R.id.loading_progress).progress = it.animatedValue as Int }
            addListener(LoadingProgressListener(progress, this@WebViewActivity))
            setDuration(duration)
        }
        loadingAnim?.start()
    }

    /**
     * Hides the bar only when the animation aimed at 100 ends, which includes the case where it is
     * cancelled.
     */
    private class LoadingProgressListener(private val expectProgress: Int, private val activity: WebViewActivity): AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            if (expectProgress == 100)
                activity.findViewById<ProgressBar>(R.id.loading_progress).visibility = View.INVISIBLE
        }
    }

    private fun showBindingError() {
        // Shown only in zendesk-loading mode and only for this one article id.
        if (startWithZendeskLoading && zendeskId == 32663124484251L) {
            val root = findViewById<View>(R.id.feedback_service_error_root)
            root.visibility = View.VISIBLE

            trackCustom("zen_faq_fail", mutableMapOf("from" to "binding"))
        }
    }

    private fun showServiceError() {
        // Has an effect only in service-info mode; in every other mode, calls from onLoadUrlFailed
        // leave the screen unchanged.
        if (startWithZendeskServiceInfo) {
            val root = findViewById<View>(R.id.feedback_service_error_root)
            root.visibility = View.VISIBLE

            trackCustom("zen_faq_fail", mutableMapOf("from" to zendeskServiceInfoFrom))
        }
    }
    // endregion
}
