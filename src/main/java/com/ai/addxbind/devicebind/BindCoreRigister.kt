/*
 * Keeps one process-wide, lazily created, synchronized instance whose TrackReporter slot is filled
 * by register and read through bindCoreProtocol, null until then.
 */
package com.ai.addxbind.devicebind

import kotlin.LazyThreadSafetyMode

class BindCoreRigister {

    var bindCoreProtocol: TrackReporter? = null

    companion object {
        private val INSTANCE: BindCoreRigister by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            BindCoreRigister()
        }

        @JvmStatic
        fun get(): BindCoreRigister = INSTANCE
    }

    fun register(core: TrackReporter) {
        bindCoreProtocol = core
    }
}
