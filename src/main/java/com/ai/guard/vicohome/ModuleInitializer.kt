package com.ai.guard.vicohome

import android.content.Context
import com.facebook.drawee.backends.pipeline.Fresco

/**
 * Sets up the shared modules that the screens need before they inflate: Fresco's image pipeline
 * (SimpleDraweeView in the library and event lists).
 */
class ModuleInitializer {
    companion object {
        fun init(context: Context) {
            if (!Fresco.hasBeenInitialized()) {
                Fresco.initialize(context.applicationContext)
            }
        }
    }
}
