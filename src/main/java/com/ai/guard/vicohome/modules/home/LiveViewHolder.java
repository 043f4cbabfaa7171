/*
 * Row holder for the device adapter's list; it passes construction and adapter binding straight to
 * the base holder, and its onBind hook does nothing.
 */
package com.ai.guard.vicohome.modules.home;

import android.content.Context;
import android.view.View;

import com.ai.addx.model.DeviceListItem;
import com.ai.addxbase.adapter.base.BaseQuickAdapter;
import com.ai.addxbase.adapter.base.BaseViewHolder;

/**
 * Recyclerview mulit Type
 */

public class LiveViewHolder extends BaseViewHolder {
    public LiveViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected final BaseViewHolder setAdapter(final BaseQuickAdapter adapter) {

        return super.setAdapter(adapter);
    }

    public void onBind(Context context,final int pos,DeviceListItem model) {
    }
}
