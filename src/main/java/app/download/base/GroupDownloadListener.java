/*
 * Batch listener that saves into the video directory. It signals the end of the batch when all
 * tasks complete, or once the error count in the tracker equals the task count. It forwards each
 * task's progress with its 1-based position, so the second of three tasks reports 2 and 3.
 */
package app.download.base;

import com.ai.addxbase.DirManager;

public final class GroupDownloadListener extends BaseDownloadControl {
    public GroupDownloadListener() {
        super();
        downloadDir = DirManager.getInstance().getVideo();
    }
    @Override
    final void onAllCompleted(DownloadTask task) {
        notifyFinished();
    }

    @Override
    final void onTaskBegun(DownloadTask task) {
    }

    @Override
    final void onTaskError(DownloadTask task, Throwable e) {
        super.onTaskError(task, e);
        if (progress.getTsRetCount() == tasks.size()) {
            notifyFinished();
        }
    }

    @Override
    final void onTaskProgress(DownloadTask task, int progress) {
        if (downloadListener != null) {
            downloadListener.onProgress(tasks.indexOf(task) + 1, tasks.size(), progress);
        }
    }
}
