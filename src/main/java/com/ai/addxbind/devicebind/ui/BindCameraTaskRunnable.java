/*
 * Runnable bound to one BindCameraActivity that runs a static step chosen by code: 0 releases the
 * ding player, 1 starts the BLE search, 2 handles the search timeout, and any other value opens
 * feedback.
 */
package com.ai.addxbind.devicebind.ui;

public final class BindCameraTaskRunnable implements Runnable {
    public final int kind;
    public final BindCameraActivity target;

    public BindCameraTaskRunnable(BindCameraActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                BindCameraActivity.releaseDingPlayer(this.target);
                return;
            case 1:
                BindCameraActivity.startBleSearch(this.target);
                return;
            case 2:
                BindCameraActivity.onSearchTimeout(this.target);
                return;
            default:
                BindCameraActivity.onFeedbackClick(this.target);
                return;
        }
    }
}
