/*
 * Closes RenameDeviceActivity on click by calling finish on the activity.
 */
package com.ai.addxsettings.ui;

import android.view.View;

final class RenameCloseListener implements View.OnClickListener {
    final RenameDeviceActivity activity;

    RenameCloseListener(RenameDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
