/*
 * WebView that reports each scroll step to an optional listener as a change in position, not as
 * absolute offsets.
 */
package com.ai.addxbind.devicebind.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ScrollWebView extends WebView {
    private ScrollListener scrollCallback;

    public ScrollListener getOnScrollChangedCallback() {
        return scrollCallback;
    }

    public void setOnScrollChangedCallback(ScrollListener mScrollCallback) {
        this.scrollCallback = mScrollCallback;
    }

    public ScrollWebView(Context context) {
        super(context);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected final void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The platform's own scroll handling runs before the listener is told.
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        if (scrollCallback != null) {
            // Deltas are new minus old: scrolling from y 100 to 140 gives dy 40, and scrolling
            // back gives -40. With no listener set, nothing is reported.
            scrollCallback.onScroll(scrollX - oldScrollX, scrollY - oldScrollY);
        }
    }

    public interface ScrollListener {
        void onScroll(int dx, int dy);
    }
}
