package com.ai.addxbase.mvvm;

import android.content.DialogInterface;

/**
 * Dialog button listener that only dismisses the dialog, whichever button was pressed.
 */
final class DataChannelTracker implements DialogInterface.OnClickListener {
    public DataChannelTracker() {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
