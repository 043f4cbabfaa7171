package app.download.base;

import com.a4x.a4xlibrary.model.response.RecordBean;

import downloader.DownloadFactory;
import downloader.DownloadJob;
import downloader.TaskCallback;

import java.io.File;

public final class RecordDownloadTask extends DownloadTask {
    private DownloadJob internalTask;

    public RecordDownloadTask(String path, RecordBean entity, File targetFile, TaskCallback listener) {
        // The job is created from the video URL and tagged with the record. The task id is the
        // record's trace id.
        internalTask = DownloadFactory.getImpl().create(entity.getVideoUrl()).setTag(entity);
        internalTask.setListener(listener);
        internalTask.setPath(path);
        setId(entity.getTraceId());
        setPath(path);
        setTag(entity);
        setUrl(entity.getVideoUrl());
    }

    public DownloadJob getInternalTask() {
        return internalTask;
    }

    @Override
    public boolean pause() {
        return internalTask.pause();
    }

    @Override
    public void start() {
        DownloadJob task = internalTask;
        // A job that is already resuming, running or in use is reused rather than started a second
        // time.
        if (task.isResuming() || task.isRunning() || task.isUsing()) {
            task.reuse();
        } else {
            task.start();
        }
    }
}
