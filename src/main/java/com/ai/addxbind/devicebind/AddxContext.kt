package com.ai.addxbind.devicebind

/**
 * How the bind SDK runs in this app: in light mode a finished bind carries no clip resource.
 */
object AddxContext {
    val instance: AddxContext
        get() = this

    @JvmField
    var lightMode: Boolean = false
}
