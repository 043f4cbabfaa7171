package com.ai.addxbase.mvvm;

import android.content.DialogInterface;

/**
 * Dialog listener that closes the location screen without saving, then dismisses the dialog.
 */
final class BrokeVoiceListener implements DialogInterface.OnClickListener {
    final LocationActivity activity;

    BrokeVoiceListener(LocationActivity locationActivity) {
        this.activity = locationActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.activity.finish();
        dialogInterface.dismiss();
    }
}
