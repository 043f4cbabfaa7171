/*
 * Bridges an Rx error callback into a suspended coroutine by resuming it with a failed Result, so
 * the suspended call throws that throwable.
 */
package com.a4x.payment.activity

import kotlinx.coroutines.CancellableContinuation
import rx.functions.Action1

/** Resumes the waiting coroutine with the error reported by an Rx subscription. */
internal class CoroutineErrorAction<T>(private val continuation: CancellableContinuation<T>) : Action1<Throwable> {
    override fun call(throwable: Throwable) {
        val failure = Result.failure<T>(throwable)
        // A CancellableContinuation may be resumed only once, so this action must not fire more
        // than once.
        continuation.resumeWith(failure)
    }
}
