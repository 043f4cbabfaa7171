/*
 * Item-click listener for a device chooser list. It keeps the device list, a mutable selection
 * list, the activity, the payable devices, three text views, a mode and an enabled flag. Each tap
 * is forwarded to ChoosePayDeviceHelper.onDeviceChecked along with the adapter, the tapped view
 * and the position. The listener holds no state beyond these final fields.
 */
package com.a4x.payment.dialog;

import android.view.View;
import android.widget.TextView;

import com.ai.addxbase.adapter.base.BaseQuickAdapter;
import com.ai.addxbase.mvvm.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public final class DeviceItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    public final List deviceList;
    public final ArrayList selectedList;
    public final BaseActivity activity;
    public final List payDevices;
    public final TextView titleView;
    public final TextView subtitleView;
    /**
     * mode and enabled are never read here; their meaning comes only from how onDeviceChecked uses
     * them.
     */
    public final int mode;
    public final boolean enabled;
    public final TextView confirmButton;

    public DeviceItemClickListener(List deviceList, ArrayList selectedList,
                            BaseActivity activity, List payDevices,
                            TextView titleView, TextView subtitleView,
                            int mode, boolean enabled,
                            TextView confirmButton) {
        this.deviceList = deviceList;
        this.selectedList = selectedList;
        this.activity = activity;
        this.payDevices = payDevices;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.mode = mode;
        this.enabled = enabled;
        this.confirmButton = confirmButton;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The captured fields go first, then the adapter callback's own three arguments; position
        // is the tapped row index from BaseQuickAdapter, not a stored value.
        ChoosePayDeviceHelper.onDeviceChecked(deviceList, selectedList, activity, payDevices,
                titleView, subtitleView, mode, enabled, confirmButton,
                adapter, view, position);
    }
}
