/*
 * Routes a switch change to one of three activities' static handlers, chosen by type, with the
 * stored activity cast to the matching class.
 */
package com.ai.addxsettings.ui;

import android.widget.CompoundButton;

import com.ai.addxbase.mvvm.BaseToolBarActivity;

public final class ToolbarToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int type;
    public final BaseToolBarActivity activity;

    public ToolbarToggleListener(BaseToolBarActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Type 0 needs an AiBotActivity and passes only the new state. Type 1 needs an
        // AntiFlickerActivity, and any other value a SetupActivity; both also receive the button.
        // An activity of the wrong class throws ClassCastException.
        switch (type) {
            case 0:
                AiBotActivity.onAiBotSwitchChanged((AiBotActivity) activity, isChecked);
                return;
            case 1:
                AntiFlickerActivity.onSwitchChanged(
                        (AntiFlickerActivity) activity,
                        compoundButton,
                        isChecked
                );
                return;
            default:
                SetupActivity.onSwitchChanged(
                        (SetupActivity) activity,
                        compoundButton,
                        isChecked
                );
                return;
        }
    }
}
