/*
 * WebViewClient whose shouldOverrideUrlLoading always returns false, so every link opens inside
 * the same WebView; unlike CourseWebViewClient, it injects no styles.
 */
package com.ai.addxbind.devicebind.ui;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class NoRedirectWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        return false;
    }

    public NoRedirectWebViewClient() {
    }
}
