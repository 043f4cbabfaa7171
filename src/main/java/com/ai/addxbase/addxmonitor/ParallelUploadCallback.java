/*
 * Adapts one upload result to the parallel upload: type 0 goes to the traditional handler and any
 * other value to the CLogger handler, and both share the same counters and outer callback.
 */
package com.ai.addxbase.addxmonitor;

import java.util.concurrent.atomic.AtomicInteger;

public final class ParallelUploadCallback implements FileLogUpload.Callback {
    public final int type;
    public final FileLogUpload.Callback callback;
    public final AtomicInteger doneCount;
    /**
     * Shared by both instances that uploadBothLogsInParallel creates; the handler that finishes
     * second reads it to decide the final code.
     */
    public final AtomicInteger successCount;

    @Override // com.ai.addxbase.addxmonitor.FileLogUpload.Callback
    public final void invoke(String fileName, int ret) {
        switch (this.type) {
            case 0:
                AddxMonitor.handleParallelTraditionalResult(this.successCount, this.doneCount, this.callback, fileName, ret);
                return;
            default:
                AddxMonitor.handleParallelCLoggerResult(this.successCount, this.doneCount, this.callback, fileName, ret);
                return;
        }
    }

    /**
     * The constructor keeps references to the shared counters, so both instances update the same
     * objects.
     */
    public ParallelUploadCallback(AtomicInteger successCount, AtomicInteger doneCount, FileLogUpload.Callback callback, int type) {
        this.type = type;
        this.successCount = successCount;
        this.doneCount = doneCount;
        this.callback = callback;
    }
}
