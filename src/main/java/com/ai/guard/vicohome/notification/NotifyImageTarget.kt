/*
 * Glide bitmap target for notification images that times each download from construction to its
 * callback. It logs the result and reports it through NotificationConfig.onEventDownImg.
 * Subclasses receive the bitmap only on success, through the abstract onResourceReady(Bitmap).
 */
package com.ai.guard.vicohome.notification

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.belvovia.common.utils.LogUtils
import com.ai.guard.vicohome.notification.config.NotificationConfig

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

abstract class NotifyImageTarget(var notifyBean: NotifyBean) :
    CustomTarget<Bitmap>() {

    /**
     * Set in init, so the interval also covers any delay between creating the target and starting
     * the load.
     */
    var startTime: Long = 0L

    var endTime: Long = 0L


    init {
        startTime = System.currentTimeMillis()
        LogUtils.d("ImgDownloadTarget", "startTime--->" +  startTime)
    }

    /**
     * Keeps no reference to the bitmap, so there is nothing to release here.
     */
    override fun onLoadCleared(placeholder: Drawable?) {

    }



    private fun logDownload(downLoadSuccess: Boolean) {
        LogUtils.d(
            "ImgDownloadTarget",
            "traceId--->" + notifyBean.traceId + "--imgUrl--->" + notifyBean.library.imageUrl + "--interval--->" + (endTime - startTime) + "--downLoadSuccess--->" + downLoadSuccess
        )
        NotificationConfig.onEventDownImg(notifyBean, downLoadSuccess, endTime - startTime, startTime)
    }

    /**
     * Failure is logged and reported, but subclasses are not called.
     */
    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        endTime = System.currentTimeMillis()
        logDownload(false)
        LogUtils.e("ImgDownloadTarget", "onLoadFailed---endTime--->" + endTime + "--interval--->" +  (endTime - startTime).toString())
    }

    /**
     * endTime must be set before logDownload, which reports endTime - startTime.
     */
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        endTime = System.currentTimeMillis()
        logDownload(true)
        LogUtils.d("ImgDownloadTarget", "onResourceReady---onResourceReady--->" + endTime + "--interval--->" +  (endTime - startTime))
        onResourceReady(resource)
    }

    abstract fun onResourceReady(resource: Bitmap)
}
