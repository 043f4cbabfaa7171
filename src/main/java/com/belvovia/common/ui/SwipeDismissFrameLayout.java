/*
 * onInterceptTouchEvent records where the touch began and takes over the gesture once it turns
 * into a rightward horizontal drag. After that, onTouchEvent moves the content with translationX,
 * and finishDrag chooses between sliding the content out and springing it back. The down position,
 * the dragging flag and the velocity tracker are shared by these three methods across one gesture.
 * Listeners are told only after the slide-out animation ends.
 */
package com.belvovia.common.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A frame whose content can be swiped away to the right, like going back. When swiping is on,
 * a horizontal drag moves the content along; released past a third of the width (or flung
 * right) it slides out and the callbacks are told, otherwise it springs back.
 */
public class SwipeDismissFrameLayout extends FrameLayout {
    private static final float DISMISS_FRACTION = 1f / 3f;
    private static final long ANIMATION_MS = 200L;

    /**
     * Told when the content has been swiped off.
     */
    public interface DismissListener {
        void onDismissed(SwipeDismissFrameLayout layout);
    }

    private final List<DismissListener> callbacks = new ArrayList<>();
    private final int touchSlop;
    private final int minFlingVelocity;
    private boolean swipeable;
    private boolean dragging;
    private float downX;
    private float downY;
    /**
     * Created on first use in a gesture and released in finishDrag.
     */
    private VelocityTracker velocityTracker;

    public SwipeDismissFrameLayout(Context context) {
        this(context, null);
    }

    public SwipeDismissFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        // Scaled touch slop and fling velocity follow the screen density. A fling must be 8 times
        // the system minimum to count.
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 8;
    }

    public void addCallback(DismissListener callback) {
        // Null and duplicate listeners are ignored, so each listener is told once per dismiss.
        if (callback != null && !callbacks.contains(callback)) callbacks.add(callback);
    }

    public void setSwipeable(boolean swipeable) {
        this.swipeable = swipeable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With swiping off, events pass through as in a plain FrameLayout.
        if (!swipeable) return super.onInterceptTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because translationX moves this view, and
                // coordinates relative to the view would shift with it during the drag.
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                trackVelocity(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - downX;
                float dy = ev.getRawY() - downY;
                // Only a rightward move that is longer than the slop and more horizontal than
                // vertical starts a drag. For example, with a slop of 16, dx 20 and dy 5 start a
                // drag, while dx 20 and dy 30 leave the gesture to the children.
                if (dx > touchSlop && dx > Math.abs(dy)) {
                    dragging = true;
                    // Stops ancestors such as a scrolling parent from taking the gesture away
                    // while the content is being dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                trackVelocity(ev);
                break;
            default:
                break;
        }
        // Returning true takes the gesture from the children: they get ACTION_CANCEL, and the rest
        // of the events go to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeable) return super.onTouchEvent(ev);
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - downX;
                // A drag can also start here when no child took the down event, so the events came
                // straight to this view without intercept having set dragging.
                if (dragging || dx > touchSlop) {
                    dragging = true;
                    // The value is clamped at 0, so the content cannot be moved left past its
                    // resting place.
                    setTranslationX(Math.max(0f, dx));
                }
                // Every event is consumed, so this view keeps getting the whole gesture.
                return true;
            case MotionEvent.ACTION_UP:
                finishDrag(true);
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture never dismisses. It only springs the content back.
                finishDrag(false);
                return true;
            default:
                return true;
        }
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(ev);
    }

    private void finishDrag(boolean released) {
        float velocity = 0f;
        if (velocityTracker != null) {
            // The velocity is measured in pixels per second. The tracker is then recycled and
            // cleared, so the next gesture starts with a new one.
            velocityTracker.computeCurrentVelocity(1000);
            velocity = velocityTracker.getXVelocity();
            velocityTracker.recycle();
            velocityTracker = null;
        }
        // For example, with a width of 900, a release dismisses when the content has moved past
        // 300, or when the rightward speed is above the fling threshold, even if it moved only a
        // little.
        boolean dismiss = released && dragging
                && (getTranslationX() > getWidth() * DISMISS_FRACTION || velocity > minFlingVelocity);
        dragging = false;
        if (dismiss) {
            animate().translationX(getWidth()).setDuration(ANIMATION_MS).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The listener is cleared so that later animations on this view do not fire it
                    // again. The loop runs over a copy, so a listener that calls addCallback does
                    // not break the iteration.
                    animate().setListener(null);
                    for (DismissListener callback : new ArrayList<>(callbacks)) {
                        callback.onDismissed(SwipeDismissFrameLayout.this);
                    }
                }
            }).start();
        } else {
            // Setting the listener to null also drops a pending dismiss listener, so springing
            // back during a slide-out stops the callbacks.
            animate().translationX(0f).setDuration(ANIMATION_MS).setListener(null).start();
        }
    }
}
