/*
 * Keeps navigation inside the tutorial WebView and injects a style element that hides the page's
 * .header and .foot-container elements.
 */
package com.ai.addxbind.devicebind.ui;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class CourseWebViewClient extends WebViewClient {
    final BindDeviceCourseActivity activity;

    CourseWebViewClient(BindDeviceCourseActivity bindDeviceCourseActivity) {
        this.activity = bindDeviceCourseActivity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        return false;
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        // Injected both when the page starts and when it finishes, so the rule is applied even if
        // the document head is not ready at the start. Each run appends another identical style
        // element, which changes nothing visible.
        this.activity.webView.evaluateJavascript("(function() { var style = document.createElement('style');style.innerHTML = '.header { display: none; } .foot-container { display: none; }';document.head.appendChild(style);})();", null);
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        this.activity.webView.evaluateJavascript("(function() { var style = document.createElement('style');style.innerHTML = '.header { display: none; } .foot-container { display: none; }';document.head.appendChild(style);})();", null);
    }
}
