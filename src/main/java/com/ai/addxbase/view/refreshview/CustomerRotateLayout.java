/*
 * Loading header for the pull-to-refresh view. It inflates its own layout, fills a
 * CircleProgressBar in step with how far the user has pulled, and swaps it for a RippleView once
 * releasing would start a refresh. The other state callbacks and the loading drawable are left
 * empty, so the ripple stays on screen until the next pull switches back.
 */
package com.ai.addxbase.view.refreshview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import com.ai.addxbase.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

public class CustomerRotateLayout extends LoadingLayout {
    private final CircleProgressBar progressBar;
    private final RippleView rippleView;

    public CustomerRotateLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);
        // These views are found after super returns, so the content from inflateContent must
        // already be in place by then.
        progressBar = findViewById(R.id.pull_to_refresh_cpb);
        rippleView = findViewById(R.id.pull_to_refresh_ripple);
    }

    @Override
    protected final void inflateContent(Context context) {
        LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_verical_head, this);
    }

    @Override
    protected final void onPullImpl(float scaleOfLayout) {
        // The pull scale maps to progress units with no animation, so a scale of 0.5 gives 50.
        progressBar.setProgress((int) (scaleOfLayout * 100));
        rippleView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected final void pullToRefreshImpl() {

    }

    @Override
    protected final void releaseToRefreshImpl() {
        rippleView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    protected final void refreshingImpl() {

    }

    @Override
    protected final void resetImpl() {

    }

    @Override
    protected int getDefaultDrawableResId() {
        return R.drawable.default_ptr_rotate;
    }

    @Override
    protected final void onLoadingDrawableSet(Drawable mLoadingDrawable) {
    }

}
