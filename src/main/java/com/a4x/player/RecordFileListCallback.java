/*
 * Reports a record-file listing or an error, tagged with its request id.
 */
package com.a4x.player;

public interface RecordFileListCallback {
    void onComplete(int requestId, VideoSliceInfo videoSliceInfo);

    void onError(int requestId, String errorMessage);
}
