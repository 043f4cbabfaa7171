/*
 * Click handler that starts the share action for the header delegate's device by passing its
 * activity and the device serial number to DeviceSharedAdminActivity.openShareAction.
 */
package com.ai.addxsettings.ui.share;

import android.view.View;

public final class ShareActionClickListener implements View.OnClickListener {
    public final DeviceSharedAdminActivity.HeaderScreenDelegate owner;

    public ShareActionClickListener(DeviceSharedAdminActivity.HeaderScreenDelegate owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        DeviceSharedAdminActivity.openShareAction(owner.activity, owner.activity.device.serialNumber);
    }
}
