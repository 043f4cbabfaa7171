package com.a4x.a4xlibrary.ui;

import com.blankj.rxbus.RxBus;

class BackCloudSubscriber extends RxBus.Callback<Object> {
    final LibraryFragment fragment;

    BackCloudSubscriber(LibraryFragment libraryFragment) {
        this.fragment = libraryFragment;
    }

    @Override
    public void onEvent(Object obj) {
        // Only raises the flag. OldSdReviewSubscriber clears it again when SD card review starts.
        this.fragment.pendingBackCloud = true;
    }
}
