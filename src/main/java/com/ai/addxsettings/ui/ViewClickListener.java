/*
 * Handles the two buttons that RebindLocationActivity's EditModeDelegate drives, chosen by
 * actionType.
 */
package com.ai.addxsettings.ui;

import android.view.View;

public final class ViewClickListener implements View.OnClickListener {
    public final int actionType;
    public final RebindLocationActivity.EditModeDelegate target;

    public ViewClickListener(RebindLocationActivity.EditModeDelegate editModeDelegate, int actionType) {
        this.actionType = actionType;
        this.target = editModeDelegate;
    }

    @Override
    public final void onClick(View view) {
        // An actionType of 0 toggles edit mode through the delegate's static toggleEditMode; any
        // other value opens location creation.
        switch (actionType) {
            case 0:
                RebindLocationActivity.EditModeDelegate.toggleEditMode(target);
                break;
            default:
                target.navigateToCreateLocation();
                break;
        }
    }
}
