/*
 * Click listener that passes its fixed boolean to ToggleSettingManager.onToggleClicked with its
 * target, whichever view is clicked.
 */
package com.ai.addxsettings.manager;

import android.view.View;

public final class ToggleClickListener implements View.OnClickListener {
    public final boolean enabled;
    public final ToggleSettingManager target;

    public ToggleClickListener(ToggleSettingManager target, boolean enabled) {
        this.target = target;
        this.enabled = enabled;
    }

    @Override
    public final void onClick(View view) {
        ToggleSettingManager.onToggleClicked(this.target, this.enabled);
    }
}
