/*
 * A lifecycle observer that rebuilds the fragment's multi-media views on the next resume and then
 * detaches itself, so it acts at most once for each registration.
 */
package com.ai.guard.vicohome.modules.home

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class MediaViewsResumeObserver(private val cameraFragment: CameraFragment) : DefaultLifecycleObserver {

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // One-shot: detach before rebuilding the media views
        cameraFragment.lifecycle.removeObserver(this)
        cameraFragment.buildMultiMediaView()
    }
}
