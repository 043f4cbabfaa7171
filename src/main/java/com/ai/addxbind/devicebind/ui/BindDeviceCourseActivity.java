/*
 * Shows a device setup tutorial in a WebView and reveals a go-to-bind button once the user has
 * scrolled far enough. On one branch it loads a fixed page with zoom and a wide viewport.
 * Otherwise it shows a loading dialog and starts FeedbackCore initialization, and
 * CourseUrlCallback then builds a localized page from the "requestid" extra. CourseWebChromeClient
 * attaches a touch listener once loading reaches 100.
 */
package com.ai.addxbind.devicebind.ui;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;

import androidx.annotation.Nullable;

import com.a4x.ble.utils.Logger;
import com.belvovia.common.utils.ViewUtils;
import com.ai.addxbase.mvvm.BaseToolBarActivity;
import com.ai.addxbase.util.AppFuntionHelper;
import com.ai.addxbind.R;
import com.ai.addxbind.devicebind.view.ScrollWebView;
import com.ai.feedbackcore.FeedbackCore;

public class BindDeviceCourseActivity extends BaseToolBarActivity {

    public final static int ZERO_INDEX = 0;

    /**
     * Package-visible so the course callback and client classes can reach it directly; it is null
     * until onCreate runs.
     */
    ScrollWebView webView;
    /**
     * Accumulated upward drag distance in pixels, never below zero; only ACTION_UP in handleTouch
     * changes it.
     */
    private float scrollOffset = 0f;
    /**
     * Y position of the most recent ACTION_DOWN, used as the start of the next drag.
     */
    private float touchStartY = 0f;


    @Override
    protected final int getLayoutResId() {
        return R.layout.activity_bind_device_course;
    }

    @Override
    public String getToolBarTitle() {
        return "";
    }

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new CourseWebViewClient(this));
        webView.setWebChromeClient(new CourseWebChromeClient(this));

        if (AppFuntionHelper.isItron()) {
            WebSettings settings = webView.getSettings();
            settings.setUseWideViewPort(true);
            // 支持缩放
            settings.setSupportZoom(true);
            // 设置内置的缩放控件
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(false);
            // 自适应屏幕
            settings.setLoadWithOverviewMode(true);
            // Replaces the CourseWebViewClient set above, so pages on this branch never receive
            // the header-hiding style injection.
            webView.setWebViewClient(new NoRedirectWebViewClient());
            webView.loadUrl("https://faq.helpcenter.example/nz/en/articles002");
        } else {
            // Passed on as a page path, not a full URL; if it is empty, no page loads and the
            // dialog is simply dismissed.
            String deviceApId = getIntent().getStringExtra("requestid");
            // CourseUrlCallback dismisses this in both onError and onSuccess, so the dialog cannot
            // stay up after a reply.
            showLoadingDialog();
            FeedbackCore.getInstance().initZendeskWithAuth(false,new CourseUrlCallback(this, deviceApId));
        }
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        // Frees the WebView when the activity goes away; webView is assigned in onCreate.
        ViewUtils.INSTANCE.releaseWebview(webView);
    }

    // 处理触摸事件的方法
    public static void handleTouch(BindDeviceCourseActivity activity, MotionEvent event) {
        // 触摸反馈处理
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.touchStartY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // An upward drag makes start minus end positive: down at 400 and up at 300 adds 100,
            // while a downward drag subtracts.
            activity.scrollOffset = activity.scrollOffset + (activity.touchStartY - event.getY());
            // Clamped so that dragging down at the top cannot build up a negative offset that
            // later upward drags would have to cancel.
            activity.scrollOffset = activity.scrollOffset < 0 ? 0 : activity.scrollOffset;
            Logger.Companion.e("BindDeviceCourseActivity", "mWebView--onTouch-->" + activity.scrollOffset);
            // 滑动距离足够后显示去绑定按钮
            if (activity.scrollOffset > 50) {
                // Runs on every ACTION_UP past the threshold, so the listener is set again each
                // time. Drags of 30 and 25 pixels, 55 in total, are enough to reveal the button.
                View tobind = activity.findViewById(R.id.tobind);
                tobind.setVisibility(View.VISIBLE);
                tobind.setOnClickListener(new MultiTargetClickListener(activity, 4));
            }
        }
    }
}
