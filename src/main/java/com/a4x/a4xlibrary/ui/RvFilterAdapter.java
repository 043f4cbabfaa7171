/*
 * Binds each active filter chip for records. The label comes from a device, a device zone, a bird
 * name or a string resource. The background is a rounded rectangle sized from the chip's measured
 * height: KIWIBIT builds use theme colors and a smaller corner radius, and others use a fixed
 * light gray and a pill shape. The close icon is registered as a child click.
 */
package com.a4x.a4xlibrary.ui;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.a4x.a4xlibrary.R;
import com.belvovia.common.utils.DensityUtils;
import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.ShapeUtils;
import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.FilterItemBean;
import com.ai.addx.model.FilterItemObjectNamesBean;
import com.ai.addx.model.FilterType;
import com.ai.addx.model.MultiItemFilterDevice;
import com.ai.addx.model.ZoneBean;
import com.ai.addxbase.adapter.base.BaseQuickAdapter;
import com.ai.addxbase.adapter.base.BaseViewHolder;
import com.ai.addxbase.util.AppFuntionHelper;

import java.util.List;

public class RvFilterAdapter extends BaseQuickAdapter<MultiItemFilterDevice, BaseViewHolder> {

    private boolean managerMode;

    public RvFilterAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected final void convert(BaseViewHolder helper, MultiItemFilterDevice item) {

        FilterItemBean data = item.getData();
        String name = "";
        // Device filters hold either a ZoneBean, labelled with the device name, a middle dot and
        // the zone name, or a DeviceBean, labelled with its device name. A zoneNameId of 0 means
        // the zone's own text is used, and any other value is looked up as a string resource. For
        // example, device Garden with zone Gate gives Garden·Gate.
        if (data.getFilterType() == FilterType.DEVICE) {
            if (data.getData() instanceof ZoneBean) {
                ZoneBean zoneBean = (ZoneBean) data.getData();
                if (zoneBean.getZoneNameId() == 0) {
                    name = zoneBean.getDeviceName() + "·" + zoneBean.getZoneName();
                } else {
                    name = zoneBean.getDeviceName() + "·" + mContext.getString(zoneBean.getZoneNameId());
                }
            } else {
                DeviceBean deviceBean = (DeviceBean) data.getData();
                name = deviceBean.deviceName;
            }
        } else {
            // Other filter types show the localized bird label plus the bird name when the data is
            // a FilterItemObjectNamesBean, and otherwise the string resource of the filter item.
            if (data.getData() instanceof FilterItemObjectNamesBean) {
                FilterItemObjectNamesBean filterItemObjectNamesBean = (FilterItemObjectNamesBean) data.getData();
                List<String> nameList = filterItemObjectNamesBean.getNameList();
                name = mContext.getString(R.string.bird) + ": " + filterItemObjectNamesBean.getBirdName();
            } else {
                name = mContext.getString(data.getStringResId());
            }
        }
        LogUtils.d(BaseQuickAdapter.TAG, "name===========convert====" + name);
        helper.setText(R.id.filter_value, name).addOnClickListener(R.id.iv_close);
        int borderColor;
        int bgColor;
        float calculate;
        // measure(0, 0) passes UNSPECIFIED specs so the chip reports its natural height before
        // layout. The corner radius is that height over 3 on KIWIBIT or over 2 (a pill) elsewhere.
        // For example, a 60 px chip gets radius 30, and half of that, 15 px, becomes the start and
        // end padding.
        if (AppFuntionHelper.isKIWIBIT()) {
            helper.setTextColor(R.id.filter_value, ContextCompat.getColor(mContext, R.color.onBackground));
            borderColor = bgColor = ContextCompat.getColor(mContext, R.color.backgroundGray);
            helper.itemView.measure(0, 0);
            calculate = helper.itemView.getMeasuredHeight() / 3f;
        } else {
            borderColor = bgColor = Color.parseColor("#E5E5E5");
            helper.itemView.measure(0, 0);
            calculate = helper.itemView.getMeasuredHeight() / 2f;
        }
        // The border is 0.6dp wide and the same color as the fill, so the edge does not stand out.
        GradientDrawable bg = ShapeUtils.getRectGraientDrawble(DensityUtils.dp2px(0.6f), borderColor, bgColor, calculate);
        helper.getView(R.id.ll_item).setBackground(bg);
        // The top padding is reused for both vertical sides, and only the horizontal padding is
        // derived from the radius.
        int paddingVertical = helper.itemView.getPaddingTop();
        helper.itemView.setPaddingRelative((int) calculate / 2, paddingVertical, (int) calculate / 2, paddingVertical);

    }

    public boolean isManagerMode() {
        return managerMode;
    }

    public void setManagerMode(boolean managerMode) {
        this.managerMode = managerMode;
    }
}
