/*
 * Cancellation handler that unsubscribes the shared subscription reference; it does nothing while
 * the reference is still empty.
 */
package com.a4x.payment.activity

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import rx.Subscription

internal class AwaitFirstUnsubscribe(val subscription: Ref.ObjectRef<Subscription?>) : Lambda<Unit>(1), (Throwable) -> Unit {
    override operator fun invoke(it: Throwable) {
        subscription.element?.unsubscribe()
    }
}
