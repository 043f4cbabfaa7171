package com.ai.addxbase;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.core.util.Pools;

import java.util.regex.Pattern;

// Creates one of several lazily provided values, chosen by the selector.
public final class ProviderSwitch implements kotlin.jvm.functions.Function0 {
    public final int selector;

    public ProviderSwitch(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                {
                    int contextState = AppContextHolder.CONTEXT_STATE;
                    return null;
                }
            case 1:
                // Keeps at most 12 released instances. SynchronizedPool locks on acquire and
                // release, so several threads can share it.
                return new Pools.SynchronizedPool<>(12);
            case 2:
                {
                    // Each call starts a new worker thread. It is started before getLooper because
                    // getLooper returns null for a thread that has not started.
                    HandlerThread thread = new HandlerThread("FrescoAnimationWorker");
                    thread.start();
                    return new Handler(thread.getLooper());
                }
            case 3:
                return kotlin.Unit.INSTANCE;
            case 4:
                // The event DAO's factory (EventDaoProvider) is not in the tree; nothing asks for it.
                return null;
            default:
                // Matches a single hyphen, slash or space. Any selector other than 0 to 4 gets
                // this pattern.
                return Pattern.compile("[-/ ]");
        }
    }
}
