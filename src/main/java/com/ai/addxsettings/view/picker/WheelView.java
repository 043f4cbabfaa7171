/*
 * Draws the adapter's items around a framed centre band and turns a single pixel offset into wheel
 * positions, where position = offset / itemHeight. A drag moves the offset directly through the
 * gesture detector. A fling hands the offset to the OverScroller, and computeScroll copies the
 * scroller's position back on each animation frame. When the motion ends, settle snaps the offset
 * to the nearest position and updates currentItem. The offset, currentItem and the scroller are
 * shared by the touch, scroll and draw paths. Changing the adapter puts the wheel back on item 0.
 */
package com.ai.addxsettings.view.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import wheel.WheelAdapter;

/**
 * A vertical wheel that shows the items of its adapter, the selected one in the middle. Dragging
 * or flinging turns it and it always stops on an item; a cyclic wheel wraps from the last item to
 * the first.
 */
public class WheelView extends View {

    /** Told when the wheel has stopped on another item. */
    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    /**
     * Sets both the measured height, which is five item heights, and the centre of the drawing
     * window.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private final GestureDetector gestureDetector;

    private WheelAdapter<?> adapter;
    private OnItemSelectedListener listener;
    private boolean cyclic;
    /** Scroll offset in pixels; the selected item is offset / itemHeight. */
    private float offset;
    private int currentItem;
    private float itemHeight;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        // The row height follows the text size; at a density of 2, 18sp gives 36 px text, so a row
        // is 79.2 px and the wheel is 396 px tall.
        itemHeight = textPaint.getTextSize() * 2.2f;
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops any running fling or snap so the finger takes over, and returning true is
                // what lets the detector receive the later scroll and fling events.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the old y minus the new y, so dragging upward raises the offset and
                // moves toward later items.
                setOffset(offset + distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A cyclic wheel gets half the int range as bounds so the scroller's arithmetic
                // stays clear of overflow, while a non-cyclic wheel is bounded from the first to
                // the last item.
                int min = cyclic ? Integer.MIN_VALUE / 2 : 0;
                int max = cyclic ? Integer.MAX_VALUE / 2 : (int) (itemHeight * Math.max(0, count() - 1));
                // The velocity is negated because a downward fling (positive velocityY) must lower
                // the offset, matching the sign used by onScroll.
                scroller.fling(0, (int) offset, 0, (int) -velocityY, 0, 0, min, max);
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    public WheelAdapter<?> getAdapter() {
        return adapter;
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        setCurrentItem(0);
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        scroller.forceFinished(true);
        int n = count();
        // The index is clamped even on a cyclic wheel: 7 with five items gives 4, -2 gives 0, and
        // an empty or missing adapter gives 0.
        currentItem = n == 0 ? 0 : Math.max(0, Math.min(index, n - 1));
        offset = currentItem * itemHeight;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void setOffset(float value) {
        if (!cyclic) {
            // Only a non-cyclic wheel is held to 0 through (count - 1) * itemHeight, and a cyclic
            // offset may grow without limit either way.
            value = Math.max(0, Math.min(value, itemHeight * Math.max(0, count() - 1)));
        }
        offset = value;
        invalidate();
    }

    /** The item at wheel position [position], or -1 outside a non-cyclic wheel. */
    private int indexAt(int position) {
        int n = count();
        if (n == 0) return -1;
        // floorMod keeps negative positions in range: position -1 with five items maps to item 4.
        if (cyclic) return Math.floorMod(position, n);
        return position >= 0 && position < n ? position : -1;
    }

    /** Turns the wheel to the nearest item and reports it when it changed. */
    private void settle() {
        // With offset 130 and itemHeight 79.2, 1.64 rounds to position 2, so the scroll distance
        // is (int) 28.4 = 28 px; currentItem and the listener are updated now, before the snap
        // animation ends.
        int position = Math.round(offset / itemHeight);
        scroller.startScroll(0, (int) offset, 0, (int) (position * itemHeight - offset));
        postInvalidateOnAnimation();
        int index = indexAt(position);
        if (index >= 0 && index != currentItem) {
            currentItem = index;
            if (listener != null) listener.onItemSelected(index);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // Settles only when no fling was started by this gesture; after a fling, computeScroll
        // settles once the scroller stops.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            settle();
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Passes through setOffset so a non-cyclic wheel stays clamped even if the scroller
            // overshoots.
            setOffset(scroller.getCurrY());
            if (scroller.isFinished()) {
                // A stop more than half a pixel from a row starts a snap, which returns here when
                // it finishes; otherwise the row is reported without another scroll, ending the
                // loop.
                if (Math.abs(offset - Math.round(offset / itemHeight) * itemHeight) > 0.5f) {
                    settle();
                } else {
                    int index = indexAt(Math.round(offset / itemHeight));
                    if (index >= 0 && index != currentItem) {
                        currentItem = index;
                        if (listener != null) listener.onItemSelected(index);
                    }
                }
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (itemHeight * VISIBLE_ITEMS), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        float top = centerY - itemHeight / 2;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
        // With offset 158.4 and itemHeight 79.2, floor gives 2, so rows -1 through 6 are drawn;
        // the extra row at each end covers rows partly visible while turning.
        int first = (int) Math.floor(offset / itemHeight) - VISIBLE_ITEMS / 2 - 1;
        for (int position = first; position <= first + VISIBLE_ITEMS + 2; position++) {
            int index = indexAt(position);
            if (index < 0) continue;
            float y = centerY + position * itemHeight - offset;
            // Distance is measured in units of 3.5 rows: rows within 0.7 of a row height of the
            // centre are black, and a row two rows away gets alpha (int) (255 * (1 - 2 / 3.5)) =
            // 109.
            float distance = Math.abs(y - centerY) / (itemHeight * (VISIBLE_ITEMS / 2f + 1));
            textPaint.setColor(distance < 0.2f ? Color.BLACK : Color.GRAY);
            textPaint.setAlpha((int) (255 * Math.max(0f, 1f - distance)));
            Object item = adapter.getItem(index);
            // Moving the baseline by half of ascent plus descent centres the glyphs vertically on
            // y.
            float baseline = y - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(String.valueOf(item), centerX, baseline, textPaint);
        }
    }
}
