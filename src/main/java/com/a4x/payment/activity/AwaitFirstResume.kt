/*
 * Value callback that resumes the waiting coroutine with the emitted item and unsubscribes the
 * shared subscription if the coroutine is cancelled.
 */
package com.a4x.payment.activity

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation
import rx.Subscription

internal class AwaitFirstResume(val cont: CancellableContinuation<Any?>, val subscription: Ref.ObjectRef<Subscription?>) : Lambda<Unit>(1), (Any?) -> Unit {
    override fun invoke(it: Any?) {
        cont.resume(it,AwaitFirstUnsubscribe(subscription))
    }
}
