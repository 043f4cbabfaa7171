package com.ai.guard.vicohome.weiget.dialog;

import android.view.View;

/**
 * Clicks of the motion popup's buttons; kind 1 is the "do not disturb" button.
 */
final class NoDisturbClickListener implements View.OnClickListener {
    final PirDialog dialog;
    final int kind;

    NoDisturbClickListener(PirDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 1) {
            PirDialog.performNoDisturbClick(dialog);
        }
    }
}
