/*
 * Lets any view close a NotificationDialog: it keeps the dialog it was given and dismisses it on
 * each click, whichever view was clicked.
 */
package com.ai.addxbase.mvvm;

import android.view.View;

import com.ai.addxbase.view.NotificationDialog;

/**
 * View click listener that dismisses the given NotificationDialog.
 */
final class NotificationDialogDismissClick implements View.OnClickListener {
    final NotificationDialog dialog;

    NotificationDialogDismissClick(NotificationDialog notificationDialog) {
        this.dialog = notificationDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
