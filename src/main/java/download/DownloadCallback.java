package download;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

/**
 * A FileDownloader listener in the app's own terms: the start, the waiting and running byte counts
 * (as longs), the end, a failure and a duplicate-task warning. A pause reports nothing.
 */
public abstract class DownloadCallback extends FileDownloadListener {

    protected abstract void onStart();

    protected abstract void onPending(long soFarBytes, long totalBytes);

    protected abstract void onProgress(BaseDownloadTask task, long soFarBytes, long totalBytes);

    protected abstract void onCompleted(BaseDownloadTask task);

    protected abstract void onError(BaseDownloadTask task, Throwable e);

    protected abstract void onWarn();

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        onPending(soFarBytes, totalBytes);
    }

    @Override
    protected void started(BaseDownloadTask task) {
        onStart();
    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        onProgress(task, soFarBytes, totalBytes);
    }

    @Override
    protected void completed(BaseDownloadTask task) {
        onCompleted(task);
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        // A paused download (the dialog closed) keeps its state; nothing is shown.
    }

    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
        onError(task, e);
    }

    @Override
    protected void warn(BaseDownloadTask task) {
        onWarn();
    }
}
