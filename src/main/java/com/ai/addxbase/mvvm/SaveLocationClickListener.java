/*
 * Dialog button that saves the location through LocationActivity.saveLocation with true as its
 * flag, then dismisses the dialog.
 */
package com.ai.addxbase.mvvm;

import android.content.DialogInterface;

final class SaveLocationClickListener implements DialogInterface.OnClickListener {
    final LocationActivity activity;

    SaveLocationClickListener(LocationActivity locationActivity) {
        this.activity = locationActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        LocationActivity.saveLocation(this.activity, true);
        dialogInterface.dismiss();
    }
}
