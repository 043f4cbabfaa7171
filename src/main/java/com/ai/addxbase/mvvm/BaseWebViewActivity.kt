/*
 * Base activity for web pages. It reads the page address from the launching intent, and it has
 * helpers to draw under a transparent status bar, measure the navigation bar, and configure the
 * WebView. It also builds the parameter map that is passed to the pages. webView and webViewClient
 * are lateinit, so subclasses must assign them before initWebView or any other access.
 */
package com.ai.addxbase.mvvm

import android.graphics.Color
import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.view.WindowCompat

import com.ai.addx.model.DeviceBean
import com.ai.addxbase.AccountManager
import com.ai.addxbase.AppContextHolder
import com.ai.addxbase.R
import com.ai.addxbase.contentprovider.MyApp
import com.ai.addxbase.util.AppUtils
import com.ai.addxnet.NodePreferences

abstract class BaseWebViewActivity : BaseToolBarActivity(){
    var webViewUrl: String? = null

    lateinit var webView: WebView
        protected set

    protected lateinit var webViewClient : WebViewClient
    override fun setupStatusBar(savedInstanceState: Bundle?) {
        super.setupStatusBar(savedInstanceState)
        // The URL is read here, so webViewUrl stays null until setupStatusBar runs, or if the
        // intent lacks the WEBVIEW_URL extra.
        webViewUrl = intent.getStringExtra("WEBVIEW_URL")
    }
    open fun getNavigationBarHeight(): Int {
        val resources = resources
        // getIdentifier returns 0 when the system dimension is not found, and the method then
        // reports a height of 0.
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else 0
    }
    open fun hideStatesBar() {

        window.let {
            it.statusBarColor = Color.TRANSPARENT
            // Content is laid out behind the status bar. Setting the light-bars flag to false
            // gives light status icons for dark content.
            WindowCompat.setDecorFitsSystemWindows(it, false)
            val windowInsetsController = WindowCompat.getInsetsController(it, it.decorView)
            windowInsetsController.isAppearanceLightStatusBars = false
        }
    }


    open fun initWebView() {
        webView.apply {
            settings.useWideViewPort = true
            settings.loadWithOverviewMode = true
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            // Pages are always fetched from the network, never from the WebView cache.
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            settings.mediaPlaybackRequiresUserGesture = false

        }
    }

    companion object WebBaseParamsBuilder {
        @JvmStatic
        fun webBaseParams(serialNumber: String?, device : DeviceBean?, autoAppendThemeColorPrefix : Boolean = true, token : Boolean = true): MutableMap<String, Any?> {
            val themeColor = MyApp.getInstance().resources.getColor(R.color.theme_color)
            val builder = StringBuilder().apply {
                if(autoAppendThemeColorPrefix) {
                    append("#")
                }
            }
            // For an opaque colour, toHexString gives eight digits and substring(2) drops the
            // alpha pair. For example, 0xFF1A2B3C becomes 1A2B3C, or #1A2B3C with the prefix.
            val themeColorHex = builder.append(Integer.toHexString(themeColor).substring(2)).toString()
            // For tenant vicoo the version code is sent under appVersion; all other tenants use
            // version.
            val versionKey = if(AppContextHolder.getInstance().getmTenantId().equals("vicoo")) "appVersion" else "version"
            return hashMapOf<String, Any?>(
                "themeColor" to themeColorHex,
                "themeMode" to "light",
                "appType" to "Android",
                "bundle" to AppUtils.getAppPackageName(),
                "channelId" to 1000,
                "appBuild" to "ef02d0",
                "appName" to AppUtils.getAppName(),
                "tenantId" to AppContextHolder.getInstance().getmTenantId(),
                versionKey to AppUtils.getAppVersionCode(),
            ).apply {
                if(token) {
                    // When there is no user or token, the key is still sent, with an empty string.
                    put("token", AccountManager.getInstance().user?.token?.token ?: "")
                }
                put("language", AppContextHolder.getInstance().language)
                // requestId is the current time in milliseconds, so calls made within the same
                // millisecond share it.
                put("requestId", System.currentTimeMillis().toString())
                // serialNumber is added only when it is non-null. Device keys are added only when
                // a device is given, with the flags encoded as the strings "1" or "0".
                serialNumber?.let { put("serialNumber", it) }
                put("countryNo", AppContextHolder.getInstance().countryNo)
                put("baseUrl", NodePreferences.getInstance(MyApp.getInstance()).baseUrl)
                put("needFetchAppParam", 1)
                device?.let {
                    put("modelNo", it.modelNo ?: "")
                    put("isDoorbell", if(it.doorbellDevice()) "1" else "0")
                    put("supportAutoPowerOn", if(it.isSupportChargeAutoPowerOn) "1" else "0")
                }

            }
        }
    }
}
