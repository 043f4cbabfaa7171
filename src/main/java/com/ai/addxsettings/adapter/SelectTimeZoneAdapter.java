/*
 * Binds a mixed list of letter headers and time-zone rows, picking one of two layout sets at
 * construction from AppFuntionHelper.isKIWIBIT().
 */
package com.ai.addxsettings.adapter;

import android.widget.TextView;

import com.ai.addx.model.MultiItemTimeZone;
import com.ai.addxbase.adapter.base.BaseMultiItemQuickAdapter;
import com.ai.addxbase.adapter.base.BaseViewHolder;
import com.ai.addxbase.util.AppFuntionHelper;
import com.ai.addxsettings.R;

import com.ai.addxsettings.ui.TimeZoneData.TimeZoneBean;

import java.util.List;

public class SelectTimeZoneAdapter extends BaseMultiItemQuickAdapter {


    public SelectTimeZoneAdapter(List data) {
        super(data);
        // 1: letter header, 2: time zone entry
        if (AppFuntionHelper.isKIWIBIT()){
            addItemType(1, R.layout.b_item_country_letter);
            addItemType(2, R.layout.b_item_time_zone);
        }else {
            addItemType(1, R.layout.item_country_letter);
            addItemType(2, R.layout.item_time_zone);
        }


    }

    @Override
    protected final void convert(BaseViewHolder helper, Object item) {
        MultiItemTimeZone bean = (MultiItemTimeZone) item;
        int type = helper.getItemViewType();

        switch (type) {
            case 1:
                // Header items carry a plain String as their data.
                String massage = (String) bean.getData();
                helper.setText(R.id.tv_item_letter,massage);
                break;

            case 2:
                TextView tvName = (TextView) helper.getView(R.id.tv_item_locale_name);
                // Entry items carry a TimeZoneBean, showing its key as the name and its zone as
                // the offset text.
                TimeZoneBean postBean = (TimeZoneBean) bean.getData();
                tvName.setText(postBean. getKey());
                // Selection is shown through the row's selected state, so the layout's state
                // drawables decide how it looks.
                helper.itemView.setSelected(bean.isSelected());
                helper.setText(R.id.tv_item_offset,postBean.getZone());
                break;
        }
    }

}
