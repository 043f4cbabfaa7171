package com.a4x.a4xlibrary.videoview;

import android.app.Dialog;
import android.view.View;

import com.ai.addxbase.view.dialog.CustomLayoutDialog;

/**
 * The buttons of the MagicPix reminder dialog: 0 confirms (and switches MagicPix), 1 closes,
 * 2 ticks or unticks "don't remind me again".
 */
final class ReminderClickListener implements CustomLayoutDialog.OnDialogClickListener {
    final VideoPlayer player;
    final int kind;

    ReminderClickListener(VideoPlayer player, int kind) {
        this.player = player;
        this.kind = kind;
    }

    @Override
    public void onClick(View v, Dialog dialog) {
        switch (kind) {
            case 0:
                VideoPlayer.confirmReminderDialog(player, dialog);
                return;
            case 1:
                VideoPlayer.dismissReminderDialog(player, dialog);
                return;
            default:
                VideoPlayer.toggleReminderCheckbox(player, v);
        }
    }
}
