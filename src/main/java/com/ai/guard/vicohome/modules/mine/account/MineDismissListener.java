/*
 * Turns a dialog dismissal into one of two fragment callbacks, chosen by the index fixed at
 * construction.
 */
package com.ai.guard.vicohome.modules.mine.account;

import android.content.DialogInterface;

public final class MineDismissListener implements DialogInterface.OnDismissListener {
    public final int index;

    public final MineFragment fragment;

    public MineDismissListener(MineFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Index 0 calls the confirm handler. Every other value, including negatives, goes to the
        // dismiss handler.
        switch (index) {
            case 0:
                MineFragment.onPrepareDialogConfirm(fragment);
                return;
            default:
                MineFragment.onPrepareDialogDismiss(fragment);
                return;
        }
    }
}
