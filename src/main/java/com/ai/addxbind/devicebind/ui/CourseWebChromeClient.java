/*
 * Logs page console output. When load progress reaches 100, it hides the progress bar and installs
 * a CourseTouchListener on the WebView.
 */
package com.ai.addxbind.devicebind.ui;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.a4x.ble.utils.Logger;
import com.ai.addxbind.R;

final class CourseWebChromeClient extends WebChromeClient {
    final BindDeviceCourseActivity activity;

    CourseWebChromeClient(BindDeviceCourseActivity bindDeviceCourseActivity) {
        this.activity = bindDeviceCourseActivity;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Logger.Companion.d("BindDeviceCourseActivity", "onConsoleMessage--------" + consoleMessage.message());
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public final void onProgressChanged(WebView webView, int i) {
        super.onProgressChanged(webView, i);
        if (i == 100) {
            BindDeviceCourseActivity bindDeviceCourseActivity = this.activity;
            // Progress can reach 100 after the activity has been destroyed; returning here avoids
            // touching its views then.
            if (bindDeviceCourseActivity.isDestroyed()) {
                return;
            }
            // Installed only after loading finishes, so touches made during loading never count;
            // it is replaced if progress reaches 100 more than once.
            bindDeviceCourseActivity.webView.setOnTouchListener(new CourseTouchListener(bindDeviceCourseActivity, 1));
            // 4 is View.INVISIBLE, so the bar still keeps its layout space.
            bindDeviceCourseActivity.findViewById(R.id.pb_loading).setVisibility(4);
        }
    }
}
