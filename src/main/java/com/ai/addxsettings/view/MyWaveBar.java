/*
 * A vertical letter index whose content height is split evenly among the items. setIndexItems
 * replaces the letters and drops the highlight; touches map the y position to a slot and report a
 * letter only when the slot changes, and lifting or cancelling clears the highlight. onDraw draws
 * each letter centred in its slot, with the touched one larger and black.
 */
package com.ai.addxsettings.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The letter index at the side of a long list: touching or dragging over a letter reports it, and
 * the letter under the finger is drawn larger.
 */
public class MyWaveBar extends View {

    public interface OnSelectIndexItemListener {
        void onSelectIndexItem(String item);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> indexItems = new ArrayList<>();
    private OnSelectIndexItemListener listener;
    /**
     * Index of the letter under the finger, -1 when none.
     */
    private int selected = -1;
    private final float textSize;

    public MyWaveBar(Context context) {
        this(context, null);
    }

    public MyWaveBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics());
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.GRAY);
    }

    public void setIndexItems(List<String> items) {
        indexItems.clear();
        if (items != null) indexItems.addAll(items);
        // The old index may not exist in the new list.
        selected = -1;
        // The wanted height depends on the item count, so the view is measured again.
        requestLayout();
        invalidate();
    }

    public void setOnSelectIndexItemListener(OnSelectIndexItemListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        // Content height over item count, 0 when the list is empty; e.g. 520px minus 20px padding
        // over 26 letters gives about 19.2px.
        return indexItems.isEmpty() ? 0 : (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / indexItems.size();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each letter asks for 1.6 times the text size; e.g. 33px text with 26 letters wants about
        // 1372px plus padding, which resolveSize limits to the parent's spec.
        int wanted = (int) (textSize * 1.6f * indexItems.size()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float itemHeight = itemHeight();
        // With no letters or no height, touches are not consumed.
        if (itemHeight <= 0) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // e.g. y 100, top padding 10, slot 19.2 gives 4.68, so index 4; the clamp keeps
                // drags past either end on the first or last letter.
                int index = (int) ((event.getY() - getPaddingTop()) / itemHeight);
                index = Math.max(0, Math.min(index, indexItems.size() - 1));
                // A drag reports each letter once, as the finger enters it.
                if (index != selected) {
                    selected = index;
                    invalidate();
                    if (listener != null) listener.onSelectIndexItem(indexItems.get(index));
                }
                // Consuming the press is what makes the moves and the lift arrive here.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selected = -1;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        // Letters are centred one text size in from the right padding.
        float x = getWidth() - getPaddingRight() - textSize;
        for (int i = 0; i < indexItems.size(); i++) {
            // The touched letter is drawn 1.6 times larger, the full height of a slot.
            paint.setTextSize(i == selected ? textSize * 1.6f : textSize);
            paint.setColor(i == selected ? Color.BLACK : Color.GRAY);
            float centerY = getPaddingTop() + itemHeight * (i + 0.5f);
            // Ascent is negative, so subtracting half of descent plus ascent puts the glyph's
            // middle on the slot centre.
            canvas.drawText(indexItems.get(i), x, centerY - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
