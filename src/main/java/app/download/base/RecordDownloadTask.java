/*
 * Wraps one FileDownloader task for a recorded video. The constructor builds the library task from
 * the record's video URL, attaches the caller's listener and target path, and mirrors the trace
 * id, path, record and URL in the base fields. pause() and start() forward to the wrapped task.
 */
package app.download.base;

import com.a4x.a4xlibrary.model.response.RecordBean;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import java.io.File;

public final class RecordDownloadTask extends DownloadTask {
    private BaseDownloadTask internalTask;

    public RecordDownloadTask(String path, RecordBean entity, File targetFile, FileDownloadListener listener) {
        // The record itself becomes the library task's tag, so library callbacks can recover it
        // through getTag().
        internalTask = FileDownloader.getImpl().create(entity.getVideoUrl()).setTag(entity);
        internalTask.setListener(listener);
        internalTask.setPath(path);
        setId(entity.getTraceId());
        setPath(path);
        setTag(entity);
        setUrl(entity.getVideoUrl());
    }

    public BaseDownloadTask getInternalTask() {
        return internalTask;
    }

    @Override
    public boolean pause() {
        return internalTask.pause();
    }

    @Override
    public void start() {
        BaseDownloadTask task = internalTask;
        // A job that is already resuming, running or in use is reset and started again, unless it
        // is still running.
        if (task.isResuming() || task.isRunning() || task.isUsing()) {
            if (task.reuse()) {
                task.start();
            }
        } else {
            task.start();
        }
    }
}
