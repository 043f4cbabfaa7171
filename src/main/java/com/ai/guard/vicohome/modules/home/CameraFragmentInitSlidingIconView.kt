package com.ai.guard.vicohome.modules.home

import android.view.View
import com.ai.guard.vicohome.R

fun CameraFragment.initSlidingIconView() {

    // Setup AI Bot icon click listener
    view?.findViewById<View>(R.id.iv_ai_bot_icon)?.setOnClickListener {
        // Each click launches its own coroutine.
        handleAiBotIconClick()
    }
}
