/*
 * Error callback that unsubscribes the shared subscription, if one has been stored; the throwable
 * itself is ignored.
 */
package com.a4x.payment.activity

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import rx.Subscription

internal class AwaitFirstError(val subscription: Ref.ObjectRef<Subscription?>) : Lambda<Unit>(1), (Throwable?) -> Unit {
    override operator fun invoke(e: Throwable?) {
        subscription.element?.unsubscribe()
    }
}
