/*
 * Binds a list of local devices into rows by writing each device's name into the row's device-name
 * text view.
 */
package com.ai.addxsettings.ui.playback;

import com.ai.addx.model.DeviceBean;
import com.ai.addxbase.LocalDevice;
import com.ai.addxbase.adapter.base.BaseQuickAdapter;
import com.ai.addxbase.adapter.base.BaseViewHolder;
import com.ai.addxsettings.R;

import java.util.List;

final class DeviceNameAdapter extends BaseQuickAdapter {
    @Override
    protected final void convert(BaseViewHolder holder, Object item) {
        // Every item must be a LocalDevice, or the cast throws ClassCastException; the value is
        // held as a DeviceBean only to read deviceName.
        DeviceBean bean = (LocalDevice) item;
        holder.setText(R.id.tv_device_name, bean.deviceName);
    }

    public DeviceNameAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }
}
