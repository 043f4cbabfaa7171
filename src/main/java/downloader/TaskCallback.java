/*
 * Adapts FileDownloadListener to seven abstract hooks: each library callback is forwarded at once
 * to one hook, so a subclass implements only these. started, completed and error pass the task on,
 * and progress passes the task and the int byte counts unchanged. pending, paused and warn drop
 * all their arguments, so those hooks cannot tell which task fired.
 */
package downloader;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

/**
 * A FileDownloader listener in the app's own terms: each library callback is handed on as
 * onPending, onStart, onProgress, onCompleted, onPaused, onError or onWarn.
 */
public abstract class TaskCallback extends FileDownloadListener {

    protected abstract void onPending();

    protected abstract void onStart(BaseDownloadTask item);

    /**
     * current and max are the soFarBytes and totalBytes that the library passes to progress, still
     * as ints.
     */
    protected abstract void onProgress(BaseDownloadTask item, int current, int max);

    protected abstract void onCompleted(BaseDownloadTask item);

    protected abstract void onPaused();

    protected abstract void onError(BaseDownloadTask item, Throwable e);

    protected abstract void onWarn();

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        onPending();
    }

    @Override
    protected void started(BaseDownloadTask task) {
        onStart(task);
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
        onPaused();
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
