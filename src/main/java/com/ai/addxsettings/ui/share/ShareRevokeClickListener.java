/*
 * Click handler that revokes sharing for the footer delegate's device by passing its activity and
 * serial number to DeviceSharedAdminActivity.revokeShare.
 */
package com.ai.addxsettings.ui.share;

import android.view.View;

final class ShareRevokeClickListener implements android.view.View.OnClickListener {
    final DeviceSharedAdminActivity.FooterScreenDelegate owner;
    ShareRevokeClickListener(DeviceSharedAdminActivity.FooterScreenDelegate owner) { this.owner = owner; }
    @Override public void onClick(View v) {
        DeviceSharedAdminActivity.revokeShare(owner.activity, owner.activity.device.serialNumber);
    }
}
