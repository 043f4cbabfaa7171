/*
 * Waits for a view's next global layout pass, then passes the view to
 * FeatureTourHelper.showInternal exactly once. The listener unregisters itself on its first
 * callback. If the view is not yet attached and laid out, the show is deferred with view.post to a
 * later turn of the UI message loop.
 */
package com.ai.guard.vicohome.weiget.feature;

import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Has effect only once it is registered as a global layout listener on the view's
 * ViewTreeObserver.
 */
public final class ViewLayoutWaiter implements ViewTreeObserver.OnGlobalLayoutListener {
    final View view;
    final FeatureTourHelper helper;

    ViewLayoutWaiter(FeatureTourHelper helper, View view) {
        this.view = view;
        this.helper = helper;
    }

    @Override
    public void onGlobalLayout() {
        // 移除监听器
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // 确保视图已准备好
        if (view.isAttachedToWindow() && view.isLaidOut()) {
            Log.d("FeatureTourHelper", "View laid out, showing");
            helper.showInternal(view);
        } else {
            Log.d("FeatureTourHelper", "View not ready, posting delayed show");
            // 如果视图没准备好，使用post再次尝试
            view.post(() -> {

                // The posted retry calls showInternal without checking attachment again, so at
                // most one deferral happens here.
                helper.showInternal(view);
            });
        }
    }
}
