/*
 * Starts moving a device when its row's checkbox in RebindLocationForMultiDeviceActivity becomes
 * checked, by calling the adapter's static changeLocation with the device, location and checkbox
 * captured for the row.
 */
package com.ai.addxsettings.ui;

import android.widget.CompoundButton;

import com.ai.addx.model.DeviceBean;
import com.ai.addx.model.LocationBean;
import com.google.android.material.checkbox.MaterialCheckBox;

final class MultiDeviceCheckListener implements CompoundButton.OnCheckedChangeListener {
    final RebindLocationForMultiDeviceActivity.Adapter adapter;
    final DeviceBean device;
    final LocationBean location;
    final MaterialCheckBox checkBox;

    MultiDeviceCheckListener(
            RebindLocationForMultiDeviceActivity.Adapter adapter,
            DeviceBean device,
            LocationBean location,
            MaterialCheckBox checkBox
    ) {
        this.adapter = adapter;
        this.device = device;
        this.location = location;
        this.checkBox = checkBox;
    }

    @Override
    public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
        // Unchecks are ignored, so MoveLocationCallback unchecking the box after an error does not
        // start another move.
        if (!isChecked)
            return;
        // The stored checkBox is passed rather than the callback argument, so the result handling
        // acts on the row's own box.
        RebindLocationForMultiDeviceActivity.Adapter.changeLocation(adapter, device, location, this.checkBox);
    }
}
