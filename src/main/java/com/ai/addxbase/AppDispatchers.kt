package com.ai.addxbase

import kotlinx.coroutines.MainCoroutineDispatcher

/**
 * The coroutine dispatchers of the bind flow (see DispatcherProvider).
 */
object AppDispatchers {
    @JvmStatic
    fun main(): MainCoroutineDispatcher = DispatcherProvider.main()
}
