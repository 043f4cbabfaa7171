/*
 * Holds the shared thread pools and executors used across the app. Blocking IO runs on a cached
 * pool, and longer work runs on a fixed-size pool reached through backgroundExecutor or
 * defaultPool. UI work is posted to the main thread, and scheduled executors are built fresh on
 * each request.
 */
package com.belvovia.common.utils

import android.os.Handler
import android.os.Looper
import com.a4x.tracker_desensitization.DesensitizationThreadFactory
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

object AddxExecutors {

    /**
     * This is a var, so the pool behind ioExecutor can be swapped at runtime; ioExecutor reads it
     * on every access.
     */
    @JvmField
    var cachedThreadPool: ExecutorService = Executors.newCachedThreadPool(DesensitizationThreadFactory(1))

    /**
     * The object itself, for callers that reach it through an instance.
     */
    val instance: AddxExecutors
        get() = this

    /**
     * Blocking file and network work.
     */
    val ioExecutor: Executor
        get() = cachedThreadPool

    /**
     * Background work that may run for a while, such as log uploads.
     */
    val backgroundExecutor: Executor
        get() = computePool

    private var threadCounter = 0

    private object AddxThreadFactory : ThreadFactory {
        var threadIdAtomic: AtomicInteger = AtomicInteger(1)
        override fun newThread(r: Runnable): Thread {
            return Thread(r, "AddxThread #${threadIdAtomic.getAndIncrement()}")
        }
    }

    @JvmStatic
    fun createTransferThread(runnable: Runnable): Thread {
        // The counter only numbers thread names; the threads are returned unstarted.
        threadCounter++
        return Thread(runnable).apply {
            name = "TransferThreadPool_Thread$threadCounter"
        }
    }

    private val computePool: ThreadPoolExecutor = run {
        // Core and maximum size are equal, so 4 processors give 9 threads, and the 30-second
        // keep-alive affects no core thread.
        val defaultPoolSize: Int = Runtime.getRuntime().availableProcessors() * 2 + 1
        // When every thread is busy and 128 tasks are queued, the default handler rejects further
        // submits by throwing RejectedExecutionException.
        ThreadPoolExecutor(
            defaultPoolSize,
            defaultPoolSize,
            30,
            TimeUnit.SECONDS,
            LinkedBlockingQueue(128),
            object : ThreadFactory {
                val count = AtomicInteger(1)
                override fun newThread(r: Runnable): Thread {
                    return Thread(r, "AddxThread#${count.getAndIncrement()}")
                }
            })
    }

    fun defaultPool(): Executor {
        return computePool
    }

    private val mainExecutor: Executor = object : Executor {
        private val handler = Handler(Looper.getMainLooper())
        override fun execute(command: Runnable) {
            // Posts even when already on the main thread, so the command runs later and never
            // inline.
            handler.post(command)
        }
    }

    fun getDefaultMainExecutor(): Executor {
        return mainExecutor
    }

    fun newScheduledExecutorService(): ScheduledExecutorService {
        // Each call builds a new pool with zero core threads, owned by the caller.
        return Executors.newScheduledThreadPool(0)
    }
}
