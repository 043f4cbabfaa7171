package com.ai.addxsettings.ui;

import android.view.View;

import com.ai.addx.model.MultiItemTimeZone;
import com.ai.addxbase.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * Selects the tapped time zone row of SelectTimeZoneActivity and clears the others; letter rows
 * can't be selected. Save then sends the selected zone.
 */
final class TimeZoneItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<?> items = adapter.getData();
        Object tapped = position >= 0 && position < items.size() ? items.get(position) : null;
        if (!(tapped instanceof MultiItemTimeZone) || !(((MultiItemTimeZone) tapped).getData() instanceof TimeZoneData.TimeZoneBean)) {
            return;
        }
        for (Object item : items) {
            if (item instanceof MultiItemTimeZone) {
                ((MultiItemTimeZone) item).setSelected(item == tapped);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
