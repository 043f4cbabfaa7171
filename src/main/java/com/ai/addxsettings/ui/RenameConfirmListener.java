/*
 * Forwards a confirm click in the rename dialog to RenameDeviceActivity.saveName, passing the
 * activity and the dialog captured at construction so that saveName works on that same dialog.
 */
package com.ai.addxsettings.ui;

import android.view.View;

import com.ai.addxbase.view.dialog.CommonCornerDialog;

final class RenameConfirmListener implements View.OnClickListener {
    final RenameDeviceActivity activity;
    final CommonCornerDialog dialog;

    RenameConfirmListener(
            RenameDeviceActivity activity,
            CommonCornerDialog dialog
    ) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        RenameDeviceActivity.saveName(activity, dialog);
    }
}
