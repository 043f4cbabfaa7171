package com.ai.addxbind.devicebind

/**
 * What BindCallback.onSuccess asks the page to do next.
 */
object BindActionInstruction {
    /** The bind is complete. */
    const val COMPLETE_BIND = 0
}
