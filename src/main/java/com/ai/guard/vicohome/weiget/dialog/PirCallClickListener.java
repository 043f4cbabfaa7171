/*
 * Click listener for PirCallDialog whose kind picks the action. The no-disturb path either posts
 * its events at once or first asks through a NotDisturb15MinDialog.
 */
package com.ai.guard.vicohome.weiget.dialog;

import android.view.View;

import com.belvovia.common.utils.PreferenceStore;
import com.blankj.rxbus.RxBus;

/**
 * Kind 0 turns on no-disturb, kind 1 (answer) opens the doorbell screen, and any other kind stops the
 * doorbell voice and dismisses.
 */
public final class PirCallClickListener
implements View.OnClickListener {
    public final int kind;
    public final PirCallDialog dialog;

    public PirCallClickListener(PirCallDialog pirCallDialog, int kind) {
        this.kind = kind;
        this.dialog = pirCallDialog;
    }

    @Override
    public final void onClick(View view) {
        PirCallDialog pirCallDialog = this.dialog;
        switch (this.kind) {
            default: {
                RxBus.getDefault().post("", "EVENT_STOP_DOORBELL_VOICE");
                pirCallDialog.dismiss();
                return;
            }
            case 1: {
                PirCallDialog.openDoorbellAndDismiss(pirCallDialog);
                return;
            }
            case 0: 
        }
        // A stored true skips the confirmation; an absent key reads as false, so the confirmation
        // dialog is shown.
        boolean skipConfirm = PreferenceStore.getInstance(pirCallDialog.getContext()).getBoolean("key_not_show_fast_close_not_distrub", false);
        if (skipConfirm) {
            RxBus.getDefault().post(900, "EVENT_SET_NOT_DISTURB");
            // Posts on the same dismiss tag that DialogClickListener uses, without opening a
            // second dialog.
            androidx.test.internal.runner.SharedHelpers.postEmptyEvent(RxBus.getDefault(), "EVENT_DISMISS_ACTIVITY_DIALOG");
            return;
        }
        NotDisturb15MinDialog notDisturb15MinDialog = new NotDisturb15MinDialog(pirCallDialog.getContext());
        // The listener dismisses the dialog it is clicked on, so the right button closes the
        // confirmation dialog; the call dialog is not dismissed directly.
        notDisturb15MinDialog.setOnRightClickListener(new DialogClickListener(pirCallDialog, 0));
        notDisturb15MinDialog.show();
    }
}
