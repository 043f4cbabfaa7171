/*
 * Handles taps on a filter chip's close icon in the library fragment. The chip is deselected,
 * along with its zone for device filters, and removed from the adapter data. The filter condition
 * is then saved and the list refreshed by requerying event records from offset 0, along with the
 * library status. The listener reads and changes the fragment's filter list and adapter directly.
 */
package com.a4x.a4xlibrary.ui;

import android.view.View;

import com.a4x.a4xlibrary.R;
import com.ai.addx.model.FilterItemBean;
import com.ai.addx.model.FilterType;
import com.ai.addx.model.MultiItemFilterDevice;
import com.ai.addx.model.ZoneBean;
import com.ai.addxbase.adapter.base.BaseQuickAdapter;

// 关闭按钮
final class FilterCloseClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    final LibraryFragment fragment;

    FilterCloseClickListener(LibraryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
        // Nothing happens outside the close icon, in manager mode, or when the fragment holds no
        // filter items.
        if (view.getId() == R.id.iv_close && !fragment.filterAdapter.isManagerMode() && fragment.filterItems.size() != 0) {
            MultiItemFilterDevice bean = (MultiItemFilterDevice) fragment.filterItems.get(position);

            if (fragment.filterItems.contains(bean)) {
                ((MultiItemFilterDevice) fragment.filterItems.get(fragment.filterItems.indexOf(bean))).setSelected(false);

                FilterItemBean data = (FilterItemBean) bean.getData();
                if(data.getFilterType() == FilterType.DEVICE){
                    ZoneBean zoneBean = (ZoneBean) data.getData();
                    zoneBean.setIsSelect(false);
                }
            }

            bean.setSelected(false);

            // The same position is then passed to notifyItemRemoved, so the adapter data and the
            // view stay in step.
            quickAdapter.getData().remove(position);

            LibraryFragment.saveFilterCondition(fragment);
            fragment.filterAdapter.notifyItemRemoved(position);
            fragment.updateFilterVisibility();
            fragment.queryEventRecords(0, fragment.pageSize, fragment.getSelectedDayRange());

            fragment.queryLibraryStatus();
        }
    }
}
