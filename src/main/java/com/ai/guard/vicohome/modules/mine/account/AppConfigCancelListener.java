/*
 * When the dialog it is attached to is cancelled, sets the shared static
 * AppConfigViewModel.isCancelled flag to true.
 */
package com.ai.guard.vicohome.modules.mine.account;

import android.content.DialogInterface;

public final class AppConfigCancelListener implements DialogInterface.OnCancelListener {
    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        int i = LoginAndRegisterActivity.STATE_DEFAULT;
        AppConfigViewModel.isCancelled = true;
    }
}
