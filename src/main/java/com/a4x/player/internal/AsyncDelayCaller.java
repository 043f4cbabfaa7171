package com.a4x.player.internal;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Deadlines of pending requests, by request id. A request whose task is still here when its delay
 * (in seconds) runs out is settled through its listener: onError when it was cached with
 * failOnTimeout, onComplete otherwise. removeDelayTaskByRequestId takes a task out before that,
 * when its answer arrives.
 */
public final class AsyncDelayCaller {

    public interface TaskEventListener {
        void onComplete(DelayTask task);

        void onError(DelayTask task);
    }

    public static final class DelayTask {
        public String requestId;
        public String action;
        boolean failOnTimeout;
        TaskEventListener listener;
        ScheduledFuture<?> future;
    }

    private final HashMap<String, DelayTask> tasks = new HashMap<>();
    private ScheduledExecutorService executor;

    public AsyncDelayCaller() {
        start();
    }

    public synchronized void start() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
    }

    /** Drops every pending task without settling it. */
    public synchronized void stop() {
        for (DelayTask task : tasks.values()) {
            if (task.future != null) {
                task.future.cancel(false);
            }
        }
        tasks.clear();
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    public synchronized void cacheDelayRequestCall(int delaySeconds, String requestId, String action,
                                                   boolean failOnTimeout, TaskEventListener listener) {
        start();
        final DelayTask task = new DelayTask();
        task.requestId = requestId;
        task.action = action;
        task.failOnTimeout = failOnTimeout;
        task.listener = listener;
        DelayTask previous = tasks.put(requestId, task);
        if (previous != null && previous.future != null) {
            previous.future.cancel(false);
        }
        task.future = executor.schedule(new Runnable() {
            @Override
            public void run() {
                boolean pending;
                synchronized (AsyncDelayCaller.this) {
                    pending = tasks.get(task.requestId) == task
                            && removeDelayTaskByRequestId(task.requestId) != null;
                }
                if (!pending || task.listener == null) {
                    return;
                }
                if (task.failOnTimeout) {
                    task.listener.onError(task);
                } else {
                    task.listener.onComplete(task);
                }
            }
        }, delaySeconds, TimeUnit.SECONDS);
    }

    /** The pending task of this request, taken out of the list; null when none is pending. */
    public synchronized DelayTask removeDelayTaskByRequestId(String requestId) {
        DelayTask task = tasks.remove(requestId);
        if (task != null && task.future != null) {
            task.future.cancel(false);
        }
        return task;
    }
}
