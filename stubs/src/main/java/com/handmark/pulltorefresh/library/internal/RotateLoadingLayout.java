// Stand-in for Android-PullToRefresh (com.github.chrisbanes.pulltorefresh, the fork the app calls), served only as an apklib: a loading layout whose ring turns with the pull.
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class RotateLoadingLayout extends LoadingLayout {
    public RotateLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);
    }

    /**
     * Returns 0, so a ring is drawn; the library's class returns its rotate drawable.
     */
    @Override
    protected int getDefaultDrawableResId() {
        return 0;
    }

    /** Without a drawable, a plain open ring. */
    @Override
    protected void onLoadingDrawableSet(Drawable imageDrawable) {
        if (imageDrawable == null && mHeaderImage != null) {
            GradientDrawable ring = new GradientDrawable();
            ring.setShape(GradientDrawable.OVAL);
            ring.setStroke((int) (2 * getResources().getDisplayMetrics().density), 0xFF888888, 6f, 4f);
            mHeaderImage.setImageDrawable(ring);
        }
    }

    @Override
    protected void onPullImpl(float scaleOfLayout) {
        if (mHeaderImage != null) mHeaderImage.setRotation(scaleOfLayout * 90f);
    }

    @Override
    protected void pullToRefreshImpl() {
    }

    /**
     * Empty here; the library's class spins the header image while refreshing.
     */
    @Override
    protected void refreshingImpl() {
    }

    @Override
    protected void releaseToRefreshImpl() {
    }

    @Override
    protected void resetImpl() {
        if (mHeaderImage != null) mHeaderImage.setRotation(0f);
    }
}
