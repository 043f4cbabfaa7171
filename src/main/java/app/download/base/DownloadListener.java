/*
 * Callbacks a download engine uses to report one task's lifecycle: start, pending byte counts,
 * percent progress, pause, warning, error and completion.
 */
package app.download.base;

public interface DownloadListener {
    void completed(DownloadTask task);

    void error(DownloadTask task, Throwable e);

    void paused(DownloadTask task);

    void pending(DownloadTask task, long soFarBytes, long totalBytes);

    void progress(DownloadTask task, int progress);

    void started(DownloadTask task);

    void warn(DownloadTask task);
}
