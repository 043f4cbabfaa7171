/*
 * A singleton function object with no state; invoking it has no effect.
 */
package com.ai.addxbind.devicebind

internal object BindCoreStartBindByWireCallback : () -> Unit {
    override fun invoke() {
    }
}
