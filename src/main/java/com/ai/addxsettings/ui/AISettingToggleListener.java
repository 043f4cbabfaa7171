/*
 * Passes a switch change in AISettingActivity to the handler selected by type, together with the
 * view and activity given at construction; the new checked state is not passed on.
 */
package com.ai.addxsettings.ui;

import android.view.View;
import android.widget.CompoundButton;

public final class AISettingToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int type;
    public final AISettingActivity activity;
    public final View view;

    public AISettingToggleListener(View view, AISettingActivity activity) {
        // The two-argument constructor fixes type at 3, which falls to the default branch and
        // calls onPackageSwitchClicked.
        this.type = 3;
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Type 0 goes to person, 1 to pet and 2 to vehicle; any other value, including 3, goes to
        // the package switch handler.
        switch (type) {
            case 0:
                AISettingActivity.onPersonToggled(view, activity);
                return;
            case 1:
                AISettingActivity.onPetToggled(view, activity);
                return;
            case 2:
                AISettingActivity.onVehicleToggled(view, activity);
                return;
            default:
                AISettingActivity.onPackageSwitchClicked(view, activity);
                return;
        }
    }

    public AISettingToggleListener(View view, AISettingActivity activity, int type) {
        this.type = type;
        this.view = view;
        this.activity = activity;
    }
}
