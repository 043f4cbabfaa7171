/*
 * Dialog dismiss hook that reports the tag fixed at construction to GiveAMarkHelper as a
 * rating-dialog ejection on each dismiss.
 */
package com.ai.guard.vicohome;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final long dismissTag;

    public DialogDismissListener(long dismissTag) {
        this.dismissTag = dismissTag;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        GiveAMarkHelper.INSTANCE.reportRatingEjected(this.dismissTag);
    }
}
