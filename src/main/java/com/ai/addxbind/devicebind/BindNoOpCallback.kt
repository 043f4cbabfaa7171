/*
 * Shared completion function for callers that need no action.
 */
package com.ai.addxbind.devicebind

object BindNoOpCallback : () -> Unit {
    override fun invoke() {}
}
