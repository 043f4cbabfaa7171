/*
 * Runnable that dismisses a stored dialog after casting it by kind: 0 to PirCallDialog, 1 to
 * PirCounterDialog, anything else to PirDialog. The kind must match the dialog's real class, or
 * the cast throws ClassCastException when the runnable runs.
 */
package com.ai.guard.vicohome.weiget.dialog;

import com.belvovia.common.ui.BaseDialog;

public final class DialogDismissRunnable implements Runnable {
    public final int kind;
    public final BaseDialog dialog;

    public DialogDismissRunnable(BaseDialog baseDialog, int kind) {
        this.kind = kind;
        this.dialog = baseDialog;
    }

    @Override
    public final void run() {
        BaseDialog pirDialog = this.dialog;
        switch (this.kind) {
            default: {
                ((PirDialog)pirDialog).dismiss();
                return;
            }
            case 1: {
                // Reads PirCounterDialog's static field before dismissing
                int offset = PirCounterDialog.DEFAULT_OFFSET;
                ((PirCounterDialog)pirDialog).dismiss();
                return;
            }
            case 0: 
        }
        ((PirCallDialog)pirDialog).dismiss();
    }
}
