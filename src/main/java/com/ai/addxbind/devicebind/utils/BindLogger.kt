package com.ai.addxbind.devicebind.utils

import com.a4x.ble.utils.Logger

/**
 * Logger of the bind pages, tagged "BindUIkit". Stands for utils/BindLogger.java, whose Kotlin
 * callers use it as an object.
 */
object BindLogger : Logger {
    override val TAG: String = "BindUIkit"

    /** The same logger, for callers that name it. */
    val logger: BindLogger
        get() = this

    val instance: BindLogger
        get() = this
}
