package com.ai.addxbase

/**
 * Keeps the screen on while video plays; the work is done by ScreenHelper.
 */
class WakeLockManager private constructor() {
    companion object {
        @JvmStatic
        fun getInstance(): ScreenHelper = ScreenHelper.getInstance()
    }
}
