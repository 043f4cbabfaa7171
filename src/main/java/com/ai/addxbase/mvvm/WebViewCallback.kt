/*
 * Stores a non-null result as the WebViewActivity's URL and then initializes its web view; null
 * does nothing.
 */
package com.ai.addxbase.mvvm

import com.ai.addxbase.DefaultCallback

class WebViewCallback(private val activity: WebViewActivity) : DefaultCallback<String?>() {
    override fun onSuccess(code: Int, msg: String, result: String?) {
        result?.let {
            activity.webViewUrl = result
            activity.initWebView()
        }
    }
}
