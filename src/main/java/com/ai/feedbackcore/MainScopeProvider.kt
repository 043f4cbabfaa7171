/*
 * Each call creates a new MainScope, a supervisor scope on the main dispatcher.
 */
package com.ai.feedbackcore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

object MainScopeProvider : () -> CoroutineScope {
    override fun invoke(): CoroutineScope {
        return MainScope()
    }
}
