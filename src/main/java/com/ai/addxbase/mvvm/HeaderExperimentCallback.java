package com.ai.addxbase.mvvm;

import android.view.View;

import com.ai.addxbase.view.NotificationDialog;

/**
 * View click listener that dismisses the given NotificationDialog.
 */
final class HeaderExperimentCallback implements View.OnClickListener {
    final NotificationDialog dialog;

    HeaderExperimentCallback(NotificationDialog notificationDialog) {
        this.dialog = notificationDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
