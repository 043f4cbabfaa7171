/*
 * Saves a captured frame to the album. The bitmap is written to a timestamped PNG in the image
 * directory and synced into the album. The user is then told, a successful screenshot is reported,
 * the file is deleted, and a ScreenShotTask with flag 1 is posted. A FileNotFoundException along
 * the way logs the message, shows a failure toast and reports a failed screenshot. Player errors
 * are ignored.
 */
package com.ai.addxvideo.addxvideoplay

import android.annotation.SuppressLint
import android.graphics.Bitmap
import com.a4x.player.BitmapCallback
import com.belvovia.common.utils.BitmapBlurUtil
import com.belvovia.common.utils.FileUtils
import com.belvovia.common.utils.LogUtils
import com.ai.addxbase.AppContextHolder
import com.ai.addxbase.DirManager
import com.ai.addxbase.util.AppUtils
import com.ai.addxbase.util.ToastUtils
import com.ai.addxvideo.R
import java.io.File
import java.io.FileNotFoundException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SaveShotCallback(
    private val view: AddxBaseVideoView
) : BitmapCallback {
    @SuppressLint("CheckResult")
    override fun onSuccess(rotate: Int, bitmap: Bitmap?) {
        // A null bitmap skips all saving and only shows the failure toast from the trailing elvis
        // branch.
        bitmap?.let {
            try {
                val sdf: SimpleDateFormat =
                    SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
                // Gives <imagePath>/<tenantId><yyyyMMddHHmmss>.png, so two shots taken in the same
                // second share one path.
                val path = DirManager.getInstance().getImagePath()+ File.separator + AppContextHolder.getInstance()
                    .getmTenantId() + sdf.format(Date()) + ".png"
                BitmapBlurUtil.saveBitmap(it, path)
                // The album time comes from a fresh clock read, separate from the one used in the
                // file name.
                FileUtils.syncImageToAlbum(view.activityContext, path, Date().time)

                ToastUtils.showShort(R.string.image_save_to_ablum)
                view.reportLiveScreenshotEvent(null, true)

                // The album keeps its own copy, so the temporary file is removed
                FileUtils.delete(path)
                // This is posted after the file is deleted, so the task gets the bitmap held in
                // memory, not the saved file.
                AppUtils.handler.post(
                    ScreenShotTask(
                        view,
                        it, 1
                    )
                )
            } catch (e: FileNotFoundException) {
                LogUtils.d(
                    view.logTag,
                    "screenShot----->:" + e.message
                )
                e.printStackTrace()
                ToastUtils.showShort(R.string.shot_fail)
                view.reportLiveScreenshotEvent("shot frame=null", false)
            }
        }?: ToastUtils.showShort(R.string.shot_fail)

    }

    override fun onError(errcode: Int, errmsg: String?) {

    }
}
