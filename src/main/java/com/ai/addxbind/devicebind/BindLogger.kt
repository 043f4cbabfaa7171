package com.ai.addxbind.devicebind

import com.a4x.ble.utils.Logger

/**
 * Logger of the bind core, tagged "SmartBindSDK"; the BLE code logs through it once it is touched.
 * Stands for BindLogger.java, whose Kotlin callers use it as an object.
 */
object BindLogger : Logger {
    override val TAG: String = "SmartBindSDK"

    /** The same logger, for callers that name the instance. */
    val instance: BindLogger
        get() = this

    init {
        Logger.setInstance(this)
    }
}
