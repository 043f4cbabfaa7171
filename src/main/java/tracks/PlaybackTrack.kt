package tracks

import analytics.RecorderRegistry
import com.a4x.tracker_core.Tracker

/**
 * Events of the SD card management and playback screens, traced by method name through
 * TrackManager (e.g. trace("sdcardFormatClick", "1.2G/32G")) and sent as self events.
 */
open class PlaybackTrack : RecorderRegistry() {
    init {
        register(this)
    }

    /** [sizes] is the free and total size, "free/total". */
    fun sdcardFormatClick(sizes: String?) {
        Tracker.postSelfEventTrack("sdcard_format_click", mapOf("sdcard_size" to sizes))
    }

    fun sdcardFormatClickOk() {
        Tracker.postSelfEventTrack("sdcard_format_click_ok", null)
    }

    fun sdcardFormatClickCancel() {
        Tracker.postSelfEventTrack("sdcard_format_click_cancel", null)
    }

    fun sdcardPlaybackEnterClick() {
        Tracker.postSelfEventTrack("sdcard_playback_enter_click", null)
    }

    fun sdcardPlaybackTimeShow(result: String?, errorMsg: String?) {
        Tracker.postSelfEventTrack("sdcard_playback_time_show", mapOf("result" to result, "error_msg" to errorMsg))
    }
}
