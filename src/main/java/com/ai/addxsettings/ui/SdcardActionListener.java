/*
 * Routes a click on an SD card action to SdcardManageActivity by actionType, fixed at
 * construction.
 */
package com.ai.addxsettings.ui;

import android.view.View;

public final class SdcardActionListener implements View.OnClickListener {
    public final int actionType;
    public final SdcardManageActivity activity;

    public SdcardActionListener(SdcardManageActivity activity, int actionType) {
        this.actionType = actionType;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // An actionType of 0 calls retryFormat; any other value, for example 1, calls
        // confirmFormat.
        switch (actionType) {
            case 0:
                SdcardManageActivity.retryFormat(activity);
                break;
            default:
                SdcardManageActivity.confirmFormat(activity);
                break;
        }
    }
}
