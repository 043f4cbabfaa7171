/*
 * Runnable that passes one chosen device to the title bar listener's onSDCardReviewDone, so
 * running it applies the same device branching. It reaches the fragment through the given
 * OldSdReviewSubscriber.
 */
package com.a4x.a4xlibrary.ui;

import com.ai.addx.model.DeviceBean;

public final class SdReviewDoneRunnable implements Runnable {
    public final OldSdReviewSubscriber callback;
    public final DeviceBean bean;

    public SdReviewDoneRunnable(OldSdReviewSubscriber subscriber, DeviceBean deviceBean) {
        this.callback = subscriber;
        this.bean = deviceBean;
    }

    @Override
    public final void run() {
        this.callback.fragment.themeView.getTitleBarListener().onSDCardReviewDone(this.bean);
    }
}
