/*
 * Runnable that calls a static DeviceUpdateActivity method when run, the one chosen by the type
 * given at construction.
 */
package com.ai.addxbind.devicebind.ui;

public final class DeviceUpdateTask implements Runnable {

    public final int type;
    public final DeviceUpdateActivity activity;

    public DeviceUpdateTask(DeviceUpdateActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Only 0 is special; any other type runs bindSuccess.
        switch (type){
            case 0: DeviceUpdateActivity.onAppTimeout(this.activity);break;
            default: DeviceUpdateActivity.bindSuccess(this.activity);break;
        }
    }
}
