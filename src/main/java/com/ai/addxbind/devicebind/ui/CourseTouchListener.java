package com.ai.addxbind.devicebind.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of the course page's WebView: each touch goes to
 * BindDeviceCourseActivity.handleTouch, which reveals the bind button after enough scrolling.
 * The touch is not consumed, so the WebView still scrolls.
 */
final class CourseTouchListener implements View.OnTouchListener {
    final BindDeviceCourseActivity activity;
    final int kind;

    CourseTouchListener(BindDeviceCourseActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        BindDeviceCourseActivity.handleTouch(activity, event);
        return false;
    }
}
