/*
 * A Runnable that stores a target, an integer code, an argument and a mode, and run() casts target
 * and argument to whatever types the chosen mode expects before forwarding them. Modes 0 and 1
 * deliver results to an ActivityResultRegistry, mode 2 feeds a DeviceProfileWriter's diagnostics
 * callback, and mode 3 reports a bind failure. Mode 4 updates a count badge, modes 5 and 6 notify
 * a BitmapCallback, and every other mode rounds bitmap corners. Callers must pair each mode with
 * matching argument types.
 */
package androidx.activity

import android.content.IntentSender
import android.graphics.Bitmap
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContract
import androidx.profileinstaller.DeviceProfileWriter
import androidx.profileinstaller.ProfileInstaller
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import app.ui.image.RecordThumbnailTarget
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
     * Takes code before target but builds exactly the same fields as the primary constructor.
     */
    constructor(code: Int, target: Any?, argument: Any?, mode: Int) : this(target, code, argument, mode)

    /**
     * Fixes the mode at 7, which no branch names, so run() falls through to the corner-rounding
     * else branch.
     */
    constructor(target: RecordThumbnailTarget, argument: Bitmap, code: Int) : this(target, code, argument, 7)

    @Override
    override fun run() {
        // Every cast is unchecked, so a mismatched target or argument throws ClassCastException on
        // whichever thread runs this.
        when (mode) {
            // Mode 0 expects a SynchronousResult as the argument and delivers its value under
            // request code `code`.
            0 -> (this.target as ActivityResultRegistry).dispatchResult(
                this.code,
                (this.argument as ActivityResultContract.SynchronousResult<*>).value
            )
            // Mode 1 reports a failed IntentSender launch as RESULT_CANCELED, with the
            // SendIntentException attached to the result Intent.
            1 -> (this.target as ActivityResultRegistry).dispatchResult(
                this.code, android.app.Activity.RESULT_CANCELED,
                android.content.Intent(ActivityResultContracts.StartIntentSenderForResult.ACTION_INTENT_SENDER_REQUEST)
                    .putExtra(ActivityResultContracts.StartIntentSenderForResult.EXTRA_SEND_INTENT_EXCEPTION,
                        this.argument as IntentSender.SendIntentException)
            )
            // The writer's diagnostics callback is private; reach it as the library's own result() does.
            2 -> (DeviceProfileWriter::class.java.getDeclaredField("mDiagnostics").apply { isAccessible = true }
                .get(this.target as DeviceProfileWriter) as ProfileInstaller.DiagnosticsCallback)
                .onResultReceived(this.code, this.argument)
            // Mode 3 expects the error message as the target and the BindCallback as the argument.
            3 -> {
                val message = target as String
                val callback = argument as BindCallback
                BindLogger.INSTANCE.e("BindCore", "callback error code :${this.code} , message:$message")
                callback.onError(this.code, message)
                // Tracking runs after the callback, so an exception thrown by onError skips the
                // "bind_fail" event.
                BindUtil.bindSDKSelfTrack(
                    "bind_fail",
                    "error_code" to this.code.toString(),
                    "error_msg" to message
                )
            }
            // Mode 4 shows the count held in `code`, and a true Boolean in the target hides the
            // badge.
            4 -> {
                val videoView = argument as LiveAddxVideoView
                val count = target as Boolean?
                val code = this.code
                LogUtils.d("LiveAddxVideoView", "refreshVideoViewLibraryStatusOnHeaderUI---count:$code or count:$count")
                // If the view lacks this child, every write below is skipped and only the logging
                // runs.
                val libCountTv = videoView.findViewById<TextView>(R.id.tv_library_count)
                // The `!!` is evaluated only when code is nonzero, so a null target with code 5
                // throws NullPointerException, while a null target with code 0 does not.
                if (code != 0 && !count!!) {
                    // For example, 150 shows "99+" on a 20dp pill, while 99 itself takes the else
                    // branch and shows "99" on a 16dp circle.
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
                    // A code of 0 or a true flag clears the text, and GONE also frees the badge's
                    // layout space.
                    if (libCountTv != null) {
                        libCountTv.text = ""
                    }
                    if (libCountTv != null) {
                        libCountTv.visibility = View.GONE
                    }
                }
            }
            // Modes 5 and 6 pass `code` straight through, with a Bitmap for success and a String
            // message for error.
            5 -> (target as BitmapCallback).onSuccess(code, argument as Bitmap)
            6 -> (target as BitmapCallback).onError(code, argument as String)
            else -> RecordThumbnailTarget.applyRoundCorners(
                target as RecordThumbnailTarget,
                argument as Bitmap,
                code
            )
        }
    }
}
