package com.a4x.a4xlibrary.ui;

import com.belvovia.common.utils.LogUtils;
import com.blankj.rxbus.RxBus;

// 加载更多
class PlayLoadMoreSubscriber extends RxBus.Callback<Object> {
    final LibraryFragment fragment;

    PlayLoadMoreSubscriber(LibraryFragment libraryFragment) {
        this.fragment = libraryFragment;
    }

    @Override
    public void onEvent(Object obj) {
        // Requests the next page within the selected day range. With pageIndex 2 and pageSize 20
        // this asks for 60 to 80. Ignored while skipLoadMore is set.
        if (!this.fragment.skipLoadMore) {
            LogUtils.d(this.fragment.TAG, "PLAY_LOAD_MORE----------");
            LibraryFragment libraryFragment = this.fragment;
            libraryFragment.queryEventRecords((libraryFragment.pageIndex + 1) * libraryFragment.pageSize,
                    (libraryFragment.pageIndex + 2) * libraryFragment.pageSize,
                    libraryFragment.getSelectedDayRange());
        }
    }
}
