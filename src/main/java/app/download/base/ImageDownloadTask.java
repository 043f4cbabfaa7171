/*
 * Wraps one picture download of a record as a DownloadTask. The constructor copies the record's
 * trace id, image URL and target path into the base fields and builds one library download task.
 * That task's listener forwards start, completion and error to the optional ImageDownloadListener,
 * always passing this wrapper rather than the library task. Pause and start act on that inner
 * task, so code that holds only the DownloadTask can still control the transfer.
 */
package app.download.base;

import com.a4x.a4xlibrary.model.response.RecordBean;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

/**
 * Downloads a record's picture (getImageUrl) to the given path and reports start, success or
 * failure to its listener.
 */
public final class ImageDownloadTask extends DownloadTask {

    /** Told when the picture download starts, succeeds or fails. */
    public interface ImageDownloadListener {
        void onStart(DownloadTask task);

        void onSuccess(DownloadTask task);

        void onFail(DownloadTask task, Throwable throwable);
    }

    /**
     * Built once in the constructor and never replaced, so every later start and pause acts on
     * this same transfer.
     */
    private final BaseDownloadTask internalTask;

    public ImageDownloadTask(String path, RecordBean bean, File downloadDir, ImageDownloadListener listener) {
        // The id is the record's trace id, so two tasks for one record share an id and
        // DownloadTaskManager keeps only the last one added.
        setId(bean.getTraceId());
        setPath(path);
        setTag(bean);
        setUrl(bean.getImageUrl());
        internalTask = FileDownloader.getImpl().create(bean.getImageUrl()).setPath(path).setTag(bean)
                .setListener(new FileDownloadListener() {
                    // Pending, progress, paused and warn are ignored, so the listener hears
                    // nothing between start and the final success or failure.
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void started(BaseDownloadTask task) {
                        if (listener != null) listener.onStart(ImageDownloadTask.this);
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        if (listener != null) listener.onSuccess(ImageDownloadTask.this);
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        if (listener != null) listener.onFail(ImageDownloadTask.this, e);
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                    }
                });
    }

    @Override
    public boolean pause() {
        return internalTask.pause();
    }

    @Override
    public void start() {
        // A job already under way is left running; a finished one is reset and started again.
        if (internalTask.isResuming() || internalTask.isRunning() || internalTask.isUsing()) {
            // When reuse declines to reset the task, start is skipped and the call has no effect.
            if (internalTask.reuse()) {
                internalTask.start();
            }
        } else {
            internalTask.start();
        }
    }
}
