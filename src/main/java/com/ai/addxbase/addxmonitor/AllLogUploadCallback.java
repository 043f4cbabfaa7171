/*
 * Adapts one FileLogUpload result to the combined upload: the stored type picks the traditional or
 * the CLogger handler, and all the shared state goes along with fileName and ret.
 */
package com.ai.addxbase.addxmonitor;

import java.util.concurrent.atomic.AtomicInteger;

public final class AllLogUploadCallback implements FileLogUpload.Callback {
    public final FileLogUpload.Callback callback;
    public final int type;
    public final AddxMonitor monitor;
    public final AtomicInteger resultCode;
    public final String[] paths;
    public final Object lock;
    public final AtomicInteger doneCount;
    /**
     * Holds the sibling task's code, while resultCode holds this task's own; AddxMonitor swaps the
     * two when it builds the second instance.
     */
    public final AtomicInteger otherCode;

    @Override // com.ai.addxbase.addxmonitor.FileLogUpload.Callback
    public final void invoke(String fileName, int ret) {
        switch (this.type) {
            case 0:
                AddxMonitor.handleTraditionalUploadResult(this.monitor, this.resultCode, this.paths, this.lock, this.doneCount, this.otherCode, this.callback, fileName, ret);
                return;
            // Any type other than 0 is treated as the CLogger task.
            default:
                AddxMonitor.handleCLoggerUploadResult(this.monitor, this.resultCode, this.paths, this.lock, this.doneCount, this.otherCode, this.callback, fileName, ret);
                return;
        }
    }

    public AllLogUploadCallback(AddxMonitor monitor, AtomicInteger resultCode, String[] paths, Object lock, AtomicInteger doneCount, AtomicInteger otherCode, FileLogUpload.Callback callback, int type) {
        this.type = type;
        this.monitor = monitor;
        this.resultCode = resultCode;
        this.paths = paths;
        this.lock = lock;
        this.doneCount = doneCount;
        this.otherCode = otherCode;
        this.callback = callback;
    }
}
