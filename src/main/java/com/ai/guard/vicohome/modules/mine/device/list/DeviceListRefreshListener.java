/*
 * Connects the pull-to-refresh gesture on the device RecyclerView to DeviceManagerFragment, so
 * that each pull reloads the device list through the fragment's loadDevices.
 */
package com.ai.guard.vicohome.modules.mine.device.list;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class DeviceListRefreshListener implements PullToRefreshBase.OnRefreshListener<RecyclerView> {

    final DeviceManagerFragment fragment;

    DeviceListRefreshListener(DeviceManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        fragment.loadDevices();
    }

}
