package com.ai.guard.vicohome.modules.home

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Waits for the fragment's next resume, then rebuilds its media views once.
 */
class MediaViewsResumeObserver(private val cameraFragment: CameraFragment) : DefaultLifecycleObserver {

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        val fragment = cameraFragment
        // One-shot: detach before rebuilding the media views
        fragment.lifecycle.removeObserver(this)
        fragment.buildMultiMediaView()
    }
}
