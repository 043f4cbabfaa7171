/*
 * Runnable that passes the stored AddDevice1Activity to one of two of its static methods, picked
 * by the type code.
 */
package com.ai.addxbind.devicebind.ui;

public final class BleBindStateMapper implements Runnable {

    public final int type;
    public final AddDevice1Activity activity;

    public BleBindStateMapper(AddDevice1Activity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Any type other than 0 runs attachDiscoverListener.
        switch (type){
            case 0: AddDevice1Activity.onFeedbackClick(this.activity);break;
            default:
                AddDevice1Activity.attachDiscoverListener(this.activity);break;
        }
    }
}
