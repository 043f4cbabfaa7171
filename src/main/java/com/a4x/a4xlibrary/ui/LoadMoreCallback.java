/*
 * Handles the reply to a request for more records in one page of the activity's pager. On success
 * it replaces that page's record list, drops the head of the activity's index list, expands or
 * collapses the page layout, then either hands off to the activity or dismisses the loading
 * dialog. Errors dismiss the dialog and show a timeout or generic toast.
 */
package com.a4x.a4xlibrary.ui;

import record.stats.RecordPage;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.a4x.a4xlibrary.R;
import com.a4x.a4xlibrary.model.response.RecordBean;
import com.belvovia.common.utils.LogUtils;
import com.ai.a4xstandarddesign.CustomerRecycleView;
import com.ai.addxbase.ResultCallback3;
import com.ai.addxbase.DeviceManager;
import com.ai.addxbase.util.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class LoadMoreCallback implements ResultCallback3<RecordPage> {
    final LibraryEventPlayActivity activity;
    /**
     * Only its emptiness is checked: when empty, the reply's records are not applied and the
     * loading dialog is simply dismissed.
     */
    final ArrayList records;
    /**
     * Pager position whose page view holds the list to refresh; it is also passed on to the
     * activity.
     */
    final int position;

    LoadMoreCallback(LibraryEventPlayActivity activity, ArrayList records, int position) {
        this.activity = activity;
        this.records = records;
        this.position = position;
    }

    @Override
    public void onError(int code, String msg) {
        this.activity.dismissLoadingDialog();
        // An error code of -2 is shown as a timeout; every other code gets the generic error
        // message.
        if (code == -2) {
            ToastUtils.showShort(R.string.sdvideo_timeout);
        } else {
            ToastUtils.showShort(R.string.sdvideo_error);
        }
    }

    @Override
    public void onSuccess(int code, String msg, RecordPage listob) {
        LogUtils.d("LibraryEventPlayActivity", new Object[]{"more onSuccess code: " + code + " msg: " + msg + " listob: " + this.records.size() + " filterResponse: " + listob.getTotal()});
        if (!this.records.isEmpty()) {
            CustomerRecycleView listView = (CustomerRecycleView) this.activity.pagerAdapter.getViewByPos(this.position).findViewById(R.id.item_library_morevideo);
            RvEventRecordAdapter eventRecordAdapter = (RvEventRecordAdapter) ((RecyclerView) listView.getRefreshableView()).getAdapter();
            // The adapter data is cleared before the new records go in, so the page shows only
            // this reply; a null list leaves it empty.
            eventRecordAdapter.getData().clear();
            if (listob.getList() != null) {
                eventRecordAdapter.getData().addAll(listob.getList());
            }
            eventRecordAdapter.setNewData(listob.getList());
            eventRecordAdapter.notifyDataSetChanged();
            // Removes the head of the activity's index list once for each successful reply that is
            // applied.
            this.activity.indexList.remove(0);
            LibraryViewPagerAdapter pagerAdapter = this.activity.pagerAdapter;
            int pos = this.position;
            View itemView = this.activity.pagerAdapter.getViewByPos(this.position);
            List<RecordBean> recordList = listob.getList();
            // The layout is expanded when at least one record carries a summary description
            boolean hasSummary = false;
            if (recordList != null) {
                Iterator iterator = recordList.iterator();

                while (iterator.hasNext()) {
                    RecordBean record = (RecordBean) iterator.next();
                    if (record.getSummaryDescription() != null) {
                        hasSummary = true;
                        break;
                    }
                }
            }

            pagerAdapter.expLayout(itemView, pos, hasSummary);
            // The activity's access$25900 call happens only when the first returned record has
            // media type 2 and its serial number maps to a device for which isAdmin is true;
            // otherwise the loading dialog is dismissed here.
            if (listob.getList() != null && !listob.getList().isEmpty() && ((RecordBean) listob.getList().get(0)).getMediaType() == 2 && DeviceManager.getInstance().get(((RecordBean) listob.getList().get(0)).getSerialNumber()) != null && DeviceManager.getInstance().get(((RecordBean) listob.getList().get(0)).getSerialNumber()).isAdmin()) {
                LibraryEventPlayActivity.access$25900(this.activity, ((RecordBean) listob.getList().get(0)).getSerialNumber(), this.position);
            } else {
                this.activity.dismissLoadingDialog();
            }

        } else {
            this.activity.dismissLoadingDialog();
        }
    }
}
