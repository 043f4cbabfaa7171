/*
 * Keeps named timers on one shared 8-thread scheduled executor, mapping each name to its latest
 * ScheduledFuture under a single lock. Scheduling a name first cancels any future already stored
 * under it, so each name tracks at most one timer. cancel interrupts a running task and forgets
 * the name, and the query methods report on whatever future is still stored. Listeners given to
 * checkIfExist run on the calling thread while the lock is held.
 */
package com.a4x.player.internal;

import java.util.LinkedHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class TimerManager {
    /**
     * volatile makes the double-checked locking in instance publish a fully constructed manager to
     * other threads.
     */
    private static volatile TimerManager singleton;
    /**
     * Guarded by lock; maps each name to its most recently scheduled future.
     */
    private LinkedHashMap<String, ScheduledFuture> futures = new LinkedHashMap();
    private final Object lock = new Object();
    private ScheduledExecutorService executor = Executors.newScheduledThreadPool(8);

    private TimerManager() {
    }

    public static TimerManager instance() {
        if (singleton == null) {
            synchronized (TimerManager.class) {
                if (singleton == null) {
                    singleton = new TimerManager();
                }
            }
        }
        return singleton;
    }

    /**
     * cancel(true) interrupts the task if it is running; a name with no stored future is ignored.
     */
    public void cancel(String name) {
        LiveSdkLogger.d("TimerManager", "cancel name:".concat(String.valueOf(name)));
        synchronized (this.lock) {
            if (this.futures.containsKey(name)) {
                ((ScheduledFuture) this.futures.get(name)).cancel(true);
                this.futures.remove(name);
            }
        }
    }

    /**
     * The listener runs synchronously while lock is held. It may call back into this manager on
     * the same thread, but other threads using the manager wait until it returns.
     */
    public void checkIfExist(String tag, IExistListener existListener) {
        synchronized (this.lock) {
            if (this.futures.containsKey(tag)) {
                existListener.onExist(true);
            } else {
                existListener.onExist(false);
            }
        }
    }

    // Only a missing key counts as canceled; a tracked future yields false either way
    public boolean haveCanceled(String key) {
        synchronized (this.lock) {
            if (!this.futures.containsKey(key)) {
                return true;
            }
            if (!((ScheduledFuture) this.futures.get(key)).isCancelled()) {
                return false;
            }
        }
        return false;
    }

    /**
     * A name with no stored future reports true, as does a stored future that completed, threw or
     * was cancelled.
     */
    public boolean haveDone(String name) {
        boolean z = true;
        synchronized (this.lock) {
            if (this.futures.containsKey(name)) {
                z = ((ScheduledFuture) this.futures.get(name)).isDone();
            }
        }
        return z;
    }

    public int schedule(String name, Runnable task, long delay, TimeUnit unit) {
        LiveSdkLogger.d("TimerManager", "schedule name:" + name + ", delay:" + delay + ", unit:" + unit);
        // Cancelling first means a timer already under this name is replaced rather than left
        // running beside the new one.
        cancel(name);
        synchronized (this.lock) {
            // The task is wrapped in TimerRunnable together with its name; scheduleAtFixedRate
            // passes its task unwrapped.
            TimerRunnable timerRunnable = new TimerRunnable(task, name);
            ScheduledFuture scheduledFuture = this.executor.schedule(timerRunnable, delay, unit);
            if (scheduledFuture != null) {
                this.futures.put(name, scheduledFuture);
                LiveSdkLogger.d("TimerManager", "schedule SUCC name:" + name + ", delay:" + delay + " " + unit);
                return 0;
            }
            LiveSdkLogger.e("TimerManager", "schedule failed, name:" + name);
            return -1;
        }
    }

    public int scheduleAtFixedRate(String name, Runnable task, long initialDelay, long period, TimeUnit unit) {
        LiveSdkLogger.d("TimerManager", "scheduleAtFixedRate name:" + name + ", initialDelay:" + initialDelay + ", period:" + period + ", unit:" + unit);
        // As in schedule, an existing timer under this name is cancelled first.
        cancel(name);
        synchronized (this.lock) {
            ScheduledFuture scheduledFuture = this.executor.scheduleAtFixedRate(task, initialDelay, period, unit);
            if (scheduledFuture != null) {
                this.futures.put(name, scheduledFuture);
                return 0;
            } else {
                LiveSdkLogger.e("TimerManager", "scheduleAtFixedRate failed, name:" + name);
                return -1;
            }
        }
    }

    /**
     * shutdownNow interrupts running tasks and drops queued ones. The executor is not recreated,
     * so any later schedule call on the singleton is rejected with RejectedExecutionException.
     */
    public void shutdown() {
        synchronized (this.lock) {
            if (!(this.executor == null || this.executor.isTerminated())) {
                this.executor.shutdownNow();
            }
            this.futures.clear();
        }
    }

    /**
     * onExist receives true whenever a future is stored under the tag, whether or not that future
     * has finished.
     */
    public interface IExistListener {
        void onExist(boolean exists);
    }

    /** The name the player's timer callbacks implement; same contract as IExistListener. */
    public interface ExistListener extends IExistListener {
    }
}
