package com.ai.addxvideo.addxvideoplay

import android.content.Context
import com.a4x.player.internal.A4xAudioSet
import com.ai.addxbase.DeviceManager

/**
 * Sound settings of the players: whether a camera's live sound is muted (kept on the local
 * device record, see AddxBaseVideoView.saveMuteState; muted until set) and the phone's call and
 * music volume.
 */
object PlayerPrefs {
    @JvmStatic
    fun getMuteState(serialNumber: String?): Boolean {
        return serialNumber?.let { DeviceManager.getInstance().get(it)?.needMute } ?: true
    }

    @JvmStatic
    fun raiseCallVolume(context: Context) = A4xAudioSet.raiseCallVolume(context)

    @JvmStatic
    fun lowerCallVolume(context: Context) = A4xAudioSet.lowerCallVolume(context)

    @JvmStatic
    fun raiseMusicVolume(context: Context) = A4xAudioSet.raiseMusicVolume(context)

    @JvmStatic
    fun lowerMusicVolume(context: Context) = A4xAudioSet.lowerMusicVolume(context)
}
