package com.ai.guard.vicohome

import android.app.Application
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.backends.pipeline.Fresco

/**
 * Sets up the shared modules that the screens need before they inflate: Fresco's image pipeline
 * (SimpleDraweeView in the library and event lists), and ARouter, which opens the modules' pages by
 * their route paths (AppRouter's links).
 */
class ModuleInitializer {
    companion object {
        fun init(context: Context) {
            if (!Fresco.hasBeenInitialized()) {
                Fresco.initialize(context.applicationContext)
            }
            ARouter.init(context.applicationContext as Application)
        }
    }
}
