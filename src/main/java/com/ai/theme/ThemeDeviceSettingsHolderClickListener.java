/*
 * Click listener that forwards a click to one of four static ThemeDeviceSettingsHolder actions,
 * chosen by the which code. This lets one class serve several buttons of the same holder.
 */
package com.ai.theme;

import android.view.View;

public final class ThemeDeviceSettingsHolderClickListener implements View.OnClickListener {
    public final int which;
    public final ThemeDeviceSettingsHolder holder;

    public ThemeDeviceSettingsHolderClickListener(ThemeDeviceSettingsHolder themeDeviceSettingsHolder, int which) {
        this.which = which;
        this.holder = themeDeviceSettingsHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // 0 handles a setting item and 1 a secondary item, each receiving the clicked view. 2
        // calls showNotificationDialog, and any other value, such as 3 or -1, calls
        // dismissDialogLater.
        int i = this.which;
        if (i == 0) {
            ThemeDeviceSettingsHolder.onSettingItemClick(this.holder, view);
        } else if (i == 1) {
            ThemeDeviceSettingsHolder.onSecondaryItemClick(this.holder, view);
        } else if (i == 2) {
            ThemeDeviceSettingsHolder.showNotificationDialog(this.holder);
        } else {
            ThemeDeviceSettingsHolder.dismissDialogLater(this.holder);
        }
    }
}
