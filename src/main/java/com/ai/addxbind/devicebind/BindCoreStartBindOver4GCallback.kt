/*
 * A function object that, when invoked, sets the shared boolean flag it was given to true.
 */
package com.ai.addxbind.devicebind

import kotlin.jvm.internal.Ref

internal class BindCoreStartBindOver4GCallback(private val bindSuccess: Ref.BooleanRef) : () -> Unit {
    override fun invoke() {
        bindSuccess.element = true
    }
}
