package com.ai.guard.vicohome.modules.home

/**
 * Detaches the given resume observer from the fragment's lifecycle whenever it is called, whatever
 * throwable arrives, even null.
 */
internal class MediaViewsResumeObserverRemover(
    private val cameraFragment: CameraFragment,
    private val observer: MediaViewsResumeObserver
) : (Throwable?) -> Unit {

    override fun invoke(e: Throwable?) {
        cameraFragment.lifecycle.removeObserver(observer)
    }
}
