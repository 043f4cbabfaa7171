/*
 * Click handler for a custom dialog. It forwards the activity, dialog and list it holds to one of
 * three GiveAMarkHelper actions, chosen by a mode fixed at construction.
 */
package com.ai.guard.vicohome;

import android.view.View;

import com.ai.addxbase.mvvm.BaseActivity;
import com.ai.addxbase.view.dialog.CustomLayoutDialog;

import java.util.ArrayList;

public final class ListDialogClickListener implements View.OnClickListener {
    public final int mode;
    public final BaseActivity activity;
    public final ArrayList list;
    public final CustomLayoutDialog dialog;

    public ListDialogClickListener(BaseActivity baseActivity, CustomLayoutDialog customLayoutDialog, ArrayList netImage) {
        // The three-argument constructor uses mode 2, which onClick routes to submitFeedback.
        this.mode = 2;
        this.activity = baseActivity;
        this.list = netImage;
        this.dialog = customLayoutDialog;
    }

    /**
     * With an explicit mode, 0 routes to onPickMediaRequested, 1 routes to onPickMediaClicked, and
     * anything else routes to submitFeedback.
     */
    public ListDialogClickListener(BaseActivity baseActivity, CustomLayoutDialog customLayoutDialog, ArrayList netImage, int mode) {
        this.mode = mode;
        this.activity = baseActivity;
        this.dialog = customLayoutDialog;
        this.list = netImage;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                GiveAMarkHelper.INSTANCE.onPickMediaRequested(activity, dialog, list);
                break;
            case 1:
                GiveAMarkHelper.INSTANCE.onPickMediaClicked(activity, dialog, list);
                break;
            // For example, mode 5 also lands here and submits feedback.
            default:
                GiveAMarkHelper.INSTANCE.submitFeedback(activity, dialog, list);
                break;
        }
    }
}
