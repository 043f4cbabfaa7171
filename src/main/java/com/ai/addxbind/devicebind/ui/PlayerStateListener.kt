/*
 * Watches player state while binding and ignores every other player event. Any nonzero code marks
 * bind step 4 on the activity as succeeded, and code 10 also stops the activity's live stream.
 */
package com.ai.addxbind.devicebind.ui

import android.view.SurfaceView
import com.a4x.player.ReportListener
import com.ai.addxbind.devicebind.utils.BindLogger
import com.ai.addxvideo.addxvideoplay.addxplayer.AddxPlayer
import com.ai.addxvideo.addxvideoplay.addxplayer.PlayerEventListener

class PlayerStateListener(
    private val activity: ConnResultActivity
) : PlayerEventListener {

    override fun onPlayerState(code: Int, message: String?) {
        // Code 0 does nothing. Every nonzero code, including 10, is logged as OK and counted as
        // success.
        if (code != 0) {
            BindLogger.INSTANCE.d(activity.TAG, "Binded onPlayerState OK code is $code")
            activity.setDeviceBindIndex(4, true)
            if (code == 10) {
                // Skipped when the activity's player is null.
                activity.player?.stopLive()
            }
        }
    }

    /**
     * This and the remaining callbacks are empty, so these events have no effect during binding.
     */
    override fun onRecordState(state: Int, message: String?) {
    }

    override fun onVideoSizeChanged(player: AddxPlayer?, size: String?) {
    }

    override fun onDownloadSpeedUpdate(speed: Long) {
    }

    override fun onDebug(info: Map<String, String>?) {
    }

    override fun onRenderView(view: SurfaceView?) {
    }

    override fun onReport(key: String?, payload: ReportListener.ReportPayload?) {
    }

    override fun onMagicPixProcessState(state: Int, message: String?) {
    }

    override fun onMicFrame(frame: ByteArray?) {
    }

    override fun onDeviceMsgPush(type: Int, msg: Any?) {
    }
}
