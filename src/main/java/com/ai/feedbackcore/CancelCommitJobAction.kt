/*
 * Function object that cancels the wrapped coroutine Job when invoked.
 */
package com.ai.feedbackcore

import kotlinx.coroutines.Job

class CancelCommitJobAction(private val job: Job) :
    () -> Unit {
    override fun invoke() {
        job.cancel()
    }
}
