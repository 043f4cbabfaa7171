/*
 * Shows a full-screen web page for managing saved payment cards, opened by start with a fixed
 * card-management path as the WEBVIEW_URL extra. initData hands the layout's WebView to the base
 * class and builds it. initWebView registers a JavaScript bridge, shows a loading dialog and
 * installs a client that dismisses the dialog when the page finishes or an HTTP error arrives.
 * After each finished load, the base web parameters are pushed into the page through
 * fetchAppParam. onCreate hides the toolbar and makes the status bar transparent.
 */
package com.a4x.payment.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.view.WindowCompat
import com.a4x.payment.PayJsBridge
import com.a4x.payment.PayOprationHelper
import com.a4x.payment.R
import com.belvovia.common.utils.LogUtils
import com.ai.addxbase.mvvm.BaseWebViewActivity
import com.alibaba.fastjson.JSON

class RemovePayCardWebViewActivity : BaseWebViewActivity() {

    override fun getLayoutId2(): Int {
        return R.layout.activity_remove_paycard_webview
    }

    override fun initData() {
        val mWebView: WebView = findViewById(R.id.webview)
        // The base class's webView must be set before initWebView, because its super call and
        // every later step use it.
        webView = mWebView
        initWebView()
    }

    override fun getToolBarTitle(): String  = ""

    override fun hideStatesBar() {
        // These steps draw the content behind a transparent status bar and switch the bar's icons
        // to the dark style used over light backgrounds.
        window.statusBarColor = Color.TRANSPARENT
        WindowCompat.setDecorFitsSystemWindows(window, false)

        val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
        windowInsetsController.isAppearanceLightStatusBars = true
    }

    @SuppressLint("JavascriptInterface")
    override fun initWebView() {
        super.initWebView()
        webView.isHorizontalScrollBarEnabled = false
        // The dialog stays open until onPageFinished or onReceivedHttpError dismisses it.
        showLoadingDialog()
        // Page scripts reach PayJsBridge under the global name android.
        webView.addJavascriptInterface(PayJsBridge(), "android")

        webViewClient = object : WebViewClient() {
            override fun onPageCommitVisible(view: WebView?, url: String?) {
                super.onPageCommitVisible(view, url)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                dismissLoadingDialog()
                // This runs on every finished load, so each page, including a retried one,
                // receives the parameters again; both arguments to webBaseParams are null here.
                val webViewBasePrams = JSON.toJSONString(BaseWebViewActivity.webBaseParams(null, null))
                LogUtils.d(tag, "webViewBasePrams  = $webViewBasePrams")
                webView.loadUrl("javascript:fetchAppParam('$webViewBasePrams')")
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, webResponse: WebResourceResponse?) {
                super.onReceivedHttpError(view, request, webResponse)
                LogUtils.e(tag, "HTTP Error: ${webResponse?.statusCode} ${request?.url}")
                dismissLoadingDialog()
                // Only a failure whose request URL ends with the card-management path
                // gets the retry dialog. A null request gives the string "null", which never
                // matches, so other failures are only logged.
                if (request?.url.toString().endsWith("payment/#/card-management")) {
                    PayOprationHelper.showErrorNetPay(this@RemovePayCardWebViewActivity) {
                        it.dismiss()
                        // The retry reloads the same path that start puts in the extra.
                        webView.loadUrl("payment/#/card-management")
                    }
                }
            }
        }

        LogUtils.d(tag, "webview url :$webViewUrl")
        webView.webViewClient = webViewClient
        // With no URL the page never loads, so the loading dialog shown above stays open.
        webViewUrl?.let { webView.loadUrl(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Styling happens after super.onCreate has set up the window and toolbar.
        myToolBar.visibility = View.GONE
        hideStatesBar()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after the base teardown, on every destroy.
        PayCardWebViewActivity.preBuildWebView()
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, RemovePayCardWebViewActivity::class.java)
            intent.putExtra("WEBVIEW_URL", "payment/#/card-management")
            context.startActivity(intent)
        }


    }
}
