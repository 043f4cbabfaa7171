/*
 * Forwards each upload result to FileLogUpload.onCLoggerFileUploaded, together with the stored
 * instance, counters, code and outer callback.
 */
package com.ai.addxbase.addxmonitor;

import java.util.concurrent.atomic.AtomicInteger;

public final class LogUploadResultCallback implements FileLogUpload.Callback {
    public final AtomicInteger doneCount;
    /**
     * Shared by reference, so every instance built with the same AtomicIntegers sees the others'
     * updates.
     */
    public final AtomicInteger resultCode;
    public final FileLogUpload.Callback callback;
    public final FileLogUpload fileLogUpload;
    public final int code;

    @Override // com.ai.addxbase.addxmonitor.FileLogUpload.Callback
    public final void invoke(String fileName, int ret) {
        // fileName and ret are passed as the last two arguments.
        FileLogUpload.onCLoggerFileUploaded(this.fileLogUpload, this.resultCode, this.doneCount, this.code, this.callback, fileName, ret);
    }

    public LogUploadResultCallback(FileLogUpload fileLogUpload, AtomicInteger resultCode, AtomicInteger doneCount, int code, FileLogUpload.Callback callback) {
        this.fileLogUpload = fileLogUpload;
        this.resultCode = resultCode;
        this.doneCount = doneCount;
        this.code = code;
        this.callback = callback;
    }
}
