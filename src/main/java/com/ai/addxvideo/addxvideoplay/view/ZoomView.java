package com.ai.addxvideo.addxvideoplay.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame whose content can be zoomed with two fingers (1x to 4x), and zoomed in steps from code.
 * With the center strategy every zoom is about the middle of the view; otherwise about the point
 * between the fingers. The listener hears the start, each step and the end of a zoom.
 */
public class ZoomView extends FrameLayout {

    public interface OnZoomListener {
        void onZoomStarted(float zoom, float pivotX, float pivotY);

        void onZooming(float zoom, float pivotX, float pivotY);

        void onZoomEnded(float zoom, float pivotX, float pivotY);
    }

    private static final float MAX_ZOOM = 4f;

    public boolean zoomEnable;
    private boolean centerZoom;
    private float zoom = 1f;
    private OnZoomListener listener;
    private ValueAnimator animator;
    private final ScaleGestureDetector detector;

    public ZoomView(Context context) {
        this(context, null);
    }

    public ZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector d) {
                if (listener != null) {
                    listener.onZoomStarted(zoom, pivotX(d.getFocusX()), pivotY(d.getFocusY()));
                }
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector d) {
                apply(zoom * d.getScaleFactor(), pivotX(d.getFocusX()), pivotY(d.getFocusY()));
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector d) {
                if (listener != null) {
                    listener.onZoomEnded(zoom, pivotX(d.getFocusX()), pivotY(d.getFocusY()));
                }
            }
        });
    }

    public void setZoomEnable(boolean enable) {
        zoomEnable = enable;
    }

    /** Zooms about the middle of the view instead of the fingers. */
    public void useCenterZoomStrategy() {
        centerZoom = true;
    }

    public void setListener(OnZoomListener listener) {
        this.listener = listener;
    }

    private float pivotX(float focusX) {
        return centerZoom ? getWidth() / 2f : focusX;
    }

    private float pivotY(float focusY) {
        return centerZoom ? getHeight() / 2f : focusY;
    }

    private void apply(float newZoom, float pivotX, float pivotY) {
        zoom = Math.max(1f, Math.min(MAX_ZOOM, newZoom));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setPivotX(pivotX);
            child.setPivotY(pivotY);
            child.setScaleX(zoom);
            child.setScaleY(zoom);
        }
        if (listener != null) {
            listener.onZooming(zoom, pivotX, pivotY);
        }
    }

    public void resetZoomWithoutAnim() {
        if (animator != null) {
            animator.cancel();
        }
        apply(1f, getWidth() / 2f, getHeight() / 2f);
    }

    /** Animates the zoom about the middle of the view to the given factor. */
    public void centerSmoothZoomTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        final float cx = getWidth() / 2f;
        final float cy = getHeight() / 2f;
        if (listener != null) {
            listener.onZoomStarted(zoom, cx, cy);
        }
        animator = ValueAnimator.ofFloat(zoom, target);
        animator.setDuration(250);
        animator.addUpdateListener(a -> apply((float) a.getAnimatedValue(), cx, cy));
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator a) {
                if (listener != null) {
                    listener.onZoomEnded(zoom, cx, cy);
                }
            }
        });
        animator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return zoomEnable && ev.getPointerCount() >= 2 || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomEnable) {
            return super.onTouchEvent(event);
        }
        detector.onTouchEvent(event);
        return true;
    }
}
