package com.ai.addxbase.addxmonitor;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Routes one upload of uploadAllLogIncludingC: type 0 goes to the traditional handler, and any
 * other value goes to CLogger.
 */
public final class AllLogUploadCallback implements FileLogUpload.Callback {
    public final FileLogUpload.Callback callback;
    public final int type;
    public final AddxMonitor monitor;
    public final AtomicInteger resultCode;
    public final String[] paths;
    public final Object lock;
    public final AtomicInteger doneCount;
    public final AtomicInteger otherCode;

    @Override // com.ai.addxbase.addxmonitor.FileLogUpload.Callback
    public final void invoke(String str, int i) {
        switch (this.type) {
            case 0:
                AddxMonitor.handleTraditionalUploadResult(this.monitor, this.resultCode, this.paths, this.lock, this.doneCount, this.otherCode, this.callback, str, i);
                return;
            default:
                AddxMonitor.handleCLoggerUploadResult(this.monitor, this.resultCode, this.paths, this.lock, this.doneCount, this.otherCode, this.callback, str, i);
                return;
        }
    }

    /**
     * resultCode is the holder this task writes, and otherCode is its sibling's. The two instances
     * must get them swapped, sharing paths, lock and doneCount.
     */
    public AllLogUploadCallback(AddxMonitor addxMonitor, AtomicInteger atomicInteger, String[] strArr, Object obj, AtomicInteger atomicInteger2, AtomicInteger atomicInteger3, FileLogUpload.Callback callback, int i) {
        this.type = i;
        this.monitor = addxMonitor;
        this.resultCode = atomicInteger;
        this.paths = strArr;
        this.lock = obj;
        this.doneCount = atomicInteger2;
        this.otherCode = atomicInteger3;
        this.callback = callback;
    }
}
