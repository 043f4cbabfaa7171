/*
 * Toggles a tapped device in or out of the filter fragment's selectedDevices and mirrors that in
 * the row view's selected state.
 */
package com.ai.addxsettings.ui.playback;

import android.view.View;

import com.ai.addxbase.LocalDevice;
import com.ai.addxbase.adapter.base.BaseQuickAdapter;

final class SelectDeviceClickListener implements BaseQuickAdapter.OnItemClickListener {

    final FilterChooseFragment fragment;

    SelectDeviceClickListener(FilterChooseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        FilterChooseFragment fragment = this.fragment;
        // Membership is tested with contains and remove, so selection follows the device's equals
        // method. The position indexes allDevices.
        if (fragment.selectedDevices.contains(fragment.allDevices.get(position))) {
            fragment.selectedDevices.remove(fragment.allDevices.get(position));
            view.setSelected(false);
        } else {
            view.setSelected(true);
            // Adding casts to LocalDevice, so allDevices entries must be LocalDevice instances.
            fragment.selectedDevices.add((LocalDevice) fragment.allDevices.get(position));
        }
    }
}
