/*
 * Wraps a screenshot BitmapCallback so both outcomes are reposted to the main handler. The
 * caller's callback can then touch views on whatever thread the player reports from. Success is
 * also logged with the wrapper's tag.
 */
package com.ai.addxvideo.addxvideoplay.addxplayer

import android.graphics.Bitmap
import com.a4x.player.BitmapCallback
import com.belvovia.common.utils.LogUtils
import com.ai.addxbase.util.AppUtils

class ScreenshotCallback internal constructor(private val callback: BitmapCallback, private val playerWrap: WebrtcPlayerWrap) : BitmapCallback {
    override fun onError(code: Int, msg: String) {
        AppUtils.mainHandler.post { callback.onError(code, msg) }
    }

    override fun onSuccess(code: Int, bitmap: Bitmap?) {
        LogUtils.d(playerWrap.TAG, "=====screenshot complete--->bitmap=${bitmap}")
        AppUtils.mainHandler.post { callback.onSuccess(code, bitmap) }
    }

}
