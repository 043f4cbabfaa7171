/*
 * Binds time-axis label strings in a RecyclerView. The only per-item work is forcing each item to
 * a common width, which setItemWidth sets and then applies to every item by triggering a full
 * rebind.
 */
package com.ai.addxsettings.ui.playback;

import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.belvovia.common.utils.DensityUtils;
import com.ai.addxbase.adapter.base.BaseQuickAdapter;
import com.ai.addxbase.adapter.base.BaseViewHolder;

import java.util.List;

public class TimeAxisAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private int itemWidth;

    public TimeAxisAdapter(int layoutResId, @Nullable List<String> list) {
        super(layoutResId, list);
    }

    @Override
    protected final void convert (BaseViewHolder baseViewHolder, String item) {
        baseViewHolder.getAdapterPosition();
        DensityUtils.dp2px(1.0f);
        // Zero is the default and leaves the layout's own width. Once a non-zero width is set,
        // every bound item, recycled ones included, gets that width.
        if (this.itemWidth != 0) {
            ViewGroup.LayoutParams layoutParams = baseViewHolder.itemView.getLayoutParams();
            layoutParams.width = this.itemWidth;
            baseViewHolder.itemView.setLayoutParams(layoutParams);
        }
    }

    public void setItemWidth(int width) {
        this.itemWidth = width;
        notifyDataSetChanged();
    }
}
