package com.a4x.payment.activity

import android.webkit.PermissionRequest
import android.webkit.WebChromeClient

/**
 * Chrome client of the pre-built AI agent page: the page's microphone request is granted when the
 * app holds the permission, otherwise it waits for the app's own permission prompt.
 */
class AiBotWebChromeClient : WebChromeClient() {
    override fun onPermissionRequest(request: PermissionRequest?) {
        AiBotWebViewActivity.handlePermissionRequest(request)
    }
}
