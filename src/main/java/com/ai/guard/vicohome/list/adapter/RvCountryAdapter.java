/*
 * Adapter for the country picker list that mixes letter header rows (view type 1) with country
 * rows (view type 2). convert binds each row by its view type. Header rows show the item's data as
 * a String. Country rows cast the data to CountryListResponse.CountryItem, show its name and copy
 * the item's selected flag onto the row view.
 */
package com.ai.guard.vicohome.list.adapter;

import com.ai.guard.vicohome.R;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ai.addx.model.MultiItemCountrySelect;
import com.ai.addx.model.response.CountryListResponse;
import com.ai.addxbase.adapter.base.BaseMultiItemQuickAdapter;
import com.ai.addxbase.adapter.base.BaseQuickAdapter;
import com.ai.addxbase.adapter.base.BaseViewHolder;

import java.util.List;

public class RvCountryAdapter extends BaseMultiItemQuickAdapter<MultiItemCountrySelect, BaseViewHolder> {

    public RvCountryAdapter(List<MultiItemCountrySelect> data) {
        super(data);
        addItemType(1, R.layout.item_country_letter);
        addItemType(2, R.layout.item_country);
    }

    @Override
    protected final void convert(BaseViewHolder helper, MultiItemCountrySelect item) {
        switch (helper.getItemViewType()) {
            case 1://字母分组标题
                helper.setText(R.id.tv_item_letter, (String) item.getData());
                break;
            case 2://国家条目
                TextView tvItemCountry = helper.getView(R.id.tv_item_country);
                CountryListResponse.CountryItem countryItem = (CountryListResponse.CountryItem) item.getData();
                tvItemCountry.setText(countryItem.getName());
                // Set on every bind because rows are recycled; without it a reused view would keep
                // the previous row's selected state.
                helper.itemView.setSelected(item.isSelected());
                break;
        }
    }

    @Override
    public void setOnItemClickListener(@Nullable BaseQuickAdapter.OnItemClickListener listener) {
        super.setOnItemClickListener(listener);
    }

}
