/*
 * Draws a dimmed layer over the whole activity window with a transparent hole cut around a target
 * view, and places a vertical column holding the text and custom guide views above or below that
 * hole. The Builder writes straight into one instance. show() fills the column, attaches the view
 * to the decor view and posts placeGuide so that sizes are known. onDraw and placeGuide both take
 * the hole from targetRect, and hide() detaches and empties everything so that show() can run
 * again.
 */
package com.a4x.a4xlibrary.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * The first-use guide of the library: a dimmed layer over the whole window with a hole around the target view, and
 * the guide text and button (the custom view) under it. show() adds it to the activity's window, hide() removes it.
 */
public class GuideView extends RelativeLayout {

    /** The shape of the hole around the target. */
    public enum MyShape {
        CIRCULAR, RECTANGULAR
    }

    /** Where the guide text sits, relative to the target. */
    public enum Direction {
        TOP, BOTTOM
    }

    private final Activity activity;
    private View targetView;
    private View textGuideView;
    private View customGuideView;
    private int offsetX;
    private int offsetY;
    private Direction direction = Direction.BOTTOM;
    private MyShape shape = MyShape.RECTANGULAR;
    private int radius;
    private int radius1;
    private int stepWidth;
    private boolean contain;
    /**
     * ARGB colour: black with alpha 0xB2 of 0xFF, so the content below stays faintly visible.
     */
    private int bgColor = 0xB2000000;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] targetLocation = new int[2];
    private final int[] selfLocation = new int[2];

    private GuideView(Activity activity) {
        super(activity);
        this.activity = activity;
        // A ViewGroup skips onDraw by default; without this neither the dim layer nor the hole
        // would be drawn.
        setWillNotDraw(false);
        // The CLEAR paint erases pixels of this view's own layer, and a software layer keeps that
        // erased area transparent over the window content.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setColor(Color.TRANSPARENT);
    }

    /** Adds the guide over the activity's window. */
    public void show() {
        // While already attached, a second call returns at once, so the guide views are never
        // added twice.
        if (getParent() != null) {
            return;
        }
        LinearLayout guide = new LinearLayout(getContext());
        guide.setOrientation(LinearLayout.VERTICAL);
        if (textGuideView != null) {
            guide.addView(textGuideView);
        }
        if (customGuideView != null) {
            guide.addView(customGuideView);
        }
        addView(guide, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // the target's place is known once both are laid out
        post(this::placeGuide);
    }

    /** Removes the guide from the window. */
    public void hide() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        // The guide views are taken out of the column first, so they have no parent and a later
        // show() can add them again.
        if (getChildCount() > 0) {
            ((ViewGroup) getChildAt(0)).removeAllViews();
        }
        removeAllViews();
    }

    private void placeGuide() {
        // Also covers the posted run arriving after hide() has emptied the view.
        if (targetView == null || getChildCount() == 0) {
            return;
        }
        RectF hole = targetRect();
        View guide = getChildAt(0);
        LayoutParams params = (LayoutParams) guide.getLayoutParams();
        // Example: hole.left 40 and offsetX 10 give leftMargin 50; a negative result is clamped to
        // 0.
        params.leftMargin = Math.max(0, (int) hole.left + offsetX);
        if (direction == Direction.TOP) {
            // Puts the column's bottom offsetY above the hole: top 300, height 120 and offsetY 20
            // give topMargin 160, clamped at 0; getHeight() is only meaningful after layout, hence
            // the post in show().
            params.topMargin = Math.max(0, (int) hole.top - guide.getHeight() - offsetY);
        } else {
            params.topMargin = (int) hole.bottom + offsetY;
        }
        guide.setLayoutParams(params);
        invalidate();
    }

    /** The target's bounds in this view, grown by stepWidth when contain is set. */
    private RectF targetRect() {
        // Both positions are in window coordinates, and their difference places the target inside
        // this view: a target at (100, 500) with this view at (0, 60) gives left 100, top 440.
        targetView.getLocationInWindow(targetLocation);
        getLocationInWindow(selfLocation);
        float left = targetLocation[0] - selfLocation[0];
        float top = targetLocation[1] - selfLocation[1];
        RectF rect = new RectF(left, top, left + targetView.getWidth(), top + targetView.getHeight());
        if (contain) {
            // A negative inset grows the rectangle: stepWidth 8 turns a 100x40 target into 116x56.
            rect.inset(-stepWidth, -stepWidth);
        }
        return rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(bgColor);
        if (targetView != null) {
            RectF hole = targetRect();
            if (shape == MyShape.CIRCULAR) {
                // The circle reaches half the longer side plus radius1: 116x56 with radius1 4
                // gives a radius of 62.
                float r = Math.max(hole.width(), hole.height()) / 2f + radius1;
                canvas.drawCircle(hole.centerX(), hole.centerY(), r, clearPaint);
            } else {
                // A positive radius1 takes precedence over radius for the corner rounding.
                float corner = radius1 > 0 ? radius1 : radius;
                canvas.drawRoundRect(hole, corner, corner, clearPaint);
            }
        }
        super.onDraw(canvas);
    }

    /** Builds a guide: target, texts, place and look. */
    public static class Builder {
        /**
         * Every setter writes into this one view, and build() returns that same instance each
         * time.
         */
        private final GuideView guideView;

        private Builder(Activity activity) {
            guideView = new GuideView(activity);
        }

        public static Builder newInstance(Context context) {
            // The context is cast to Activity, so any other context throws ClassCastException
            // here.
            return new Builder((Activity) context);
        }

        public Builder setTargetView(View target) {
            guideView.targetView = target;
            return this;
        }

        public Builder setTextGuideView(View view) {
            guideView.textGuideView = view;
            return this;
        }

        public Builder setCustomGuideView(View view) {
            guideView.customGuideView = view;
            return this;
        }

        public Builder setOffset(int x, int y) {
            guideView.offsetX = x;
            guideView.offsetY = y;
            return this;
        }

        public Builder setDirction(Direction direction) {
            guideView.direction = direction;
            return this;
        }

        public Builder setShape(MyShape shape) {
            guideView.shape = shape;
            return this;
        }

        public Builder setRadius(int radius) {
            guideView.radius = radius;
            return this;
        }

        /** The corner radius of the hole. */
        public Builder setRadius1(int radius) {
            guideView.radius1 = radius;
            return this;
        }

        /** How far the hole reaches beyond the target when contain is set. */
        public Builder setStepWidth(int width) {
            guideView.stepWidth = width;
            return this;
        }

        public Builder setContain(boolean contain) {
            guideView.contain = contain;
            return this;
        }

        public Builder setBgColor(int color) {
            guideView.bgColor = color;
            return this;
        }

        public GuideView build() {
            return guideView;
        }
    }
}
