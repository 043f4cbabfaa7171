package com.a4x.a4xlibrary.ui;

import com.belvovia.common.utils.LogUtils;
import com.ai.addx.model.DeviceBean;
import com.ai.addxbase.theme.ThemeLibraryViewBase;
import com.ai.addxbase.util.AppUtils;
import com.blankj.rxbus.RxBus;

// 浏览TF SD卡
class OldSdReviewSubscriber extends RxBus.Callback<DeviceBean> {
    final LibraryFragment fragment;

    OldSdReviewSubscriber(LibraryFragment libraryFragment) {
        this.fragment = libraryFragment;
    }

    @Override
    public void onEvent(DeviceBean deviceBean) {
        LogUtils.d(this.fragment.TAG, "EVENT_OLD_SD_REVIEW------>" + deviceBean);
        // The pending return to cloud is cleared, and month style is turned off, before switching
        // to SD review mode.
        this.fragment.pendingBackCloud = false;
        this.fragment.themeView.setLibraryMonthStyle(false, this.fragment.themeView.getTitleBarListener());
        this.fragment.themeView.setLibraryMode(ThemeLibraryViewBase.Companion.getLIBRARY_SD_REVIEW(),
                this.fragment.themeView.getTitleBarListener());
        // SdReviewDoneRunnable runs 1000 ms after the mode switch, with the same device.
        AppUtils.handler.postDelayed(new SdReviewDoneRunnable(this, deviceBean), 1000);
    }
}
