/*
 * Callbacks for merge progress and for completion, which carry the segment file list and a share
 * callback.
 */
package app.download.base;

import java.util.List;

public interface MergeProgressListener {
    void onFinish(boolean isSuccessful, List<String> tsfileList, ShareFinishCallback callback);

    void onProgress(int ratio, int total, float progress);
}
