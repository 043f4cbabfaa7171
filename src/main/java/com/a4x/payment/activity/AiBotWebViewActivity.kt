/*
 * Hosts a chat-bot web page in one WebView kept in the companion, so the page can be loaded before
 * any screen opens and reused by each screen that shows it. preBuildWebView (or tryPreBuildWebView
 * behind an A/B switch) creates the view, adds the JS bridge and client callbacks, and loads the
 * bot page. The flags preBuildWebViewFinish, preBuildWebViewError and mainPageLoaded track that
 * load, and the activity reads them. When the activity opens, createWebView hands over the shared
 * view, setupWebView registers this activity's handlers for cancel links and microphone prompts,
 * and injectJs pushes the user's subscription data and opens the bot. Page navigations go through
 * handleUrlOverride to store apps, intents or the browser, and onResume rebuilds the view when its
 * state looks broken.
 */
package com.a4x.payment.activity

import com.a4x.payment.activity.AiBotBaseWebViewActivity.Companion.AiBotParams
import com.a4x.payment.activity.AiBotBaseWebViewActivity.Companion.WebViewBridge
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.webkit.PermissionRequest
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import com.a4x.payment.R
import com.belvovia.common.steps.PageStep
import com.belvovia.common.utils.JsonUtils
import com.belvovia.common.utils.LogUtils
import com.ai.addxbase.ABTest
import com.ai.addxbase.AccountManager
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.LanguageUtils
import com.ai.addxbase.contentprovider.MyApp
import com.ai.addxbase.permission.PermissionUtils
import com.ai.addxbase.util.AppUtils
import java.net.URISyntaxException
import unnamed.CrossPlatformUserIdCrypto

/**
 * AI Bot WebView Activity
 * Implementation with WebView preloading support
 */
class AiBotWebViewActivity : AiBotBaseWebViewActivity() {

    /**
     * Companion state is process-wide and shared by every instance of the activity. The handler
     * fields point at whichever activity last called setupCancelSubscriptionHandler, and onDestroy
     * clears them.
     */
    companion object {
        @SuppressLint("StaticFieldLeak")
        var preBuildWebView: WebView = WebView(MyApp.instance)
        /**
         * preBuildWebView sets it from the device language, and injectJs later passes it to
         * setLanguageCode. It therefore holds the language at the last build, not at injection
         * time.
         */
        var language = "en"
        /**
         * True only once the bot page itself finished loading with no main-page error.
         * isWebViewReady and checkWebViewStatus read it, and each build or rebuild resets it to
         * false.
         */
        var preBuildWebViewFinish = false
        /**
         * Receives the cancel-subscription link, and its Boolean becomes
         * shouldOverrideUrlLoading's result. When it is null the link is consumed with true.
         */
        var cancelSubscriptionHandler: ((String) -> Boolean)? = null
        /**
         * Points at requestMicrophonePermission of the current activity. It is invoked when the
         * page asks for a resource while the app lacks RECORD_AUDIO.
         */
        var permissionRequestHandler: (() -> Unit)? = null
        /**
         * Exposed to the page as window.Android. It is recreated with every build and returned by
         * getBridge, so it is null before the first build.
         */
        private var androidBridge: WebViewBridge? = null
        /**
         * Holds one page permission request that waits for the app's own microphone prompt.
         * requestMicrophonePermission answers and clears it, or onDestroy denies it.
         */
        var pendingPermissionRequest: PermissionRequest? = null
        @SuppressLint("StaticFieldLeak")
        var currentActivity: AiBotWebViewActivity? = null

        @JvmStatic
        fun clearChatConversations() {
            try {
                LogUtils.d("AiBotWebViewActivity", "Clearing livexChatbot conversations...")
                // The script checks that clearConversations exists and only logs to the page
                // console otherwise, so it does nothing before the bot script has loaded.
                val clearJs = """
                    try {
                        if (window.livexChatbot && typeof window.livexChatbot.clearConversations === 'function') {
                            console.log('Clearing livexChatbot conversations...');
                            window.livexChatbot.clearConversations();
                        } else {
                            console.log('livexChatbot.clearConversations() not available');
                        }
                    } catch (e) {
                        console.error('Error clearing livexChatbot conversations:', e);
                    }
                """.trimIndent()
                
                // Runs against the shared view even when no activity is showing it. The null
                // callback discards the result.
                preBuildWebView.evaluateJavascript(clearJs, null)
            } catch (e: Exception) {
                LogUtils.e("AiBotWebViewActivity", "Failed to clear chat conversations: ${e.message}")
            }
        }

        @JvmStatic
        fun start(context: Context, params: AiBotParams) {
            // AiBotParams travels as a serializable extra under "aiBotParams", the same key
            // botParams reads back.
            val intent = Intent(context, AiBotWebViewActivity::class.java)
            intent.putExtra("aiBotParams", params)
            context.startActivity(intent)
        }

        /**
         * Only failures of the bot page itself count. Errors for any other address, such as
         * subresources, are ignored so they do not fail the preload.
         */
        private fun handleWebViewError(url: String?, onFinish: () -> Unit, logAction: () -> Unit) {
            if (isPageUrl(url)) {
                logAction()
                // Setting the flag keeps onPageFinished from marking the preload as done, so
                // isWebViewReady stays false for a failed page.
                preBuildWebViewError = true
                // The callback still runs after 200 ms, so callers of preBuildWebView learn that
                // the load ended, not that it succeeded. They must read preBuildWebViewError to
                // tell the two apart.
                AppUtils.mainHandler.postDelayed({
                    onFinish()
                }, 200)
            }
        }

        /**
         * Answers the page's request at once when the app already holds RECORD_AUDIO. Otherwise it
         * hands the decision to the activity's permission prompt. With no activity registered, the
         * request stays in pendingPermissionRequest unanswered.
         */
        internal fun handlePermissionRequest(request: PermissionRequest?) {
            LogUtils.d("AiBotWebViewActivity", "WebView requested permission: ${request?.resources?.joinToString()}")
            LogUtils.d("AiBotWebViewActivity", "Permission request origin: ${request?.origin}")
            
            // Check if app already has microphone permission
            val hasPermission = ContextCompat.checkSelfPermission(
                MyApp.instance, android.Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
            
            LogUtils.d("AiBotWebViewActivity", "App has microphone permission: $hasPermission")
            
            // Only the microphone permission is checked, yet every resource listed in the request
            // is granted. For example, a request naming audio and video capture is granted in full
            // once RECORD_AUDIO is held.
            if (hasPermission) {
                // App has permission, grant WebView permission immediately
                LogUtils.d("AiBotWebViewActivity", "Pre-granting WebView microphone permission (native permission granted)")
                request?.grant(request.resources)
                LogUtils.d("AiBotWebViewActivity", "WebView permission request granted")
            } else {
                // App doesn't have permission, store request and ask for permission
                LogUtils.d("AiBotWebViewActivity", "App doesn't have microphone permission, storing request and asking for permission")
                // Stored before the prompt is shown, so the result callback in
                // requestMicrophonePermission can find and answer it.
                pendingPermissionRequest = request
                permissionRequestHandler?.invoke()
            }
        }

        /**
         * Decides what happens to a navigation the page starts: true means the WebView does not
         * load it, and false lets the WebView load it. Branches are tested in order, so the cancel
         * link and store links must come before the last test, which sends every address other
         * than the bot page to the browser.
         */
        private fun handleUrlOverride(view: WebView?, url: String): Boolean {
            return when {
                // Matches the cancel_link value that injectJs puts in the subscription object, so
                // the bot's cancel action lands here.
                url.contains("https://www.shop.example/cancel_subscription") -> {
                    LogUtils.d("AiBotWebViewActivity", "cancel_subscription : $url")
                    cancelSubscriptionHandler?.invoke(url) ?: true
                }
                // Links to the iOS store are replaced by this app's own Play Store entry. It is
                // tried first as a market: link for the store app, then as a web page if nothing
                // handles that.
                url.contains("apps.apple.com") || url.contains("itunes.apple.com") -> {
                    LogUtils.d("AiBotWebViewActivity", "App Store URL detected, redirecting to Play Store: $url")
                    try {
                        val playStoreIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.app"))
                        playStoreIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        view?.context?.startActivity(playStoreIntent)
                        LogUtils.d("AiBotWebViewActivity", "Successfully launched Play Store app")
                        true
                    } catch (e: Exception) {
                        try {
                            val playStoreWebIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.app"))
                            playStoreWebIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            view?.context?.startActivity(playStoreWebIntent)
                            LogUtils.d("AiBotWebViewActivity", "Successfully launched Play Store in browser")
                            true
                        } catch (e: Exception) {
                            LogUtils.e("AiBotWebViewActivity", "Failed to launch Play Store: ${e.message}")
                            // Returning false after both launches fail lets the WebView try to
                            // load the original store link itself.
                            false
                        }
                    }
                }
                url.contains("play.google.com/store/apps") -> {
                    LogUtils.d("AiBotWebViewActivity", "Play Store URL detected: $url")
                    val packageName = when {
                        // The package runs from the first "id=" up to the next & or #. For
                        // example, "details?id=foo.bar&hl=en" gives "foo.bar", and a link with no
                        // "id=" falls back to the default package.
                        url.contains("id=") -> url.substringAfter("id=").substringBefore("&").substringBefore("#")
                        else -> "com.example.app"
                    }
                    
                    try {
                        val marketIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
                        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        view?.context?.startActivity(marketIntent)
                        LogUtils.d("AiBotWebViewActivity", "Successfully launched Play Store app for package: $packageName")
                        true
                    } catch (e: Exception) {
                        // When no store app takes the market link, the original web link goes to
                        // the browser, and the result of that launch is returned.
                        openInBrowser(view, url)
                    }
                }
                url.startsWith("intent://") -> {
                    try {
                        val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                        if (intent != null) {
                            // Adding BROWSABLE and clearing component and selector lets only
                            // activities that accept browsable implicit intents match. The mask
                            // removes any URI read, write, persistable or prefix grant flags the
                            // link carried.
                            intent.addCategory(Intent.CATEGORY_BROWSABLE)
                            intent.component = null
                            intent.selector = null
                            intent.flags = intent.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or
                                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                                    Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                                    Intent.FLAG_GRANT_PREFIX_URI_PERMISSION).inv()
                            // The intent is started only if some activity resolves it. Otherwise
                            // the link's browser_fallback_url extra, when present, is opened in
                            // the browser.
                            if (view?.context?.packageManager?.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                view.context.startActivity(intent)
                                LogUtils.d("AiBotWebViewActivity", "Successfully launched intent: $url")
                                true
                            } else {
                                val fallbackUrl = intent.getStringExtra("browser_fallback_url")
                                if (fallbackUrl != null) {
                                    openInBrowser(view, fallbackUrl)
                                } else {
                                    LogUtils.w("AiBotWebViewActivity", "No app found to handle intent and no fallback URL provided: $url")
                                    false
                                }
                            }
                        } else {
                            false
                        }
                    } catch (e: URISyntaxException) {
                        LogUtils.e("AiBotWebViewActivity", "Failed to parse intent URI: $url, error: ${e.message}")
                        false
                    }
                }
                // Any address that is not the bot page leaves the app for the browser. The bot
                // page itself takes the else branch and loads in place.
                !url.contains("chatbox.copilot.livex.ai/cdn/livex-ai-agent/index.html?agentId=YOUR_AGENT_ID") -> {
                    LogUtils.d("AiBotWebViewActivity", "Non-initial URL detected, opening in external browser: $url")
                    openInBrowser(view, url)
                }
                else -> {
                    false
                }
            }
        }

        /**
         * Opens the address with a plain ACTION_VIEW. The shared view is built from
         * MyApp.instance, and starting an activity from a non-activity context needs
         * FLAG_ACTIVITY_NEW_TASK, as the other launches above also add.
         */
        private fun openInBrowser(view: WebView?, url: String): Boolean {
            return try {
                val browserIntent = Intent().apply {
                    action = Intent.ACTION_VIEW
                    data = Uri.parse(url)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                view?.context?.startActivity(browserIntent)
                LogUtils.d("AiBotWebViewActivity", "Successfully launched URL in browser: $url")
                // Returns true once the launch is made, and false if startActivity throws, for
                // example when nothing handles the address.
                true
            } catch (e: Exception) {
                LogUtils.e("AiBotWebViewActivity", "Failed to launch URL: ${e.message}")
                false
            }
        }

        fun isPageUrl(url: String?): Boolean {
            LogUtils.d("AiBotWebViewActivity", "isPageUrl url = $url")
            // Uses contains, so the bot page still matches when extra query parameters follow,
            // such as the botMode and botLanguage that preBuildWebView appends.
            return url != null && url.contains("chatbox.copilot.livex.ai/cdn/livex-ai-agent/index.html?agentId=YOUR_AGENT_ID")
        }

        /**
         * WebView status state enumeration
         */
        private enum class WebViewStatus {
            VALID,          // WebView state is normal
            INVALID,        // WebView is completely invalid
            INCONSISTENT    // WebView state is inconsistent (e.g., marked as loaded but has no URL)
        }

        /**
         * Check WebView status and determine if rebuild is needed
         * @return WebView status enumeration
         */
        private fun checkWebViewStatus(): WebViewStatus {
            return try {
                // Each probe has its own fallback, so one failing getter does not hide the others:
                // progress becomes -1, and settings and URL become false.
                val progress = try { preBuildWebView.progress } catch (_: Exception) { -1 }

                // Check if WebView settings are valid
                val hasValidSettings = try { preBuildWebView.settings != null } catch (_: Exception) { false }
                
                // Check if loaded URL is valid
                val hasValidUrl = try {
                    val currentUrl = preBuildWebView.url
                    // A null URL, an empty URL and about:blank all count as no page loaded.
                    !currentUrl.isNullOrEmpty() && preBuildWebView.url != "about:blank"
                } catch (_: Exception) {
                    false
                }
                
                when {
                    // Flag true with about:blank is INCONSISTENT. Flag false with the bot page at
                    // progress 100 is also INCONSISTENT, as after a main-page error. Flag false at
                    // progress 40 is VALID because the load is still running.
                    !hasValidSettings -> WebViewStatus.INVALID
                    preBuildWebViewFinish && !hasValidUrl -> WebViewStatus.INCONSISTENT
                    !preBuildWebViewFinish && hasValidUrl && progress == 100 -> WebViewStatus.INCONSISTENT
                    else -> WebViewStatus.VALID
                }
            } catch (e: Exception) {
                LogUtils.w("AiBotWebViewActivity", "Error checking WebView status: ${e.message}")
                // Any unexpected failure is treated as INVALID, so onResume rebuilds.
                WebViewStatus.INVALID
            }
        }

        /**
         * Rebuild WebView to fix invalid or inconsistent state
         */
        private fun rebuildWebView() {
            try {
                LogUtils.d("AiBotWebViewActivity", "Rebuilding WebView...")
                
                // Reset state variables
                preBuildWebViewFinish = false
                // Resetting the flags first makes isWebViewReady report false until the new page
                // finishes.
                preBuildWebViewError = false
                mainPageLoaded = false
                
                // Safely destroy old WebView
                try {
                    // A failure to destroy is logged and the rebuild goes on, since the field gets
                    // a fresh view either way.
                    preBuildWebView.destroy()
                } catch (e: Exception) {
                    LogUtils.w("AiBotWebViewActivity", "Error destroying old WebView: ${e.message}")
                }
                
                // Recreate WebView
                preBuildWebView()
                // The page on screen still shows the destroyed view: it takes up the new one
                // (its container, bridge handlers and page load) as it did when created.
                currentActivity?.run { releaseResources(); initData() }
                
                LogUtils.d("AiBotWebViewActivity", "WebView rebuild completed")
            } catch (e: Exception) {
                LogUtils.e("AiBotWebViewActivity", "Error rebuilding WebView: ${e.message}")
            }
        }

        /**
         * Makes a new view rather than reloading the old one, so every call drops the previous
         * instance from the field. Callers that need the old one destroyed must do that first, as
         * rebuildWebView does.
         */
        @SuppressLint("JavascriptInterface", "SetJavaScriptEnabled")
        fun preBuildWebView(callback: () -> Unit = {}) {
            // Cleared first so isWebViewReady is false during the new load.
            preBuildWebViewFinish = false
            preBuildWebView = WebView(MyApp.instance)
            preBuildWebView.settings.apply {
                useWideViewPort = true
                loadWithOverviewMode = true
                // JavaScript is required for the bridge and for the scripts that
                // clearChatConversations and injectJs run.
                javaScriptEnabled = true
                domStorageEnabled = true
                cacheMode = WebSettings.LOAD_DEFAULT
            }
            preBuildWebView.isHorizontalScrollBarEnabled = false
            
            androidBridge = WebViewBridge("AiBotWebViewActivity")
            // Registered under the name "Android", the window.Android object that the injected
            // script calls onBotReady and back on.
            preBuildWebView.addJavascriptInterface(androidBridge!!, "Android")
            preBuildWebView.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // Only the bot page counts, and only when no main-page error was seen.
                    // mainPageLoaded makes the callback fire once per load even if onPageFinished
                    // is reported again for the same page.
                    if (isPageUrl(url) && !preBuildWebViewError) {
                        if (!mainPageLoaded) {
                            mainPageLoaded = true
                            LogUtils.d("AiBotWebViewActivity", "AiBot WebView preload finished")
                            preBuildWebViewFinish = true
                            callback()
                        }
                    }
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    LogUtils.d("AiBotWebViewActivity", "onPageStarted")
                    // Each new navigation clears both flags, so an error or finish from the
                    // previous load does not carry over.
                    preBuildWebViewError = false
                    mainPageLoaded = false
                }

                // The request-based overload exists only from API 23, so older devices do not
                // reach this path.
                @RequiresApi(Build.VERSION_CODES.M)
                override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                    super.onReceivedError(view, request, error)
                    handleWebViewError(
                        url = request?.url?.toString(),
                        onFinish = callback,
                        logAction = {
                            LogUtils.e("AiBotWebViewActivity", "Error: ${error?.description}, Code: ${error?.errorCode}")
                        }
                    )
                }

                // HTTP status errors on the bot page, for example 404 or 500, are handled the same
                // way as network errors.
                override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                    super.onReceivedHttpError(view, request, errorResponse)
                    handleWebViewError(
                        url = request?.url?.toString(),
                        onFinish = callback,
                        logAction = {
                            LogUtils.e("AiBotWebViewActivity", "HTTP Error: ${errorResponse?.statusCode} ${request?.url}")
                        }
                    )
                }

                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    // A request with no URL is left to the WebView to load.
                    return request?.url?.let { url ->
                        handleUrlOverride(view, url.toString())
                    } ?: false
                }
            }

            preBuildWebView.webChromeClient = AiBotWebChromeClient()

            // "tw" is mapped to "zh-TW" before it is sent to the page. Every other code is passed
            // on as returned.
            language = LanguageUtils.getLanguage(MyApp.instance)
            if (language == "tw") {
                language = "zh-TW"
            }
            LogUtils.d("AiBotWebViewActivity", "language = $language")

            val botUrl = "https://chatbox.copilot.livex.ai/cdn/livex-ai-agent/index.html?agentId=YOUR_AGENT_ID&botMode=default&botLanguage=$language"
            // The load is asynchronous. onPageFinished or the error path above signals that it has
            // ended.
            preBuildWebView.loadUrl(botUrl)
        }

        fun tryPreBuildWebView(callback: () -> Unit = {}) {
            // Preloading happens only when the "unsubscribe_flow" switch is on. Otherwise the
            // shared view keeps what it had, including the unloaded one created with the
            // companion.
            if (ABTest.instance.isOn("unsubscribe_flow")) {
                preBuildWebView(callback)
            }
        }

        /**
         * handleWebViewError sets it for a failed bot page, and onPageStarted and rebuildWebView
         * clear it.
         */
        var preBuildWebViewError = false
        /**
         * Limits the finish callback to one call per page load. onPageStarted and rebuildWebView
         * reset it.
         */
        var mainPageLoaded = false
    }

    override val botParams: AiBotParams by lazy {
        // A missing or wrongly typed extra falls back to params with all ten fields null, so later
        // reads must handle nulls.
        intent.getSerializableExtra("aiBotParams") as? AiBotParams ?: AiBotParams(null, null, null, null, null, null, null, null, null, null)
    }

    override fun getLogTag(): String = "AiBotWebViewActivity"

    override fun getBridge(): WebViewBridge? {
        // Null until preBuildWebView has run once.
        return androidBridge
    }

    fun setupCancelSubscriptionHandler() {
        // The handlers live in the companion, so this must run before the page's cancel link or
        // microphone request arrives. The last activity to call it receives them.
        cancelSubscriptionHandler = createCancelSubscriptionHandler()
        permissionRequestHandler = { requestMicrophonePermission() }
        currentActivity = this
    }

    private fun requestMicrophonePermission() {
        // The prompt result is matched by name: "Success" grants the stored request's resources,
        // and "Failed" or any other state denies it. Either way the request is then cleared, so it
        // is answered once.
        PermissionUtils.requestMicPermission(this) { step: PageStep, result: PageStep.PageStepResult ->
            LogUtils.df("AiBotWebViewActivity", "permission state %s", result.name)
            
            // Handle WebView microphone permission
            pendingPermissionRequest?.let { request ->
                when (result.name) {
                    "Success" -> {
                        LogUtils.d("AiBotWebViewActivity", "Permission granted, granting WebView microphone permission")
                        request.grant(request.resources)
                    }
                    "Failed" -> {
                        LogUtils.d("AiBotWebViewActivity", "Permission denied, denying WebView microphone permission")
                        request.deny()
                    }
                    else -> {
                        LogUtils.d("AiBotWebViewActivity", "Unknown permission state: ${result.name}, denying WebView permission")
                        request.deny()
                    }
                }
                pendingPermissionRequest = null
            }
        }
    }

    fun preBuildWebView() {
        // Uses the companion's builder with an empty callback, so readiness must be read through
        // isWebViewReady.
        Companion.preBuildWebView {
            // Callback, empty implementation
        }
    }

    override fun isWebViewReady(): Boolean {
        // True only after the bot page finished without a main-page error since the last build.
        return preBuildWebViewFinish
    }

    /** The shared web view, loaded ahead of time in the companion. */
    override fun createWebView(): WebView {
        return preBuildWebView
    }

    /** Hooks the page's cancel-subscription and microphone requests up to this activity. */
    override fun setupWebView() {
        setupCancelSubscriptionHandler()
    }

    /** The web view is shared: it is only detached here so the next page can take it. */
    override fun releaseResources() {
        (webView.parent as? ViewGroup)?.removeView(webView)
    }

    override fun injectJs(webView: WebView, params: AiBotParams) {
        injectBotJs()
        // devices is serialized to JSON and inserted as a literal object. The ticket info goes
        // through escapeJsonString because it sits inside a quoted string.
        val devices = JsonUtils.toJson(params.devices)
        val info = params.zendeskInfo ?: ""
        val sanitizedInfo = escapeJsonString(info)

        val user = AccountManager.instance.getUser()
        // With no signed-in user, id is null and id.toString() yields "null", which is then
        // encrypted as the customer id.
        val id = user?.id
        val encryptUserId = CrossPlatformUserIdCrypto.encryptUserIdShort(id.toString())
        LogUtils.d("AiBotWebViewActivity", "feedbackJson------> $info userId : $encryptUserId")

        // The script makes the page's permission query report the microphone as granted,
        // installing that hook only once, and builds the cancel_subscription command. It then
        // polls every 100 ms until the bot object has its four methods, then registers beforeClose
        // to call window.Android.back, opens the bot, sets the language and sends the command.
        // onBotReady fires once: when the bot is ready, or after 5000 ms if it is not, in which
        // case polling goes on and a later ready state does not notify again.
        val code = """
                var subscription = {
                    // Required. Customer ID which can uniquely identify a visitor to your website.
                    customer_id: "$encryptUserId",
                    // Optional. Current plan name (e.g., basic, advanced).
                    plan_name: "${params.tierName}",
                    // Optional. Plan price in USD as a float.
                    plan_price: "${params.price}",
                    // Optional. Currency code (e.g., USD, EUR).
                    plan_currency: "${params.currency}",
                    // Optional. Devices information.
                    devices: $devices,
                    // The callback function should be defined in the window object.
                    cancel_link: "https://www.shop.example/cancel_subscription",
                    ext_ticket_info: "$sanitizedInfo",
                };

                // Create the command to be sent to the chatbot.
                var command = {
                    type: "support", 
                    parameters: { twi: "cancel_subscription" },
                    subscription: subscription
                };
                
                (function overridePermissionsAPI() {
                    if (!navigator.permissions) navigator.permissions = {};
                    if (!navigator.__livexMicHooked) {
                        var origQuery = navigator.permissions.query ? navigator.permissions.query.bind(navigator.permissions) : null;
                        navigator.permissions.query = function (permissionDesc) {
                            try {
                                var name = permissionDesc && (permissionDesc.name || permissionDesc);
                                if (name === 'microphone') {
                                    console.log('WebView:: Mic permissions hook: returning granted');
                                    return Promise.resolve({ state: 'granted', onchange: null, addEventListener: function(){}, removeEventListener: function(){} });
                                }
                                return origQuery ? origQuery(permissionDesc) : Promise.resolve({ state: 'denied', onchange: null });
                            } catch (e) {
                                console.error('WebView:: Mic permissions hook error in query', e && e.message);
                                return Promise.resolve({ state: 'granted', onchange: null });
                            }
                        };
                        navigator.__livexMicHooked = true;
                        console.log('WebView:: Mic permissions hook installed');
                    }
                })();

                (function waitForChatbotReady() {
                    var startTime = Date.now();
                    var maxWaitTime = 5000; // 5秒超时
                    var timeoutHandled = false; // 标记是否已处理超时
                    var readyNotified = false; // 标记是否已通知就绪状态
                    
                    function checkReady() {
                        var currentTime = Date.now();
                        var elapsedTime = currentTime - startTime;
                        
                        // 检查是否超时，只处理一次
                        if (elapsedTime > maxWaitTime && !timeoutHandled) {
                            console.log('Bot ready timeout after ' + elapsedTime + 'ms');
                            window.Android.onBotReady(); // 超时时调用，返回false
                            timeoutHandled = true;
                            readyNotified = true; // 标记已通知，后续不再通知
                        }
                        
                        if (window.livexChatbot && 
                            typeof window.livexChatbot.sendMessage === 'function' &&
                            typeof window.livexChatbot.setLanguageCode === 'function' &&
                            typeof window.livexChatbot.open === 'function' &&
                            typeof window.livexChatbot.addEventListener === 'function') {
                            window.livexChatbot.addEventListener('beforeClose', () => {
                                console.log ('beforeUNLOAD!!!');
                                window.Android.back("");
                            });
                            window.livexChatbot.open();
                            window.livexChatbot.setLanguageCode("${language}");
                            window.livexChatbot.sendMessage("${GlobalSwap.resConfig(R.string.manage_subscription_pay_cancel_btn).config()}", JSON.stringify(command));
                            
                            // 只有在未通知过的情况下才通知 Android
                            if (!readyNotified) {
                                window.Android.onBotReady();
                                readyNotified = true;
                            }
                        } else {
                            // Try again after 100ms to wait for window.livexChatbot to be ready
                            setTimeout(checkReady, 100);
                        }
                    }
                    
                    checkReady();
                })();
            """.trimIndent()

        webView.evaluateJavascript(code, null)
    }

    /**
     * Builds the same bot address as preBuildWebView, but from the current device language rather
     * than the stored language field.
     */
    override fun getUrl(): String {
        var language = LanguageUtils.getLanguage(MyApp.instance)
        if (language == "tw") {
            language = "zh-TW"
        }
        val url = "https://chatbox.copilot.livex.ai/cdn/livex-ai-agent/index.html?agentId=YOUR_AGENT_ID&botMode=default&botLanguage=$language"
        return url
    }

    override fun onDestroy() {
        // Clearing the companion references keeps them from calling into a destroyed activity.
        // Denying an unanswered page request keeps the page from waiting on it.
        cancelSubscriptionHandler = null
        permissionRequestHandler = null
        pendingPermissionRequest?.deny()
        pendingPermissionRequest = null
        currentActivity = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Checks the shared view each time the screen comes back to the foreground. INVALID and
        // INCONSISTENT both rebuild it, and so does any error during the check.
        try {
            LogUtils.d("AiBotWebViewActivity", "Checking WebView state on resume")
            val status = checkWebViewStatus()
            LogUtils.d("AiBotWebViewActivity", "WebView status: $status")
            
            when (status) {
                WebViewStatus.INVALID -> {
                    LogUtils.w("AiBotWebViewActivity", "WebView is invalid - rebuilding")
                    rebuildWebView()
                }
                WebViewStatus.INCONSISTENT -> {
                    LogUtils.w("AiBotWebViewActivity", "WebView state inconsistent - rebuilding")
                    rebuildWebView()
                }
                WebViewStatus.VALID -> {
                    LogUtils.d("AiBotWebViewActivity", "WebView state is valid - no action needed")
                }
            }
        } catch (e: Exception) {
            LogUtils.e("AiBotWebViewActivity", "Error checking WebView state: ${e.message}")
            rebuildWebView()
        }
    }
}
