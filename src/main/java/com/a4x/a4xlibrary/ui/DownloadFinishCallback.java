/*
 * Handles the end of a merged download of selected library records. onFinish first reports the
 * outcome to the shared DownloadWindowHelper. On failure, it builds an analytics event from the
 * records' total size, total duration and trace ids, then shows a retry toast. On success, it
 * clears the selection on the fragment's records and redraws them.
 */
package com.a4x.a4xlibrary.ui;

import androidx.annotation.Nullable;

import analytics.AnalyticsEvents;
import com.a4x.a4xlibrary.R;
import com.a4x.a4xlibrary.model.response.RecordBean;
import com.a4x.a4xlibrary.model.response.RecordEventBean;
import com.ai.addxbase.util.ToastUtil;
import app.download.base.DownloadWindowHelper;
import app.download.base.MergeProgressListener;
import app.download.base.ShareFinishCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class DownloadFinishCallback implements MergeProgressListener {
    final LibraryFragment fragment;
    /**
     * Raw list: onFinish casts every element to RecordBean, so any other element type throws
     * ClassCastException.
     */
    final ArrayList records;

    DownloadFinishCallback(LibraryFragment fragment, ArrayList records) {
        this.fragment = fragment;
        this.records = records;
    }

    @Override
    public void onFinish(boolean flag, @Nullable List<String> paths, @Nullable ShareFinishCallback callback) {
        DownloadWindowHelper.getInstance().downloadCompleted(flag);
        if (!flag) {
            // download fail
            StringBuilder traceId = new StringBuilder();
            int fileSize = 0;
            int time = 0;
            // Sizes are summed in bytes and reported in whole kilobytes. For example, 3000 + 2000
            // bytes gives 5000, and 5000 / 1024 is reported as "4KB". Each period is cast to int
            // before it is added. Trace ids each get a trailing comma, as in "a,b,".
            for (int i = 0; i < records.size(); i++) {
                RecordBean bean = (RecordBean) records.get(i);
                fileSize += bean.getFileSize();
                time += (int) bean.getPeriod();
                traceId.append(bean.getTraceId()).append(",");
            }

            HashMap map = AnalyticsEvents.get().getSegmentation(AnalyticsEvents.Event.downloadEvent);
            map.put("video_duration_sum", time + "s");
            map.put("video_size_sum", fileSize / 1024 + "KB");
            map.put("videoId", traceId.toString());
            map.put("result", flag);
            AnalyticsEvents.get().reportEvent(map);

            ToastUtil.showShort(R.string.download_faild_and_try);
            return;
        }

        // On success, the selection is cleared on the fragment's own record list, not on the list
        // passed to this callback.
        LibraryFragment fragment = this.fragment;
        for (RecordEventBean record : fragment.records) {
            record.setSelect(false);
        }
        fragment.notifyRecordsChanged();

        ToastUtil.showShort(R.string.record_success);
    }

    @Override
    public void onProgress(int fileIndex, int fileSize, float progress) {

    }


}
