/*
 * Reacts to the end of a record download: it tells the shared download window the outcome, reports
 * one analytics event built from the first record in the held list, then shows a success or
 * failure toast. Progress updates are ignored.
 */
package com.a4x.a4xlibrary.ui;

import androidx.annotation.Nullable;

import com.a4x.a4xlibrary.R;
import com.a4x.a4xlibrary.model.response.RecordBean;
import com.ai.addxbase.util.ToastUtils;

import analytics.AnalyticsEvents;
import app.download.base.DownloadWindowHelper;
import app.download.base.MergeProgressListener;
import app.download.base.ShareFinishCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class DownloadRecordsCallback implements MergeProgressListener {
    /**
     * Records that were downloaded; only the first element feeds the analytics event, and an empty
     * list skips the event but still shows the toast.
     */
    final ArrayList records;

    DownloadRecordsCallback(ArrayList records) {
        this.records = records;
    }

    @Override
    public void onProgress(int current, int total, float progress) {
    }

    @Override
    public void onFinish(boolean success, @Nullable List<String> paths, @Nullable ShareFinishCallback callback) {
        DownloadWindowHelper.getInstance().downloadCompleted(success);
        if (!this.records.isEmpty()) {
            HashMap segmentation = AnalyticsEvents.get().getSegmentation(AnalyticsEvents.EventKeys.DOWNLOAD_VIDEO);
            // The int cast truncates the period to whole seconds, and the size is divided by 1024
            // to report it in kilobytes.
            segmentation.put("video_duration", (int) ((RecordBean) this.records.get(0)).getPeriod() + "s");
            segmentation.put("video_size", ((RecordBean) this.records.get(0)).getFileSize() / 1024 + "KB");
            segmentation.put("videoId", ((RecordBean) this.records.get(0)).getTraceId());
            segmentation.put("result", success);
            AnalyticsEvents.get().reportEvent(segmentation);
        }

        if (!success) {
            ToastUtils.showShort(R.string.download_faild_and_try);
        } else {
            ToastUtils.showShort(R.string.record_success);
        }
    }
}
