/*
 * Sets the gaps around each tile in a grid of mode tiles. The column, found as position modulo
 * span count, decides whether the tile gets outer or inner horizontal insets. Items past the first
 * row get a top gap, and items at or after the last full-row boundary get a bottom gap.
 */
package com.a4x.payment.modes

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.a4x.payment.R

/**
 * 为模式项目添加间距的网格装饰器。
 * 首列左侧和末列右侧使用 dp_12 边距，列与列之间、行与行之间使用 dp_8 间距。
 */
class ModeItemDecoration() : RecyclerView.ItemDecoration() {
    
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        val layoutManager = parent.layoutManager as? GridLayoutManager
        // Falls back to three columns when the layout manager is not a GridLayoutManager.
        val spanCount = layoutManager?.spanCount ?: 3
        
        val edge8dp = parent.context.resources.getDimensionPixelSize(R.dimen.dp_12)
        val space16dp = parent.context.resources.getDimensionPixelSize(R.dimen.dp_8)
        // Half of the dp_8 value goes on each side of an inner boundary, so two neighbouring tiles
        // add up to one full dp_8 gap.
        val space8dp = space16dp / 2
        
        val column = position % spanCount
        
        // Alignment
        if (column == 0) {
            // First column
            outRect.left = edge8dp
            outRect.right = space8dp
        } else if (column == spanCount - 1) {
            // Last column
            outRect.left = space8dp
            outRect.right = edge8dp
        } else {
            // Middle columns
            outRect.left = space8dp
            outRect.right = space8dp
        }
        
        // Internal spacing
        // Top
        if (position >= spanCount) {
            // Not in the first row
            outRect.top = space16dp
        }
        
        // Bottom
        val itemCount = state.itemCount
        // With 7 items and 3 columns lastRowStart is 6, so only item 6 gets bottom spacing. With 6
        // items it is also 6, and no item does.
        val lastRowStart = itemCount - (itemCount % spanCount)
        if (position >= lastRowStart) {
            // After the last full row
            outRect.bottom = space16dp
        }
    }
}
