/*
 * Gives each RecyclerView grid item spacing pixels on every side, and lets the caller drop that
 * margin on the outer side of the first row, last row, first column or last column. Row and column
 * come from the adapter position and spanCount alone, so the result matches a grid whose items
 * each take one span and fill rows in order.
 */
package com.ai.addxbase.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private boolean includeLeft;//左
    private boolean includeTop;//上
    private boolean includeRight;//右
    private boolean includeBottom;//下

    private int spacing;
    private int spanCount;


    public SpacesItemDecoration(int spanCount, int spacing) {
        this(spanCount, spacing, true, true, true, true);
    }

    /**
     * The flags come in top, bottom, left, right order, which differs from the order of the
     * fields.
     */
    public SpacesItemDecoration(int spanCount, int spacing, boolean includeTop, boolean includeBottom, boolean includeLeft, boolean includeRight) {
        super();
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeLeft = includeLeft;
        this.includeTop = includeTop;
        this.includeRight = includeRight;
        this.includeBottom = includeBottom;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

        int pos = parent.getChildAdapterPosition(view);

        // With no adapter or no items, this returns and leaves outRect as it was passed in.
        if (parent.getAdapter() == null) {
            return;
        }

        int childCount = parent.getAdapter().getItemCount();
        if (childCount == 0) {
            return;
        }


        int size = spacing;
        int n = spanCount;

        /** 上边距 **/
        if (pos < n) {
            if (includeTop) {
                outRect.top = size;
            } else {
                outRect.top = 0;
            }
        } else {
            outRect.top = size;
        }

        /** 下边距 **/
        if (pos >= (childCount % n == 0 ? childCount - n : (childCount / n) * n)) {
            // The last row starts at a multiple of n. With 7 items and n = 3 the threshold is (7 /
            // 3) * 3 = 6, so only item 6 is in it. With 6 items the threshold is 6 - 3 = 3, which
            // covers items 3 to 5.
            if (includeBottom) {
                outRect.bottom = size;
            } else {
                outRect.bottom = 0;
            }
        } else {
            outRect.bottom = size;
        }
        /** 左边距 **/
        if (pos % n == 0) {
            if (includeLeft) {
                outRect.left = size;
            } else {
                outRect.left = 0;
            }
        } else {
            // Neighbouring items each add spacing, so the gap between two items is twice spacing.
            outRect.left = size;
        }
        /** 右边距 **/
        if ((pos + 1) % n == 0) {
            // The last column holds each position p where p + 1 is divisible by n, for example 2,
            // 5 and 8 when n = 3.
            if (includeRight) {
                outRect.right = size;
            } else {
                outRect.right = 0;
            }
        } else {
            outRect.right = size;
        }
    }
}
