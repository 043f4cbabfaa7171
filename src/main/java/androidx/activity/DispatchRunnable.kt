package androidx.activity

import android.content.IntentSender
import android.graphics.Bitmap
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContract
import androidx.profileinstaller.DeviceProfileWriter
import com.a4x.player.BitmapCallback
import com.belvovia.common.utils.LogUtils
import com.ai.addx.model.DeviceBean
import com.ai.addxbind.devicebind.BindCallback
import com.ai.addxbind.devicebind.BindLogger
import com.ai.addxbind.devicebind.BindUtil
import com.ai.addxvideo.R
import com.ai.addxvideo.addxvideoplay.LiveAddxVideoView

// Runs one of several deferred callbacks; mode picks which one.
class DispatchRunnable(val target: Any?, val code: Int, val argument: Any?, val mode: Int) : Runnable {

    /**
     * Same as the primary constructor with code and target swapped; field values are identical.
     */
    constructor(code: Int, target: Any?, argument: Any?, mode: Int) : this(target, code, argument, mode)

    /**
     * Fixes mode at 7, which no branch matches, so run() always ends in the else branch and rounds
     * the bitmap's corners.
     */
    constructor(target: ImageCacheHelper.ImageSink, argument: Bitmap, code: Int) : this(target, code, argument, 7)

    @Override
    override fun run() {
        // Each mode casts target and argument to fixed types, so a wrong pairing throws
        // ClassCastException when run() is called. Any mode outside 0 to 6 takes the else branch.
        when (mode) {
            0 -> `ComponentActivity$activityResultRegistry$1`.dispatchSynchronousResult(
                this.target as `ComponentActivity$activityResultRegistry$1`,
                this.code,
                this.argument as ActivityResultContract.SynchronousResult<*>
            )
            1 -> `ComponentActivity$activityResultRegistry$1`.dispatchSendIntentException(
                this.target as `ComponentActivity$activityResultRegistry$1`,
                this.code,
                this.argument as IntentSender.SendIntentException
            )
            2 -> DeviceProfileWriter.writeProfile(
                this.target as DeviceProfileWriter,
                this.code,
                this.argument
            )
            3 -> {
                // In this mode target holds the message text and argument holds the callback, the
                // reverse of the other modes.
                val message = target as String
                val callback = argument as BindCallback
                BindLogger.e("BindCore", "callback error code :${this.code} , message:$message")
                callback.onError(this.code, message)
                BindUtil.bindSDKSelfTrack(
                    "bind_fail",
                    "error_code" to this.code.toString(),
                    "error_msg" to message
                )
            }
            4 -> {
                val videoView = argument as LiveAddxVideoView
                val count = target as Boolean?
                val code = this.code
                LogUtils.d("LiveAddxVideoView", "refreshVideoViewLibraryStatusOnHeaderUI---count:$code or count:$count")
                val libCountTv = videoView.findViewById<TextView>(R.id.tv_library_count)
                // target must be a non-null Boolean whenever code is nonzero. The badge shows only
                // when code is nonzero and target is false.
                if (code != 0 && !count!!) {
                    // Codes from 100 upward show "99+" in a 20dp badge; for example, 150 shows
                    // "99+" while 42 shows "42" in a 16dp circle.
                    if (code > 99) {
                        val deviceBean: DeviceBean? = videoView.dataSourceBean
                        LogUtils.d("LiveAddxVideoView", "refreshVideoViewLibraryStatusOnHeaderUI---tv_library_count-visable>99---name:" + deviceBean?.deviceName)
                        if (libCountTv != null) {
                            libCountTv.text = "99+"
                        }
                        if (libCountTv != null) {
                            libCountTv.width =
                                videoView.resources.getDimension(R.dimen.dp_20).toInt()
                        }
                        if (libCountTv != null) {
                            libCountTv.setBackgroundResource(R.drawable.bg_fill_white_stroke_333333_corners_whole)
                        }
                    } else {
                        val deviceBean: DeviceBean? = videoView.dataSourceBean
                        LogUtils.d("LiveAddxVideoView", "refreshVideoViewLibraryStatusOnHeaderUI---tv_library_count-visable<99---name:" + deviceBean?.deviceName)
                        if (libCountTv != null) {
                            libCountTv.width =
                                videoView.resources.getDimension(R.dimen.dp_16).toInt()
                        }
                        if (libCountTv != null) {
                            libCountTv.text = code.toString()
                        }
                        if (libCountTv != null) {
                            libCountTv.setBackgroundResource(R.drawable.bg_circle_fill_white_stoke_333333)
                        }
                    }
                    if (libCountTv != null) {
                        libCountTv.visibility = View.VISIBLE
                    }
                } else {
                    // The text is cleared as well as hidden.
                    if (libCountTv != null) {
                        libCountTv.text = ""
                    }
                    if (libCountTv != null) {
                        libCountTv.visibility = View.GONE
                    }
                }
            }
            5 -> (target as BitmapCallback).onSuccess(code, argument as Bitmap)
            6 -> (target as BitmapCallback).onError(code, argument as String)
            else -> ImageCacheHelper.ImageSink.applyRoundCorners(
                target as ImageCacheHelper.ImageSink,
                argument as Bitmap,
                code
            )
        }
    }
}
