package com.ai.addxvideo.addxvideoplay

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.a4x.player.A4xCommonEntity
import com.a4x.player.RecordDaysCallback
import com.a4x.player.RecordList
import com.ai.addx.model.request.SdcardPlaybackEntry
import com.ai.addx.model.response.GetSdHasVideoDayResponse
import com.ai.addx.model.response.SdcardPlaybackResponse
import com.a4x.player.RecordFileListCallback
import com.a4x.player.TimeSlice
import com.a4x.player.VideoSliceInfo
import com.ai.addx.model.VideoSliceBean
import com.ai.addxvideo.R
import com.belvovia.common.utils.LogUtils
import org.json.JSONObject
import rx.Observable

/**
 * Plays the recordings on the camera's SD card (PlaybackActivity): the stream starts at
 * playingStartTime, and the device's playback pushes (end reached, card problems) go to mListener.
 */
open class SdcardAddxVideoView : AddxBaseVideoView {

    /** What the playback screen is told about SD card playback. */
    interface SdcardVideoCallback {
        fun onError(errorCode: Int)

        /** The device has no more recordings after the one that just ended. */
        fun onPlayToEnd()

        fun onPlayError()

        /** The device reported a problem with its card or its recordings. */
        fun onReceivePushError(state: A4xCommonEntity.DeviceState)
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    var mListener: SdcardVideoCallback? = null

    /** Where playback starts, epoch milliseconds. */
    var playingStartTime: Long = 0L

    /** Where the chosen recording ends, epoch milliseconds. */
    var playingEndTime: Long = 0L

    override fun getFullLayoutRes(): Int = R.layout.layout_webrtc_player_full

    override fun getNormalLayoutRes(): Int = R.layout.layout_webrtc_player_normal

    /** SD card playback doesn't depend on the sleep plan, so the sleep cover isn't shown. */
    override fun needShowSleepState(): Boolean = false

    override fun onInitOrReloadUi() {
        super.onInitOrReloadUi()
        val magicPix = mAddxVideoContentView.findViewById<ImageView>(R.id.iv_magicpix)
        magicPix?.visibility = if (isShowMagicPix) View.VISIBLE else View.GONE
        magicPix?.isSelected = isMagicPixEnable
        magicPix?.setOnClickListener(ViewClickListener(this, 0))
    }

    /** When the card stream was started (elapsedRealtime), for getPlayPosition. */
    private var sdcardStartedAt = 0L

    /** Milliseconds played since playingStartTime; -1 while nothing plays. */
    fun getPlayPosition(): Long =
        if (isPlaying()) android.os.SystemClock.elapsedRealtime() - sdcardStartedAt else -1L

    /** Starts playing the card's recording at playingStartTime instead of the live stream. */
    override fun startReally() {
        sdcardStartedAt = android.os.SystemClock.elapsedRealtime()
        LogUtils.d(logTag, "sdcard startReally---start:$playingStartTime end:$playingEndTime")
        iAddxPlayer?.startSdcard(playingStartTime)
    }

    override fun stopInternal() {
        iAddxPlayer?.stopSdcard()
    }

    override fun onError(errCode: Int) {
        super.onError(errCode)
        mListener?.onError(errCode)
    }

    override fun onDeviceMsgPush(type: Int, value: Any?) {
        super.onDeviceMsgPush(type, value)
        when (type) {
            // replaySeek: the device went past the last recording.
            2 -> mListener?.onPlayToEnd()
            // replayDevReport: the card or its recordings can't be played.
            3 -> mListener?.onReceivePushError(toDeviceState(value))
        }
    }

    private fun toDeviceState(value: Any?): A4xCommonEntity.DeviceState {
        val code = when (value) {
            is Number -> value.toInt()
            is JSONObject -> value.optInt("state", value.optInt("code", 0))
            is String -> value.toIntOrNull() ?: runCatching { JSONObject(value).optInt("state") }.getOrDefault(0)
            else -> 0
        }
        return A4xCommonEntity.DeviceState.values().getOrNull(code) ?: A4xCommonEntity.DeviceState.INTERNAL_ERROR
    }

    /** The MagicPix button: switches MagicPix on or off for the playback picture. */
    fun onClickAction() {
        isMagicPixEnable = !isMagicPixEnable
        iAddxPlayer?.magicPixEnable(isMagicPixEnable)
        mAddxVideoContentView.findViewById<ImageView>(R.id.iv_magicpix)?.isSelected = isMagicPixEnable
    }

    /**
     * The days between the entry's start and end (milliseconds) that have recordings, asked from the camera; the
     * days come back in seconds.
     */
    fun getSdHasVideoDays(entry: SdcardPlaybackEntry): Observable<GetSdHasVideoDayResponse> {
        return Observable.create { subscriber ->
            val player = iAddxPlayer
            if (player == null) {
                subscriber.onError(IllegalStateException("no player"))
                return@create
            }
            player.getSdHasVideoDays(entry.startTime, entry.endTime, object : RecordDaysCallback {
                override fun onComplete(sequence: Int, value: RecordList?) {
                    val response = GetSdHasVideoDayResponse()
                    response.result = 0
                    val data = GetSdHasVideoDayResponse.Data()
                    data.videoInfo = value?.videoInfos?.filter { it.hasVideo }?.map {
                        GetSdHasVideoDayResponse.Data.VideoInfo().apply { startTime = it.startTime }
                    } ?: emptyList()
                    response.data = data
                    subscriber.onNext(response)
                    subscriber.onCompleted()
                }

                override fun onError(sequence: Int, message: String?) {
                    subscriber.onError(RuntimeException(message ?: "getSdHasVideoDays failed"))
                }
            })
        }
    }

    /**
     * The recordings on the card between the entry's start and end (milliseconds), asked from the camera over the
     * peer link; the slices come back in seconds.
     */
    fun getVideoList(entry: SdcardPlaybackEntry): Observable<SdcardPlaybackResponse> {
        return Observable.create { subscriber ->
            val player = iAddxPlayer
            if (player == null) {
                subscriber.onError(IllegalStateException("no player"))
                return@create
            }
            player.getSDVideoList(entry.startTime, entry.endTime, object : RecordFileListCallback {
                override fun onComplete(sequence: Int, value: VideoSliceInfo?) {
                    val response = SdcardPlaybackResponse()
                    response.result = 0
                    val data = SdcardPlaybackResponse.Data()
                    data.videoSlices = value?.slices?.map {
                        val slice = it as TimeSlice
                        VideoSliceBean(slice.startTime, slice.endTime)
                    } ?: emptyList()
                    data.earliestVideoSlice = value?.earliestSlice?.let { VideoSliceBean(it.startTime, it.endTime) }
                    response.data = data
                    subscriber.onNext(response)
                    subscriber.onCompleted()
                }

                override fun onError(sequence: Int, message: String?) {
                    subscriber.onError(RuntimeException(message ?: "getSDVideoList failed"))
                }
            })
        }
    }
}
