/*
 * Watches the shared payment WebView's load events and keeps the companion flags of
 * PayCardWebViewActivity in step with them. onPageStarted clears the flags. The first finished
 * load of a main-page route then sends the app's base parameters to the page, sets the finish flag
 * and calls the callback. When a main-page route fails, the callback is scheduled after 200 ms.
 * Google Pay links are sent to an external browser.
 */
package com.a4x.payment.activity

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.belvovia.common.utils.LogUtils
import com.ai.addxbase.mvvm.BaseWebViewActivity
import com.ai.addxbase.util.AppUtils
import com.alibaba.fastjson.JSON

internal class PayWebViewClient(val callback: () -> Unit) : WebViewClient() {

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        // Only failures of the main-page routes are handled. A null request gives the text "null",
        // which never matches.
        if (PayCardWebViewActivity.isPageUrl(request?.url.toString())) {
            LogUtils.e("PayCardWebViewActivity", "Error: ${error?.description}, Code: ${error?.errorCode}")
            // The callback runs 200 ms later on the main thread. It does not reload the page.
            AppUtils.mainHandler.postDelayed({
                callback()
            }, 200)
        }
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        super.onReceivedHttpError(view, request, errorResponse)
        if (PayCardWebViewActivity.isPageUrl(request?.url.toString())) {
            LogUtils.e("PayCardWebViewActivity", "HTTP Error: ${errorResponse?.statusCode} ${request?.url}")
            AppUtils.mainHandler.postDelayed({
                callback()
            }, 200)
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        LogUtils.d("PayCardWebViewActivity", "onPageStarted")
        // Clearing mainPageLoaded here lets onPageFinished handle the next main-page load.
        PayCardWebViewActivity.preBuildWebViewError = false
        PayCardWebViewActivity.mainPageLoaded = false
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // The identity check skips views that a later preBuildWebView call has already replaced.
        // The mainPageLoaded check limits the handling to once per load.
        if (view === PayCardWebViewActivity.preBuildWebView && PayCardWebViewActivity.isPageUrl(url) && !PayCardWebViewActivity.mainPageLoaded) {
            PayCardWebViewActivity.mainPageLoaded = true
            val webViewBasePrams = BaseWebViewActivity.webBaseParams(null, null)
            val webViewBasePramsJson = JSON.toJSONString(webViewBasePrams)
            LogUtils.d("PayCardWebViewActivity", "webViewBasePrams  = $webViewBasePramsJson")
            // Hands the base parameters to the page as JSON through fetchAppParam before the page
            // is marked finished.
            PayCardWebViewActivity.preBuildWebView.loadUrl("javascript:fetchAppParam('${webViewBasePramsJson}')")
            PayCardWebViewActivity.preBuildWebViewFinish=true
            callback()
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val url = request?.url?.toString() ?: return false
        LogUtils.d("PayCardWebViewActivity", "url = $url")
        return when {
            // Returning true stops the WebView from loading Google Pay URLs itself and opens them
            // externally instead. Every other URL falls through to the default behaviour.
            url.contains("pay.google.com/") -> {
                PayCardWebViewActivity.openExternalBrowser(url)
                true
            }
            else -> super.shouldOverrideUrlLoading(view, request)
        }
    }
}
