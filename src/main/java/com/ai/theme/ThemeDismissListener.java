/*
 * Dismiss listener shared by two kinds of owner. Code 0 passes the target to
 * ThemeDeviceSettingsHolder.dismissDialog, and any other code passes it to
 * WifiPasswordDialog.notifyDismiss.
 */
package com.ai.theme;

import android.content.DialogInterface;

import bind.dialog.WifiPasswordDialog;

public final class ThemeDismissListener implements DialogInterface.OnDismissListener {
    /**
     * Typed as Object so either owner fits. It must match the which code, or the cast in onDismiss
     * throws ClassCastException.
     */
    public final Object target;
    public final int which;

    public ThemeDismissListener(Object target, int which) {
        this.which = which;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.which) {
            case 0:
                ThemeDeviceSettingsHolder.dismissDialog((ThemeDeviceSettingsHolder) this.target);
                return;
            default:
                WifiPasswordDialog.notifyDismiss((WifiPasswordDialog) this.target);
                return;
        }
    }
}
