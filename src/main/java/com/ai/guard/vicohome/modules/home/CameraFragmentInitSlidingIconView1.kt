package com.ai.guard.vicohome.modules.home

fun CameraFragment.initSlidingIconView() {

    // Setup AI Bot icon click listener
    binding.ivAiBotIcon.setOnSingleClickListener {
        // Each click launches its own coroutine.
        handleAiBotIconClick()
    }
}
