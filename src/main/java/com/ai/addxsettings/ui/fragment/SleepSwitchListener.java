/*
 * Sends checked-state changes from a CompoundButton to one of two static handlers on
 * SleepSettingMainFragment, passing on the button and its new state. This lets a single listener
 * class be attached to two different switches.
 */
package com.ai.addxsettings.ui.fragment;

import android.widget.CompoundButton;

public final class SleepSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final SleepSettingMainFragment fragment;
    public final int switcher;

    public SleepSwitchListener(SleepSettingMainFragment sleepSettingMainFragment, int switcher) {
        this.switcher = switcher;
        this.fragment = sleepSettingMainFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The routing value is fixed at construction: 0 reaches the primary switch handler, and
        // any other value falls through to the secondary one.
        switch (this.switcher) {
            case 0:
                SleepSettingMainFragment.onPrimarySwitchChecked(this.fragment, compoundButton, isChecked);
                return;
            default:
                SleepSettingMainFragment.onSecondarySwitchChecked(this.fragment, compoundButton, isChecked);
                return;
        }
    }
}
