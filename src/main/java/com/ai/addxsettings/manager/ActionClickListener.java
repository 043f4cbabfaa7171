/*
 * Click listener that routes a tap to DeviceSettingHelper; the int given at construction picks
 * which handler runs.
 */
package com.ai.addxsettings.manager;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final DeviceSettingHelper owner;

    public ActionClickListener(DeviceSettingHelper deviceSettingHelper, int action) {
        this.action = action;
        this.owner = deviceSettingHelper;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Only action 0 runs handlePrimaryClick; every other value, such as 1 or -1, falls to
        // handleSecondaryClick.
        switch (this.action) {
            case 0:
                DeviceSettingHelper.handlePrimaryClick(this.owner);
                return;
            default:
                DeviceSettingHelper.handleSecondaryClick(this.owner);
                return;
        }
    }
}
