/*
 * Posts each captured frame to the app handler as a ScreenShotTask with flag 0; null bitmaps and
 * errors are ignored.
 */
package com.ai.addxvideo.addxvideoplay

import android.graphics.Bitmap
import com.a4x.player.BitmapCallback
import com.ai.addxbase.util.AppUtils

class BitmapPostCallback(
    private val view: AddxBaseVideoView
) : BitmapCallback {

        override fun onSuccess(rotate: Int, bitmap: Bitmap?) {
            bitmap?.let {
                AppUtils.handler.post(ScreenShotTask(view, it, 0))
            }
        }

        override fun onError(errcode: Int, errmsg: String?) {

        }
}
