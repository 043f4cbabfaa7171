/*
 * Invoking this function object cancels the coroutine Job it holds.
 */
package com.ai.feedbackcore

import kotlinx.coroutines.Job

class CancelInitJobAction(private val job: Job) :
    () -> Unit {
    override fun invoke() {
        job.cancel()
    }
}
