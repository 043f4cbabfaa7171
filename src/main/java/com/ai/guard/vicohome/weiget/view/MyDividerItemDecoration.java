/*
 * Draws one divider per list item, below it in vertical lists or to its right otherwise, and
 * reserves room for it through getItemOffsets. Both getItemOffsets and onDraw ask hasDivider, so a
 * skipped divider takes no space and draws nothing. The drawable comes from the theme's
 * listDivider unless setDrawable replaces it.
 */
package com.ai.guard.vicohome.weiget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list divider like DividerItemDecoration that can leave out the line after the last item.
 */
public class MyDividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = 0;
    /**
     * Any orientation other than VERTICAL is laid out and drawn as horizontal.
     */
    public static final int VERTICAL = 1;

    private final int orientation;
    private Drawable divider;
    private boolean showLast = true;
    /**
     * Reused for every child on each draw, so no Rect is allocated per item.
     */
    private final Rect bounds = new Rect();

    public MyDividerItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        // The theme may define no listDivider; divider is then null, and the decoration adds no
        // space and draws nothing.
        divider = a.getDrawable(0);
        a.recycle();
    }

    public void setDrawable(@NonNull Drawable drawable) {
        divider = drawable;
    }

    /** false leaves no divider after the last item. */
    public void setShowLast(boolean showLast) {
        this.showLast = showLast;
    }

    private boolean hasDivider(View child, RecyclerView parent) {
        if (showLast) {
            return true;
        }
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        int position = parent.getChildAdapterPosition(child);
        // With 5 items and showLast false, positions 0 to 3 get a divider and 4 does not. A child
        // with no adapter position, such as one being removed, keeps its divider.
        return adapter == null || position == RecyclerView.NO_POSITION || position < adapter.getItemCount() - 1;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            // These bounds include the offsets added in getItemOffsets, so the divider is drawn in
            // the last intrinsic-height pixels of the item's decorated area.
            parent.getDecoratedBoundsWithMargins(child, bounds);
            if (orientation == VERTICAL) {
                // Adding the translation keeps the divider moving with the item during animations.
                int bottom = bounds.bottom + Math.round(child.getTranslationY());
                // The line spans the parent's width between its paddings, not just the child's
                // width.
                divider.setBounds(parent.getPaddingLeft(), bottom - divider.getIntrinsicHeight(),
                        parent.getWidth() - parent.getPaddingRight(), bottom);
            } else {
                int right = bounds.right + Math.round(child.getTranslationX());
                divider.setBounds(right - divider.getIntrinsicWidth(), parent.getPaddingTop(),
                        right, parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (divider == null || !hasDivider(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
