/*
 * Defers one of two ApDeviceListActivity static actions to a later run: action 0 calls
 * showRefreshing, and any other value calls updateListBottomPadding, both on the stored activity.
 */
package com.ai.guard.vicohome.modules.home;

public final class ActivityActionRunnable implements Runnable {
    public final int action;  // 0: showRefreshing, 其他: updateListBottomPadding
    public final ApDeviceListActivity activity;

    public ActivityActionRunnable(ApDeviceListActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                ApDeviceListActivity.showRefreshing(activity);
                break;
            default:
                ApDeviceListActivity.updateListBottomPadding(activity);
                break;
        }
    }
}
