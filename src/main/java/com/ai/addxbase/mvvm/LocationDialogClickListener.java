/*
 * Dialog click handler that passes the held LocationActivity to
 * LocationActivity.deleteLocationConfirmed and then dismisses the dialog, whatever button index
 * arrives.
 */
package com.ai.addxbase.mvvm;

import android.content.DialogInterface;

final class LocationDialogClickListener implements DialogInterface.OnClickListener {
    final LocationActivity activity;

    LocationDialogClickListener(LocationActivity locationActivity) {
        this.activity = locationActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        LocationActivity.deleteLocationConfirmed(this.activity);
        dialogInterface.dismiss();
    }
}
