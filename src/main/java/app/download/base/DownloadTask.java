/*
 * Holds one download's URL, id, local path, record tag and status code. The base pause() reports
 * true and start() does nothing. RecordDownloadTask overrides both to drive a real library
 * download.
 */
package app.download.base;

import com.a4x.a4xlibrary.model.response.RecordBean;

public class DownloadTask {
    String url;
    String id;
    String path;
    RecordBean tag;
    /**
     * The status code is only stored and returned here; its values are assigned by callers.
     */
    int downloadStatus;

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public RecordBean getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    public boolean pause() {
        return true;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTag(RecordBean tag) {
        this.tag = tag;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void start() {

    }
}
