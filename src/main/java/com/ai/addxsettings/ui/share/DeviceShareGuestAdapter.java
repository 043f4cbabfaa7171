/*
 * Lists device permissions, one row each, showing the permission's name and an enabled or disabled
 * label from item_shared_permission.
 */
package com.ai.addxsettings.ui.share;

import androidx.annotation.Nullable;

import com.ai.addx.model.PermissionBean;
import com.ai.addxbase.adapter.base.BaseQuickAdapter;
import com.ai.addxbase.adapter.base.BaseViewHolder;
import com.ai.addxsettings.R;

import java.util.List;

public class DeviceShareGuestAdapter extends BaseQuickAdapter {
    public DeviceShareGuestAdapter(@Nullable List data) {
        super(R.layout.item_shared_permission, data);
    }

    @Override
    protected final void convert(BaseViewHolder view, Object object) {
        PermissionBean permissionBean = (PermissionBean) object;
        view.setText(R.id.tv_permission_name, permissionBean.getPermissionName());
        // Passes a string resource id, R.string.enabled when getEnable is true and
        // R.string.disable otherwise.
        view.setText(R.id.tv_permission, permissionBean.getEnable() ? R.string.enabled : R.string.disable);
    }
}
