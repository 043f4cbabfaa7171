/*
 * Dialog button that only closes its dialog and leaves the screen and any input as they were.
 */
package com.ai.addxbase.mvvm;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    public DismissDialogListener() {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
