/*
 * Creates threads for desensitization work according to mode: 0 gives a thread named
 * DesensitizationThread at priority 4, 1 delegates to AddxExecutors.createTransferThread, and any
 * other value gives an unnamed thread at minimum priority.
 */
package com.a4x.tracker_desensitization;

import com.belvovia.common.utils.AddxExecutors;

import java.util.concurrent.ThreadFactory;

public final class DesensitizationThreadFactory implements ThreadFactory {
    public final int mode;

    public DesensitizationThreadFactory(int mode) {
        this.mode = mode;
    }

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        if (mode == 0) {
            Thread thread = new Thread(runnable, "DesensitizationThread");
            thread.setPriority(4);
            return thread;
        } else if (mode != 1) {
            Thread thread = new Thread(runnable);
            thread.setPriority(Thread.MIN_PRIORITY);
            return thread;
        } else {
            return AddxExecutors.createTransferThread(runnable);
        }
    }
}
