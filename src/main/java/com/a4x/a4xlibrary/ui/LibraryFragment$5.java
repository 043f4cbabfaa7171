package com.a4x.a4xlibrary.ui;

import com.blankj.rxbus.RxBus;

class LibraryFragment$5 extends RxBus.Callback<Object> {
    final LibraryFragment fragment;

    LibraryFragment$5(LibraryFragment libraryFragment) {
        this.fragment = libraryFragment;
    }

    @Override
    public void onEvent(Object obj) {
        // Only raises the flag. LibraryFragment$6 clears it again when SD card review starts.
        this.fragment.pendingBackCloud = true;
    }
}
