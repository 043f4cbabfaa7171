package com.a4x.tracker_desensitization;

import com.belvovia.common.utils.AddxExecutors;

import java.util.concurrent.ThreadFactory;

public final class DesensitizationThreadFactory implements ThreadFactory {
    public final int mode;

    public DesensitizationThreadFactory(int i) {
        this.mode = i;
    }

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        int i = this.mode;
        if (i == 0) {
            Thread thread = new Thread(runnable, "DesensitizationThread");
            thread.setPriority(4);
            return thread;
        } else if (i != 1) {
            Thread thread2 = new Thread(runnable);
            thread2.setPriority(1);
            return thread2;
        } else {
            return AddxExecutors.createTransferThread(runnable);
        }
    }
}
