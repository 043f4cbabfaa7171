/*
 * Supplies a custom pull-to-refresh header that shows a circular progress bar while the user pulls
 * and a ripple view in another state. It inflates its own layout into itself and looks up both
 * views by id in the constructor. onPullImpl turns the pull fraction into progress and shows the
 * bar. releaseToRefreshImpl swaps back to the ripple, and the other overrides do nothing.
 */
package com.ai.guard.vicohome.weiget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;

import com.ai.addxbase.view.refreshview.CircleProgressBar;
import com.ai.addxbase.view.refreshview.RippleView;
import com.ai.guard.vicohome.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

public class CustomerRotateLayout extends LoadingLayout {
    private final CircleProgressBar progressBar;
    private final RippleView ripple;

    public CustomerRotateLayout(Context context, PullToRefreshBase.Mode mode,
            PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);
        progressBar = (CircleProgressBar) findViewById(R.id.pull_to_refresh_cpb);
        ripple = (RippleView) findViewById(R.id.pull_to_refresh_ripple);
    }

    @Override
    protected final void inflateContent(Context context) {
        // Inflating with this as the parent attaches the header's children, including the progress
        // bar and the ripple, directly to this layout.
        LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_verical_head, this);
    }

    @Override
    protected final void onPullImpl(float scaleOfLayout) {
        // The scale maps linearly: 0.5 gives 50 and 0.256 truncates to 25. Values above 1 give
        // more than 100 and are passed on unchanged.
        int progress = (int) (100 * scaleOfLayout);
        progressBar.setProgress(progress);
        ripple.setVisibility(INVISIBLE);
        progressBar.setVisibility(VISIBLE);

    }

    @Override
    protected final void onLoadingDrawableSet(Drawable imageDrawable) {

    }

    @Override
    protected final void pullToRefreshImpl() {

    }

    @Override
    protected final void refreshingImpl() {
    }

    // 显示水波纹，隐藏进度条
    @Override
    protected final void releaseToRefreshImpl() {
        ripple.setVisibility(VISIBLE);
        progressBar.setVisibility(INVISIBLE);
    }

    @Override
    protected final void resetImpl() {

    }

    @Override
    protected int getDefaultDrawableResId() {
        return R.drawable.default_ptr_rotate;
    }
}
