// Stand-in for Android-PullToRefresh (com.github.chrisbanes.pulltorefresh, the fork the app calls), served only as an apklib: the header or footer shown while pulling.
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * The fork lets a subclass build its own content (inflateContent); the default content,
 * built in code, is an image, a progress bar and a label. The state hooks of the fork are:
 * pullToRefreshImpl pull to refresh, refreshingImpl refreshing,
 * releaseToRefreshImpl release to refresh, resetImpl reset.
 */
public abstract class LoadingLayout extends FrameLayout implements ILoadingLayout {
    protected final PullToRefreshBase.Mode mMode;
    protected final PullToRefreshBase.Orientation mScrollDirection;
    protected ImageView mHeaderImage;
    protected ProgressBar mHeaderProgress;
    private TextView mHeaderText;
    private TextView mSubHeaderText;

    private CharSequence mPullLabel = "Pull to refresh";
    private CharSequence mRefreshingLabel = "Loading…";
    private CharSequence mReleaseLabel = "Release to refresh";

    public LoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context);
        mMode = mode;
        mScrollDirection = scrollDirection;
        inflateContent(context);
        Drawable drawable = null;
        int resId = getDefaultDrawableResId();
        if (resId != 0) {
            try {
                drawable = context.getDrawable(resId);
            } catch (Resources.NotFoundException e) {
                drawable = null;
            }
        }
        if (drawable != null && mHeaderImage != null) mHeaderImage.setImageDrawable(drawable);
        onLoadingDrawableSet(drawable);
        reset();
    }

    /** Builds the content: by default an image (or progress bar) beside a label. */
    protected void inflateContent(Context context) {
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout inner = new LinearLayout(context);
        inner.setGravity(Gravity.CENTER);
        inner.setPadding(pad, pad, pad, pad);
        FrameLayout icon = new FrameLayout(context);
        mHeaderImage = new ImageView(context);
        mHeaderProgress = new ProgressBar(context);
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        icon.addView(mHeaderImage, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        icon.addView(mHeaderProgress, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        inner.addView(icon);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(pad / 2, 0, 0, 0);
        mHeaderText = new TextView(context);
        texts.addView(mHeaderText);
        mSubHeaderText = new TextView(context);
        mSubHeaderText.setVisibility(View.GONE);
        texts.addView(mSubHeaderText);
        inner.addView(texts);
        addView(inner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                mMode == PullToRefreshBase.Mode.PULL_FROM_END ? Gravity.TOP : Gravity.BOTTOM));
    }

    /** The height (or width, horizontally) that the pull must pass to refresh. */
    public final int getContentSize() {
        if (getMeasuredHeight() == 0) measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return mScrollDirection == PullToRefreshBase.Orientation.HORIZONTAL ? getMeasuredWidth() : getMeasuredHeight();
    }

    public final void onPull(float scaleOfLayout) {
        onPullImpl(scaleOfLayout);
    }

    public final void pullToRefresh() {
        setLabel(mPullLabel);
        pullToRefreshImpl();
    }

    public final void refreshing() {
        setLabel(mRefreshingLabel);
        if (mHeaderProgress != null) mHeaderProgress.setVisibility(View.VISIBLE);
        if (mHeaderImage != null) mHeaderImage.setVisibility(View.INVISIBLE);
        refreshingImpl();
    }

    public final void releaseToRefresh() {
        setLabel(mReleaseLabel);
        releaseToRefreshImpl();
    }

    public final void reset() {
        setLabel(mPullLabel);
        if (mHeaderProgress != null) mHeaderProgress.setVisibility(View.GONE);
        if (mHeaderImage != null) mHeaderImage.setVisibility(View.VISIBLE);
        resetImpl();
    }

    private void setLabel(CharSequence label) {
        if (mHeaderText != null) mHeaderText.setText(label);
    }

    /** Shown under the label; blank hides it. */
    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        if (mSubHeaderText == null) return;
        mSubHeaderText.setText(label);
        mSubHeaderText.setVisibility(label == null || label.toString().trim().isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        mRefreshingLabel = refreshingLabel;
    }

    @Override
    public void setAllLabelSpace() {
        mPullLabel = " ";
        mRefreshingLabel = " ";
        mReleaseLabel = " ";
        setLabel(" ");
    }

    /** The drawable shown by default, 0 for none. */
    protected abstract int getDefaultDrawableResId();

    protected abstract void onLoadingDrawableSet(Drawable imageDrawable);

    protected abstract void onPullImpl(float scaleOfLayout);

    /** Pull to refresh. */
    protected abstract void pullToRefreshImpl();

    /** Refreshing. */
    protected abstract void refreshingImpl();

    /** Release to refresh. */
    protected abstract void releaseToRefreshImpl();

    /** Reset. */
    protected abstract void resetImpl();
}
