/*
 * Finishes a screenshot on a video view. Type 1 animates the bitmap at the dp_100 width and type 0
 * at the dp_180 width, and both return early. Any other type instead saves the bitmap and
 * refreshes the thumbnail from the play state.
 */
package com.ai.addxvideo.addxvideoplay

import android.graphics.Bitmap
import com.ai.addxvideo.R

internal class ScreenShotTask(
    private val view: AddxBaseVideoView,
    private val bitmap: Bitmap,
    private val type: Int
) : Runnable {
    override fun run() {
        when (type) {
            1 -> {
                val width = view.resources.getDimension(R.dimen.dp_100).toInt()
                view.startImgAnimAfterShotScreen(bitmap, width)
                return
            }
            0 -> {
                val width = view.resources.getDimension(R.dimen.dp_180).toInt()
                view.startImgAnimAfterShotScreen(bitmap, width)
                return
            }
            else -> {}
        }
        view.saveScreenShot(bitmap)
        view.updateThumbByPlayState()
    }
}
