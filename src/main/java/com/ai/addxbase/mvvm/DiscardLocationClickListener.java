/*
 * Dialog button that closes LocationActivity without saving and then dismisses the dialog.
 */
package com.ai.addxbase.mvvm;

import android.content.DialogInterface;

final class DiscardLocationClickListener implements DialogInterface.OnClickListener {
    final LocationActivity activity;

    DiscardLocationClickListener(LocationActivity locationActivity) {
        this.activity = locationActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // No result is set, so the caller sees a cancel.
        this.activity.finish();
        dialogInterface.dismiss();
    }
}
