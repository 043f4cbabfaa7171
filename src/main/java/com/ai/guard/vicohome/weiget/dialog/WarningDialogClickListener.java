/*
 * Positive-button handler for the warning dialog. It dismisses the dialog and clears the
 * WarningDialogManager singleton, so the next getInstance builds a fresh manager.
 */
package com.ai.guard.vicohome.weiget.dialog;

import android.content.DialogInterface;

final class WarningDialogClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        WarningDialogManager.instance = null;
    }

    public WarningDialogClickListener() {
    }
}
