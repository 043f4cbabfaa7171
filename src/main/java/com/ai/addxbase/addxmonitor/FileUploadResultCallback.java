/*
 * Adapts a ResultCallback.Listener result to one of two FileLogUpload handlers; type records which
 * constructor was used.
 */
package com.ai.addxbase.addxmonitor;

import com.belvovia.common.utils.ResultCallback;

import java.io.File;

public final class FileUploadResultCallback implements ResultCallback.Listener {
    public final FileLogUpload.Callback callback;
    /**
     * A File when type is 0 and a String file name when type is 1; the cast in invoke relies on
     * this.
     */
    public final Object value;
    public final boolean flag;
    public final int type;

    @Override // com.belvovia.common.utils.ResultCallback.Listener
    public final void invoke(boolean success, String msg) {
        switch (this.type) {
            case 0:
                FileLogUpload.onCFileUploaded(this.flag, this.callback, (File) this.value, success, msg);
                return;
            default:
                FileLogUpload.onLogUploadInternal(this.callback, this.flag, (String) this.value, success, msg);
                return;
        }
    }

    public FileUploadResultCallback(boolean flag, FileLogUpload.Callback callback, File file) {
        this.type = 0;
        this.flag = flag;
        this.callback = callback;
        this.value = file;
    }

    /**
     * Told apart from the File constructor by parameter order and type; flag and callback are
     * passed through unchanged.
     */
    public FileUploadResultCallback(FileLogUpload.Callback callback, String fileName, boolean flag) {
        this.type = 1;
        this.callback = callback;
        this.flag = flag;
        this.value = fileName;
    }
}
