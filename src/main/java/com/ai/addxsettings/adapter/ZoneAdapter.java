/*
 * Binds the activity-zone list, where item types 1 and 3 share a zone layout and types 0 and 2
 * share a tips layout. Zone rows show the zone name, a thumbnail bitmap or a loading spinner, and
 * a ZoneView drawn with that single zone. Tip rows choose their text and, when isKIWIBIT() is
 * false, their colour from the item type.
 */
package com.ai.addxsettings.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvovia.common.utils.DrawableUtils;
import com.ai.addxbase.GlobalSwap;
import com.ai.addxbase.adapter.base.BaseMultiItemQuickAdapter;
import com.ai.addxbase.adapter.base.BaseViewHolder;
import com.ai.addxbase.util.AppFuntionHelper;
import com.ai.addxsettings.R;
import com.ai.addxvideo.addxvideoplay.view.ZoneView;

import com.ai.addxsettings.ui.ZoneMultiItem.ZoneItem;

import java.util.ArrayList;
import java.util.List;

public class ZoneAdapter extends BaseMultiItemQuickAdapter {

    public ZoneAdapter(List data) {
        super(data);
        // 3: zone with thumbnail, 1: zone, 2: wrong zone tips, 0: zone tips
        addItemType(3, R.layout.item_activity_zone);
        addItemType(1, R.layout.item_activity_zone);
        addItemType(2, R.layout.item_activity_zone_tips);
        addItemType(0, R.layout.item_activity_zone_tips);

    }

    @Override
    protected final void convert(BaseViewHolder helper, Object item) {
        ZoneItem zoneItem = (ZoneItem) item;
        int type = zoneItem.getItemType();
        switch (type) {
            case 0:
            case 2:
                // Types 0 and 2 share a layout, so this flag alone decides the wrong-zone text
                // versus the normal tip.
                boolean isWrongTips = zoneItem.getItemType() == 2;
                TextView tvTips = (TextView) helper.getView(R.id.tv_tips);
                if (isWrongTips) {

                    tvTips.setText(R.string.wrong_az_tips);
                    // When isKIWIBIT() is true no colour is set here, so the layout's own text
                    // colour applies.
                    if (!AppFuntionHelper.isKIWIBIT())
                        tvTips.setTextColor(Color.parseColor("#E04F33"));
                } else {

                    tvTips.setText(GlobalSwap.instance.resConfig( R.string.activity_zone_tips).configDevice());
                    if (!AppFuntionHelper.isKIWIBIT())
                        tvTips.setTextColor(Color.parseColor("#999999"));
                }
                break;

            case 3:
            case 1:
                boolean isThumbnailZone = zoneItem.getItemType() == 3;
                if (isThumbnailZone) {
                    // Only type 3 registers the icon as a child click target; type 1 shows the
                    // edit icon but gets no click listener here.
                    helper.addOnClickListener(R.id.iv_zone_setting);
                }
                ImageView ivZoneSetting = (ImageView) helper.getView(R.id.iv_zone_setting);
                ivZoneSetting.setImageResource(isThumbnailZone ? R.mipmap.delete_black : R.mipmap.edit_az);
                ZoneView.Zone zone = (ZoneView.Zone) zoneItem.getData();
                helper.setText(R.id.tv_zone_name, zone.getZoneName());
                // A recycled bitmap cannot be drawn, so it is treated like a missing one and the
                // spinner is shown instead.
                if (zoneItem.getBitmap() != null && !zoneItem.getBitmap().isRecycled()) {
                    helper.setImageBitmap(R.id.sfv_thumbnail, zoneItem.getBitmap());
                    helper.setVisible(R.id.pb_loading, false);
                } else {
                    helper.setVisible(R.id.pb_loading, true);
                }
                ProgressBar progressBar = (ProgressBar) helper.getView(R.id.pb_loading);
                // The spinner is re-tinted with the theme colour on every bind.
                progressBar.setIndeterminateDrawable(DrawableUtils.tintDrawable(progressBar.getIndeterminateDrawable(), mContext.getResources().getColor(R.color.theme_color)));
                ZoneView zoneView = (ZoneView) helper.getView(R.id.zone_view);
                // ZoneView takes a list, so the single zone is wrapped in a new one-element list
                // for each bind.
                ArrayList<ZoneView.Zone> zones = new ArrayList<>();
                zones.add(zone);
                zoneView.setZones(zones);
                break;
        }
    }
}
