package app.download.base;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;

/**
 * Types of the single-file (mp4 record) download that RecordDownloadTask runs through FileDownloader.
 */
public final class Mp4Downloader {
    private Mp4Downloader() {
    }

    /**
     * The FileDownloader listener of one mp4 download with byte counts as long; pending, paused and
     * warn are handed on without the task, as the download control needs only the counts.
     */
    public abstract static class Mp4DownloadListener extends FileDownloadLargeFileListener {

        protected abstract void pending(long soFarBytes, long totalBytes);

        protected abstract void paused();

        protected abstract void warn();

        @Override
        protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
            pending(soFarBytes, totalBytes);
        }

        @Override
        protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
            paused();
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            warn();
        }
    }
}
