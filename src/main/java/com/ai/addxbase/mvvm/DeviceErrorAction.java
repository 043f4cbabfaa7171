/*
 * Routes an error from a DeviceViewModel request to one of three handlers chosen by type, so one
 * class can serve the error callbacks of several subscriptions.
 */
package com.ai.addxbase.mvvm;

import rx.functions.Action1;

public final class DeviceErrorAction implements Action1 {
    public final int type;
    public final DeviceViewModel viewModel;

    public DeviceErrorAction(DeviceViewModel deviceViewModel, int type) {
        this.type = type;
        this.viewModel = deviceViewModel;
    }

    @Override
    public final void call(Object object) {
        Throwable throwable;
        // Type 1 resets the single-config loading state; type 0 falls through its empty case to
        // reset white-light loading; any other type passes the throwable to onUserConfigError.
        switch (this.type) {
            default: {
                throwable = (Throwable)object;
                DeviceViewModel.onUserConfigError(this.viewModel, throwable);
                return;
            }
            case 1: {
                throwable = (Throwable)object;
                DeviceViewModel.resetSingleConfigLoading(this.viewModel);
                return;
            }
            case 0: 
        }
        throwable = (Throwable)object;
        DeviceViewModel.resetWhiteLightLoading(this.viewModel);
    }
}
