/*
 * Answers one of the event detail queries made for a batch download of selectedCount events,
 * sharing two counters and a record list with the fragment. Failures are counted in
 * completedDownloads and successes in pendingDownloads. The collected records are downloaded only
 * when every query succeeded. The fragment's state is reset as soon as all queries have answered.
 */
package com.a4x.a4xlibrary.ui;

import com.a4x.a4xlibrary.model.response.RecordEventBean;
import com.belvovia.common.utils.LogUtils;
import com.ai.addx.model.request.FilterEntry;
import com.ai.addxbase.ResultCallback3;

import record.stats.RecordPage;

// Collects the records of each filter query; once all queries have returned, the collected records are handed on and the state is reset
final class EventDetailDownloadCallback implements ResultCallback3<RecordPage> {
    final LibraryFragment fragment;
    final FilterEntry entry;
    final RecordEventBean bean;

    EventDetailDownloadCallback(LibraryFragment libraryFragment, FilterEntry filterEntry, RecordEventBean bean) {
        this.fragment = libraryFragment;
        this.entry = filterEntry;
        this.bean = bean;
    }

    @Override
    public void onError(int code, String str) {
        LogUtils.d(this.fragment.TAG, "getRecordByFilter-----onError--sn:" + this.entry.getSerialNumbers() + "--getVideoEvent:" + this.bean.getVideoEventKey());
        LibraryFragment libraryFragment = this.fragment;
        libraryFragment.completedDownloads.incrementAndGet();
        int pending = libraryFragment.pendingDownloads.get();
        // Resets without downloading: with selectedCount 3 and one failure, the third answer gives
        // 1 + 2 = 3.
        if (libraryFragment.completedDownloads.get() + pending == libraryFragment.selectedCount) {
            LibraryFragment.resetDownloadState(libraryFragment);
        }
    }

    @Override
    public void onSuccess(int code, String str, RecordPage recordPage) {
        LibraryFragment libraryFragment = this.fragment;
        LogUtils.d(libraryFragment.TAG, "getRecordByFilter-----doOnNext--sn:" + this.entry.getSerialNumbers() + "--getVideoEvent:" + this.bean.getVideoEventKey());
        // Every query of the batch adds to the same list, so additions are made under the
        // fragment's lock.
        synchronized (libraryFragment) {
            if (!(recordPage == null || recordPage.getList() == null || recordPage.getList().isEmpty())) {
                libraryFragment.downloadList.addAll(recordPage.getList());
            }
        }
        // Only when every query has succeeded are the records handed on; an empty list skips the
        // download but still resets.
        int succeeded = libraryFragment.pendingDownloads.incrementAndGet();
        if (succeeded == libraryFragment.selectedCount) {
            if (!libraryFragment.downloadList.isEmpty()) {
                LibraryFragment.downloadInternal(libraryFragment, libraryFragment.downloadList);
            }
            LibraryFragment.resetDownloadState(libraryFragment);
            return;
        }
        // A query failed earlier, so once the last one answers, the batch ends without a download.
        int pending = libraryFragment.pendingDownloads.get();
        if (libraryFragment.completedDownloads.get() + pending == libraryFragment.selectedCount) {
            LibraryFragment.resetDownloadState(libraryFragment);
        }
    }
}
