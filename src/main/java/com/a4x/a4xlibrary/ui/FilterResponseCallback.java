/*
 * Receives the record page for a filter request made from the event play activity. Both outcomes
 * dismiss the loading dialog first, and errors only show a toast: the timeout text for code -2, a
 * generic one otherwise. On success, the list passed in works as a pending marker: only when it
 * holds exactly one entry is that entry removed and the pages rebuilt. A later success on the
 * same, now empty list does nothing.
 */
package com.a4x.a4xlibrary.ui;

import record.stats.RecordPage;
import com.a4x.a4xlibrary.R;
import com.a4x.a4xlibrary.model.response.RecordBean;
import com.belvovia.common.utils.LogUtils;
import com.ai.addxbase.ResultCallback3;
import com.ai.addxbase.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 高耦合内部类，适用于主动筛选请求
 */
final class FilterResponseCallback implements ResultCallback3<RecordPage> {
    final LibraryEventPlayActivity activity;
    final ArrayList list;
    final int pageType;

    FilterResponseCallback(LibraryEventPlayActivity activity, ArrayList list, int pageType) {
        this.activity = activity;
        this.list = list;
        this.pageType = pageType;
    }

    @Override
    public void onError(int code, String message) {
        activity.dismissLoadingDialog();
        // -2: the request timed out
        if (code == -2) {
            ToastUtils.showShort(R.string.sdvideo_timeout);
        } else {
            ToastUtils.showShort(R.string.sdvideo_error);
        }

    }

    @Override
    public void onSuccess(int code, String message, RecordPage recordPage) {
        activity.dismissLoadingDialog();
        if (this.list.size() == 1) {
            LogUtils.i("LibraryEventPlayActivity","!!!filterResponse" + recordPage.getList());
            this.list.remove(0);
            // An empty result shows the empty view, but a null result does not.
            if (recordPage.getList() != null && recordPage.getList().isEmpty()) {
                activity.setEmptyView();
            }

            // For pageType 0 the first record becomes current and the list is copied. A null or
            // empty result keeps the earlier values, and buildPages still runs.
            if (this.pageType == 0) {
                List<RecordBean> newRecords = recordPage.getList();
                if (newRecords != null && !newRecords.isEmpty()) {
                    activity.recordBean = newRecords.get(0);
                    activity.savedRecords = new ArrayList(newRecords);
                }
            }
            activity.buildPages();
        }

    }
}
