/*
 * Adapts a single-argument Kotlin function to an RxJava Action1 callback.
 */
package com.a4x.payment.activity

import rx.functions.Action1

internal class FunctionAction(private val function: (Any?) -> Unit) : Action1<Any?> {
    override fun call(it: Any?) {
        function.invoke(it)
    }
}
