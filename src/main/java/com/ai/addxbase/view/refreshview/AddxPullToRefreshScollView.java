/*
 * Pull-to-refresh scroll view that builds its loading header from the configured animation style,
 * including a CUSTOMER style backed by CustomerRotateLayout. It also offers two calls for driving
 * the view from code.
 */
package com.ai.addxbase.view.refreshview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.internal.FlipLoadingLayout;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.handmark.pulltorefresh.library.internal.RotateLoadingLayout;

public class AddxPullToRefreshScollView extends PullToRefreshScrollView {

    public AddxPullToRefreshScollView(Context context) {
        super(context);
    }

    public AddxPullToRefreshScollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddxPullToRefreshScollView(Context context, Mode mode) {
        super(context, mode);
    }

    public AddxPullToRefreshScollView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }

    /**
     * The method is final, so subclasses cannot change which header is built. The scroll direction
     * passed to each layout comes from the base class.
     */
    @Override
    protected final LoadingLayout createLoadingLayout(Context context, Mode mode, TypedArray attrs) {
        LoadingLayout layout;

        switch (mLoadingAnimationStyle) {
            case FLIP:
                layout = new FlipLoadingLayout(context, mode, getPullToRefreshScrollDirection(), attrs);
                break;
            case CUSTOMER:
                // The CUSTOMER style shows a progress ring while the user pulls and a ripple once
                // releasing would refresh.
                layout = new CustomerRotateLayout(context, mode, getPullToRefreshScrollDirection(), attrs);
                break;
            // Any style other than FLIP or CUSTOMER falls back to the rotating layout.
            default:
                layout = new RotateLoadingLayout(context, mode, getPullToRefreshScrollDirection(), attrs);
                break;
        }

        return layout;
    }

    /** Brings the content back to its top, where a pull starts, before a refresh from code. */
    public void pullToRefresh() {
        // The inner ScrollView scrolls smoothly instead of jumping.
        getRefreshableView().smoothScrollTo(0, 0);
    }

    /** Starts a refresh as if the user had pulled: the header shows and the listener is called. */
    public void refresh() {
        setRefreshing(true);
    }
}
