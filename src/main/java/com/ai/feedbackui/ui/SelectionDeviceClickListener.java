/*
 * Routes a click by type: 0 calls onOptionOneClick on the activity, and any other value calls
 * onOptionTwoClick.
 */
package com.ai.feedbackui.ui;

import android.view.View;

public final class SelectionDeviceClickListener implements View.OnClickListener {

    public final int type;
    public final SelectionDeviceActivity activity;

    public SelectionDeviceClickListener(SelectionDeviceActivity activity,int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (type){
            case 0:
                SelectionDeviceActivity.onOptionOneClick(activity);
                break;
            // Every type except 0, negative values included, ends up here.
            default:
                SelectionDeviceActivity.onOptionTwoClick(activity);
                break;
        }

    }
}
