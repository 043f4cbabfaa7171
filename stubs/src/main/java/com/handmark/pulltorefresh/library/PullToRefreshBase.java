// Stand-in for Android-PullToRefresh (com.github.chrisbanes.pulltorefresh, the fork the app calls), served only as an apklib: a view that refreshes when pulled past its edge.
package com.handmark.pulltorefresh.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.internal.FlipLoadingLayout;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.handmark.pulltorefresh.library.internal.RotateLoadingLayout;

/**
 * Holds the refreshable view between a header and a footer loading layout, both scrolled out of
 * sight. When the view is at its start (or end) and the user drags further, the header (footer)
 * comes in; released past its height, the view refreshes and the listener is called. The style of the
 * loading layouts comes from the "ptrAnimationStyle" attribute (rotate, flip or customer), the mode
 * from "ptrMode".
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    private static final float FRICTION = 2.0f;
    private static final int SCROLL_DURATION = 200;
    private static final String AUTO_NS = "http://schemas.android.com/apk/res-auto";

    /** The style of the loading layouts, as createLoadingLayout reads it. */
    protected AnimationStyle mLoadingAnimationStyle = AnimationStyle.ROTATE;

    private Mode mode = Mode.PULL_FROM_START;
    private Mode currentMode = Mode.PULL_FROM_START;
    private State state = State.RESET;
    private T refreshableView;
    private FrameLayout refreshableViewWrapper;
    private LoadingLayout headerLayout;
    private LoadingLayout footerLayout;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private ValueAnimator scroller;

    private final int touchSlop;
    private boolean beingDragged;
    private float lastMotionX, lastMotionY, initialMotionX, initialMotionY;

    public PullToRefreshBase(Context context) {
        this(context, (AttributeSet) null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (attrs != null) {
            String style = attrs.getAttributeValue(AUTO_NS, "ptrAnimationStyle");
            if (style != null) mLoadingAnimationStyle = AnimationStyle.parse(style);
            String m = attrs.getAttributeValue(AUTO_NS, "ptrMode");
            if (m != null) mode = Mode.parse(m);
        }
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context, mode, AnimationStyle.ROTATE);
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.mode = mode;
        this.mLoadingAnimationStyle = animStyle;
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? HORIZONTAL : VERTICAL);
        setGravity(Gravity.CENTER);
        refreshableView = createRefreshableView(context, attrs);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        super.addView(refreshableViewWrapper, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The empty attribute list passes the loading layouts no PullToRefresh styling, such as
        // header background, text colours or drawable. Real Android-PullToRefresh obtains its own
        // styleable attributes here and hands them on. It also reads settings such as
        // ptrShowIndicator and ptrScrollingWhileRefreshingEnabled from them, which this stub never
        // reads.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[0]);
        headerLayout = createLoadingLayout(context, Mode.PULL_FROM_START, a);
        footerLayout = createLoadingLayout(context, Mode.PULL_FROM_END, a);
        a.recycle();
        updateUIForMode();
    }

    /** Children given in layout XML go into the refreshable view. */
    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        if (refreshableView instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) refreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    // ---- what subclasses give

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    protected LoadingLayout createLoadingLayout(Context context, Mode mode, TypedArray attrs) {
        if (mLoadingAnimationStyle == AnimationStyle.FLIP) {
            return new FlipLoadingLayout(context, mode, getPullToRefreshScrollDirection(), attrs);
        }
        return new RotateLoadingLayout(context, mode, getPullToRefreshScrollDirection(), attrs);
    }

    // ---- public API

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        if (mode != this.mode) {
            this.mode = mode;
            updateUIForMode();
        }
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                headerLayout.setLastUpdatedLabel(label);
                footerLayout.setLastUpdatedLabel(label);
            }

            @Override
            public void setRefreshingLabel(CharSequence refreshingLabel) {
                headerLayout.setRefreshingLabel(refreshingLabel);
                footerLayout.setRefreshingLabel(refreshingLabel);
            }

            @Override
            public void setAllLabelSpace() {
                headerLayout.setAllLabelSpace();
                footerLayout.setAllLabelSpace();
            }
        };
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public final boolean isRefreshing() {
        return state == State.REFRESHING || state == State.MANUAL_REFRESHING;
    }

    /** Shows the header and refreshes, as if the user had pulled; the listener is called. */
    public final void setRefreshing() {
        setRefreshing(true);
    }

    public final void setRefreshing(boolean doScroll) {
        if (!isRefreshing()) setState(State.MANUAL_REFRESHING, doScroll);
    }

    /** Ends the refresh; the header scrolls away. */
    public final void onRefreshComplete() {
        if (isRefreshing()) setState(State.RESET, true);
    }

    /** Ends the refresh; the header is hidden at once. */
    public final void onRefreshCompleteNoAnim() {
        if (isRefreshing()) setState(State.RESET, false);
    }

    // ---- states

    private void setState(State newState, boolean animate) {
        state = newState;
        LoadingLayout layout = currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
        switch (newState) {
            case RESET:
                beingDragged = false;
                headerLayout.reset();
                footerLayout.reset();
                scrollHeaderTo(0, animate, null);
                break;
            case PULL_TO_REFRESH:
                layout.pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                layout.releaseToRefresh();
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                if (newState == State.MANUAL_REFRESHING) {
                    // MANUAL_REFRESH_ONLY falls to PULL_FROM_START here, so a manual refresh in
                    // that mode scrolls toward the header, which that mode never adds. The library
                    // keeps MANUAL_REFRESH_ONLY as the current mode and scrolls its footer into
                    // view.
                    currentMode = mode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
                    layout = currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
                }
                layout.refreshing();
                int target = currentMode == Mode.PULL_FROM_END ? layout.getContentSize() : -layout.getContentSize();
                if (animate) scrollHeaderTo(target, true, this::callRefreshListener);
                else {
                    // Without animation this stub still jumps the loading layout into view before
                    // calling the listener. The library calls the listener at once and leaves the
                    // scroll where it is.
                    scrollHeaderTo(target, false, null);
                    callRefreshListener();
                }
                break;
        }
    }

    private void callRefreshListener() {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (currentMode == Mode.PULL_FROM_END) onRefreshListener2.onPullUpToRefresh(this);
            else onRefreshListener2.onPullDownToRefresh(this);
        }
    }

    private void updateUIForMode() {
        if (headerLayout.getParent() == this) removeView(headerLayout);
        if (footerLayout.getParent() == this) removeView(footerLayout);
        if (mode.showHeaderLoadingLayout()) super.addView(headerLayout, 0, loadingLayoutParams());
        if (mode.showFooterLoadingLayout()) super.addView(footerLayout, -1, loadingLayoutParams());
        refreshLoadingViewsSize();
        currentMode = mode != Mode.BOTH ? mode : Mode.PULL_FROM_START;
    }

    private LayoutParams loadingLayoutParams() {
        return getPullToRefreshScrollDirection() == Orientation.HORIZONTAL
                ? new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
                : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /** Pads the loading layouts out of sight and sizes the wrapper to this view. */
    private void refreshLoadingViewsSize() {
        // The stub pads by each layout's content size and leaves the layouts at their own size.
        // The library sets the header and footer to 1.2 times the maximum pull (the view's height
        // or width divided by FRICTION) and pads by that amount.
        int header = mode.showHeaderLoadingLayout() ? headerLayout.getContentSize() : 0;
        int footer = mode.showFooterLoadingLayout() ? footerLayout.getContentSize() : 0;
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            setPadding(-header, getPaddingTop(), -footer, getPaddingBottom());
        } else {
            setPadding(getPaddingLeft(), -header, getPaddingRight(), -footer);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(() -> {
            refreshLoadingViewsSize();
            LayoutParams lp = (LayoutParams) refreshableViewWrapper.getLayoutParams();
            if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
                if (lp.width != w) {
                    lp.width = w;
                    refreshableViewWrapper.requestLayout();
                }
            } else if (lp.height != h) {
                lp.height = h;
                refreshableViewWrapper.requestLayout();
            }
        });
    }

    private void setHeaderScroll(int value) {
        // This stub scrolls to any value. The library clamps the value to plus or minus the
        // maximum pull (the view's size divided by FRICTION). It also hides whichever loading
        // layout is on the side not being pulled.
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) scrollTo(value, 0);
        else scrollTo(0, value);
    }

    private int headerScroll() {
        return getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? getScrollX() : getScrollY();
    }

    private void scrollHeaderTo(int target, boolean animate, Runnable done) {
        if (scroller != null) scroller.cancel();
        int from = headerScroll();
        if (!animate || from == target) {
            setHeaderScroll(target);
            if (done != null) done.run();
            return;
        }
        scroller = ValueAnimator.ofInt(from, target).setDuration(SCROLL_DURATION);
        scroller.addUpdateListener(a -> setHeaderScroll((Integer) a.getAnimatedValue()));
        scroller.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && done != null) done.run();
            }
        });
        scroller.start();
    }

    // ---- touches

    private boolean isReadyForPull() {
        switch (mode) {
            case PULL_FROM_START:
                return isReadyForPullStart();
            case PULL_FROM_END:
                return isReadyForPullEnd();
            case BOTH:
                return isReadyForPullStart() || isReadyForPullEnd();
            default:
                return false;
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mode.permitsPullToRefresh()) return false;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            beingDragged = false;
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && beingDragged) return true;
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                if (isRefreshing()) return true;
                if (!isReadyForPull()) break;
                boolean horizontal = getPullToRefreshScrollDirection() == Orientation.HORIZONTAL;
                float diff = horizontal ? event.getX() - lastMotionX : event.getY() - lastMotionY;
                float other = horizontal ? event.getY() - lastMotionY : event.getX() - lastMotionX;
                if (Math.abs(diff) > touchSlop && Math.abs(diff) > Math.abs(other)) {
                    if (mode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart()) {
                        beingDragged = true;
                        currentMode = Mode.PULL_FROM_START;
                    } else if (mode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd()) {
                        beingDragged = true;
                        currentMode = Mode.PULL_FROM_END;
                    }
                    if (beingDragged) {
                        lastMotionX = event.getX();
                        lastMotionY = event.getY();
                    }
                }
                break;
            }
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    lastMotionX = initialMotionX = event.getX();
                    lastMotionY = initialMotionY = event.getY();
                    beingDragged = false;
                }
                break;
        }
        return beingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!mode.permitsPullToRefresh()) return false;
        if (isRefreshing()) return true;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    lastMotionX = initialMotionX = event.getX();
                    lastMotionY = initialMotionY = event.getY();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (beingDragged) {
                    lastMotionX = event.getX();
                    lastMotionY = event.getY();
                    pullEvent();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (beingDragged) {
                    beingDragged = false;
                    if (state == State.RELEASE_TO_REFRESH && (onRefreshListener != null || onRefreshListener2 != null)) {
                        setState(State.REFRESHING, true);
                    } else {
                        setState(State.RESET, true);
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    /** Moves the loading layout with the finger and tells it how far it is pulled. */
    private void pullEvent() {
        boolean horizontal = getPullToRefreshScrollDirection() == Orientation.HORIZONTAL;
        float initial = horizontal ? initialMotionX : initialMotionY;
        float last = horizontal ? lastMotionX : lastMotionY;
        int value;
        LoadingLayout layout;
        if (currentMode == Mode.PULL_FROM_END) {
            value = Math.round(Math.max(initial - last, 0) / FRICTION);
            layout = footerLayout;
        } else {
            value = Math.round(Math.min(initial - last, 0) / FRICTION);
            layout = headerLayout;
        }
        setHeaderScroll(value);
        int size = layout.getContentSize();
        if (value != 0 && size > 0) {
            layout.onPull(Math.abs(value) / (float) size);
            if (state != State.PULL_TO_REFRESH && size >= Math.abs(value)) {
                setState(State.PULL_TO_REFRESH, true);
            } else if (state == State.PULL_TO_REFRESH && size < Math.abs(value)) {
                setState(State.RELEASE_TO_REFRESH, true);
            }
        }
    }

    // ---- types

    private enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING
    }

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        /** From the "ptrMode" attribute: its name or its value. */
        static Mode parse(String value) {
            switch (value) {
                case "disabled": case "0x0": case "0": return DISABLED;
                case "pullFromEnd": case "pullUpFromBottom": case "0x2": case "2": return PULL_FROM_END;
                case "both": case "0x3": case "3": return BOTH;
                case "manualOnly": case "0x4": case "4": return MANUAL_REFRESH_ONLY;
                default: return PULL_FROM_START;
            }
        }

        boolean permitsPullToRefresh() {
            return this != DISABLED && this != MANUAL_REFRESH_ONLY;
        }

        public boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        public boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
        }
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    public enum AnimationStyle {
        ROTATE, FLIP, CUSTOMER;

        /** From the "ptrAnimationStyle" attribute: its name or its value. */
        static AnimationStyle parse(String value) {
            switch (value) {
                case "flip": case "0x1": case "1": return FLIP;
                case "customer": case "0x2": case "2": return CUSTOMER;
                default: return ROTATE;
            }
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }
}
