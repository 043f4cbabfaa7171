/*
 * getItemOffsets reserves the gap beside each item, and onDraw fills that same strip when a paint
 * exists. Both methods skip the last item and views with no adapter position, so the painted
 * strips line up with the reserved space.
 */
package com.belvovia.common.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A gap of space pixels after every item but the last: below it for orientation 0 (vertical
 * lists), to its right for 1 (horizontal). A non-transparent color paints the gap as a divider,
 * inset by padding pixels at both ends.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Any orientation value other than HORIZONTAL is treated as vertical.
     */
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    private final int orientation;
    private final int space;
    private final int padding;
    private final Paint paint;

    public SpacesItemDecoration(int orientation, int color, int space, int padding) {
        this.orientation = orientation;
        this.space = space;
        this.padding = padding;
        // A colour of 0 (fully transparent) creates no paint, so onDraw draws nothing and only the
        // space remains.
        if (color != 0) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
        } else {
            paint = null;
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views being removed have NO_POSITION. The item count comes from State, so it matches the
        // layout pass in progress.
        if (position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1) {
            outRect.setEmpty();
            return;
        }
        if (orientation == HORIZONTAL) {
            outRect.set(0, 0, space, 0);
        } else {
            outRect.set(0, 0, 0, space);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // With no paint or a gap of 0 or less, there is nothing to draw.
        if (paint == null || space <= 0) return;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1) continue;
            if (orientation == HORIZONTAL) {
                int left = child.getRight();
                // The strip starts at the child's right edge, which is the area getItemOffsets
                // reserved. padding shortens the strip at the top and bottom. In the vertical case
                // below, it shortens the strip at the left and right.
                canvas.drawRect(left, child.getTop() + padding, left + space, child.getBottom() - padding, paint);
            } else {
                int top = child.getBottom();
                canvas.drawRect(child.getLeft() + padding, top, child.getRight() - padding, top + space, paint);
            }
        }
    }
}
