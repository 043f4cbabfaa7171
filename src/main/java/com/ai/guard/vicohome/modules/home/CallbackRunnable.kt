package com.ai.guard.vicohome.modules.home

/**
 * target must match kind: a () -> Unit for 0, otherwise a TitlePopupWindowWarpper, or the cast
 * throws.
 */
class CallbackRunnable(
    val target: Any,
    val kind: Int
): Runnable {
    override fun run() {
        // kind 0 runs a callback, any other kind updates the popup window
        if (kind == 0) {
            @Suppress("UNCHECKED_CAST")
            (target as () -> Unit)()
        } else {
            TitlePopupWindowWarpper.invokeUpdateListHeight(target as TitlePopupWindowWarpper<*>)
        }
    }
}
