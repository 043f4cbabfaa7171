// Stand-in for Android-PullToRefresh (com.github.chrisbanes.pulltorefresh, the fork the app calls), served only as an apklib: a loading layout whose arrow flips when a release will refresh.
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class FlipLoadingLayout extends LoadingLayout {
    public FlipLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);
    }

    @Override
    protected int getDefaultDrawableResId() {
        return 0;
    }

    /** Without a drawable, a plain bar standing for the arrow. */
    @Override
    protected void onLoadingDrawableSet(Drawable imageDrawable) {
        if (imageDrawable == null && mHeaderImage != null) {
            GradientDrawable bar = new GradientDrawable();
            bar.setColor(Color.GRAY);
            bar.setSize(4, 24);
            mHeaderImage.setImageDrawable(bar);
        }
    }

    @Override
    protected void onPullImpl(float scaleOfLayout) {
    }

    @Override
    protected void pullToRefreshImpl() {
        if (mHeaderImage != null) mHeaderImage.animate().rotation(baseRotation()).setDuration(150).start();
    }

    @Override
    protected void refreshingImpl() {
        if (mHeaderImage != null) mHeaderImage.clearAnimation();
    }

    @Override
    protected void releaseToRefreshImpl() {
        if (mHeaderImage != null) mHeaderImage.animate().rotation(baseRotation() + 180f).setDuration(150).start();
    }

    @Override
    protected void resetImpl() {
        if (mHeaderImage != null) mHeaderImage.setRotation(baseRotation());
    }

    /** The arrow points away from the content: down for the header, up for the footer. */
    private float baseRotation() {
        return mMode == PullToRefreshBase.Mode.PULL_FROM_END ? 180f : 0f;
    }
}
