/*
 * Dialog button listener that, for every kind, posts a no-disturb event with the value 900 and a
 * dismiss-activity-dialog event on the default RxBus, then dismisses the clicked dialog.
 */
package com.ai.guard.vicohome.weiget.dialog;

import android.content.DialogInterface;

import com.belvovia.common.ui.BaseDialog;
import com.blankj.rxbus.RxBus;

public final class DialogClickListener
implements DialogInterface.OnClickListener {
    public final int kind;
    public final BaseDialog dialog;

    public DialogClickListener(BaseDialog baseDialog, int kind) {
        this.kind = kind;
        this.dialog = baseDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            default: {
                RxBus.getDefault().post(900, "EVENT_SET_NOT_DISTURB");
                RxBus.getDefault().post((Object)new Object(), "EVENT_DISMISS_ACTIVITY_DIALOG");
                // Dismisses the interface that was clicked, which can differ from the stored
                // dialog field: PirCallClickListener passes the call dialog but sets this listener
                // on a confirmation dialog.
                dialogInterface.dismiss();
                return;
            }
            case 0: 
        }
        RxBus.getDefault().post(900, "EVENT_SET_NOT_DISTURB");
        RxBus.getDefault().post((Object)new Object(), "EVENT_DISMISS_ACTIVITY_DIALOG");
        dialogInterface.dismiss();
    }
}
