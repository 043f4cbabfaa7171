/*
 * Touch listener shared by the views of a PirDialog. Kind 0 routes events to dispatchPirTouch and
 * any other kind to dispatchNoDisturbTouch. The boolean that is returned tells Android whether the
 * event was consumed.
 */
package com.ai.guard.vicohome.weiget.dialog;

import android.view.MotionEvent;
import android.view.View;

public final class PirDialogTouchListener
implements View.OnTouchListener {
    public final int kind;
    public final PirDialog dialog;

    public PirDialogTouchListener(PirDialog pirDialog, int kind) {
        this.kind = kind;
        this.dialog = pirDialog;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        PirDialog pirDialog = this.dialog;
        switch (this.kind) {
            default: {
                return PirDialog.dispatchNoDisturbTouch(pirDialog, motionEvent);
            }
            case 0: 
        }
        return PirDialog.dispatchPirTouch(pirDialog, motionEvent);
    }
}
