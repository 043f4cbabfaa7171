/*
 * Bus callback that passes non-null record filter parameters to the fragment's
 * showFilterResultWithObjectNames; a null event is ignored.
 */
package com.a4x.a4xlibrary.ui;

import com.ai.addx.model.RecordFilterParams;
import com.blankj.rxbus.RxBus;

// 事件类型等过滤
class FilterObjectNamesSubscriber extends RxBus.Callback<RecordFilterParams> {
    final LibraryFragment fragment;

    FilterObjectNamesSubscriber(LibraryFragment libraryFragment) {
        this.fragment = libraryFragment;
    }

    @Override
    public void onEvent(RecordFilterParams recordFilterParams) {
        if (recordFilterParams != null) {
            this.fragment.showFilterResultWithObjectNames(recordFilterParams);
        }
    }
}
