/*
 * Click handler that routes to the fragment's static helpers: action 0 starts the add-device flow
 * for the fragment's type, and any other value retries the refresh.
 */
package com.ai.guard.vicohome.modules.mine.device.list;

import android.view.View;

public final class FragmentClickListener implements View.OnClickListener {
    public final int action;
    public final DeviceManagerFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (action == 0) {
            DeviceManagerFragment.startAddDevice(this.fragment);
        } else {
            DeviceManagerFragment.retryRefresh(this.fragment);
        }
    }

    public FragmentClickListener(DeviceManagerFragment deviceManagerFragment, int action) {
        this.action = action;
        this.fragment = deviceManagerFragment;
    }
}
