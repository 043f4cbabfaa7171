/*
 * Click listener that dismisses the CommonCornerDialog it was built with, whatever view was
 * clicked.
 */
package com.ai.addxbase.mvvm;

import android.view.View;

import com.ai.addxbase.view.dialog.CommonCornerDialog;

final class DialogDismissClick implements View.OnClickListener {
    final CommonCornerDialog dialog;

    DialogDismissClick(CommonCornerDialog commonCornerDialog) {
        this.dialog = commonCornerDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
