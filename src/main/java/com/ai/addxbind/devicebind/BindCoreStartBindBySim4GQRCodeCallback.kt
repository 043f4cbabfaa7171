/*
 * A stateless function object whose invoke does nothing, usable as a no-op callback.
 */
package com.ai.addxbind.devicebind

internal object BindCoreStartBindBySim4GQRCodeCallback : () -> Unit {
    override fun invoke() {
    }
}
