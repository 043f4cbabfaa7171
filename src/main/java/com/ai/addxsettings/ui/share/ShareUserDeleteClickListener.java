/*
 * Click handler for the delete confirmation. It asks the DeviceShareCore singleton to delete the
 * share user identified by the item's serial number and user id. It passes the activity, dialog
 * and item to ShareUserDeleteCallback, so the list and dialog change only when the call succeeds.
 */
package com.ai.addxsettings.ui.share;

import android.view.View;

import com.ai.addx.model.DeviceShareUsers;
import com.ai.addxbase.view.dialog.CommonCornerDialog;
import com.ai.devicesharecore.DeviceShareCore;

public final class ShareUserDeleteClickListener implements View.OnClickListener {
    public final DeviceSharedAdminActivity activity;
    public final CommonCornerDialog dialog;
    public final DeviceShareUsers.ShareUser item;

    public ShareUserDeleteClickListener(DeviceSharedAdminActivity activity, CommonCornerDialog dialog, DeviceShareUsers.ShareUser item) {
        this.activity = activity;
        this.dialog = dialog;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        DeviceShareCore instance = DeviceShareCore.getInstance();
        instance.deleteShareUser(item.getSerialNumber(), item.getUserId(),
                new ShareUserDeleteCallback(activity, dialog, item));
    }
}
