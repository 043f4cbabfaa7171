package com.ai.addxbase.mvvm;

import android.content.DialogInterface;

/**
 * Dialog listener that closes the location screen without saving, then dismisses the dialog.
 */
final class FinishOnClickListener implements DialogInterface.OnClickListener {
    final LocationActivity activity;

    FinishOnClickListener(LocationActivity locationActivity) {
        this.activity = locationActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.activity.finish();
        dialogInterface.dismiss();
    }
}
