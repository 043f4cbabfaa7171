/*
 * Binds each LocationBean to a row showing its name, with the edit icon visible only while edit
 * mode is on. LocationManagerActivity turns edit mode on and checks it before opening the editor.
 */
package com.ai.guard.vicohome.modules.home.addDevice;

import androidx.annotation.Nullable;

import com.ai.addx.model.LocationBean;
import com.ai.addxbase.adapter.base.BaseQuickAdapter;
import com.ai.addxbase.adapter.base.BaseViewHolder;
import com.ai.guard.vicohome.R;

import java.util.List;

public class LocationManagerAdapter extends BaseQuickAdapter {
    private boolean editMode;

    public LocationManagerAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected final void convert(BaseViewHolder helper, Object item) {
        // Unchecked cast: the data list must hold only LocationBean, or binding throws
        // ClassCastException.
        LocationBean locationBean = (LocationBean) item;
        helper.setText(R.id.tv_location_name, locationBean.getLocationName());
        helper.setVisible(R.id.iv_edit, editMode);
    }

    /**
     * Changing this does not rebind existing rows. Their icons only update after the data is
     * refreshed.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean isEditMode() {
        return editMode;
    }
}
