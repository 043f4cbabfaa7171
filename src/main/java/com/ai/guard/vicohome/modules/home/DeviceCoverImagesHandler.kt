/*
 * Stores device cover images on the fragment and refreshes its thumbnails, but only when the
 * result has status 0, the list is non-empty, and the host activity is neither finishing nor
 * destroyed. Any other result leaves the stored images and thumbnails as they were, so a failed or
 * empty fetch never clears thumbnails already shown.
 */
package com.ai.guard.vicohome.modules.home

import android.util.Pair
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.response.DeviceCoverImageModel

internal class DeviceCoverImagesHandler(private val cameraFragment: CameraFragment) :
    (Pair<Int?, List<DeviceCoverImageModel>?>) -> Unit {

    override fun invoke(pair: Pair<Int?, List<DeviceCoverImageModel>?>) {
        val first = pair.first
        if (first != null && first == 0) {
            val second = pair.second
            if (second != null && !second.isEmpty()) {
                val activity = cameraFragment.activity
                // Both finishing and destroyed are checked, so a closing activity does not get
                // thumbnail updates.
                if (activity != null && !activity.isFinishing) {
                    val currentActivity = cameraFragment.activity
                    if (currentActivity != null && !currentActivity.isDestroyed) {
                        cameraFragment.deviceCoverImages = pair.second
                        val images = cameraFragment.deviceCoverImages
                        LogUtils.d(cameraFragment.TAG, "cameraViewModel.mThumbImgData-------->" + images?.size)
                        cameraFragment.updateDeviceThumbnails()
                    }
                }
            }
        }
    }
}
