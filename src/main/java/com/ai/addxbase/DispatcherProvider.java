/*
 * Exposes Kotlin coroutine dispatchers to Java callers: main() returns the main-thread dispatcher
 * and worker() returns the IO dispatcher.
 */
package com.ai.addxbase;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

public final class DispatcherProvider {
    public static final DispatcherProvider INSTANCE = new DispatcherProvider();

    public static MainCoroutineDispatcher main() {
        return Dispatchers.getMain();
    }

    public static CoroutineDispatcher worker() {
        return Dispatchers.getIO();
    }
}
