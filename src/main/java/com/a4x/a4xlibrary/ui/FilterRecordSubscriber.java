/*
 * Bus callback that passes the device it receives to the fragment's showFilterResultFromHome; a
 * null device is ignored.
 */
package com.a4x.a4xlibrary.ui;

import com.ai.addx.model.DeviceBean;
import com.blankj.rxbus.RxBus;

class FilterRecordSubscriber extends RxBus.Callback<DeviceBean> {
    final LibraryFragment fragment;

    FilterRecordSubscriber(LibraryFragment libraryFragment) {
        this.fragment = libraryFragment;
    }

    @Override
    public void onEvent(DeviceBean deviceBean) {
        if (deviceBean != null) {
            this.fragment.showFilterResultFromHome(deviceBean);
        }
    }
}
