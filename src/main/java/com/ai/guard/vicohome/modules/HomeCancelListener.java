/*
 * Hands every dialog cancel straight to LastAppResponseCallback's companion onDismiss, passing the
 * cancelled dialog along.
 */
package com.ai.guard.vicohome.modules;

import android.content.DialogInterface;

public final class HomeCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        LastAppResponseCallback.Companion.onDismiss(dialogInterface);
    }
}
