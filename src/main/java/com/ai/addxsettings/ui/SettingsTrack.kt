package com.ai.addxsettings.ui

import analytics.RecorderRegistry
import com.a4x.tracker_core.Tracker

/**
 * Events of the settings screens, traced by method name through TrackManager and sent as self
 * events.
 */
class SettingsTrack {

    /** The camera setup screen: how the picture is flipped and what the camera does on leaving. */
    open class SetupTrack : RecorderRegistry() {
        init {
            register(this)
        }

        fun recordSetupShow(mirrorFlipped: Any?, leaveMode: Any?, flipDirection: Any?) {
            Tracker.postSelfEventTrack("setup_show", setupParams(mirrorFlipped, leaveMode, flipDirection))
        }

        fun recordSetupVideoFlipClick(mirrorFlipped: Any?, leaveMode: Any?, flipDirection: Any?) {
            Tracker.postSelfEventTrack("setup_video_flip_click", setupParams(mirrorFlipped, leaveMode, flipDirection))
        }

        private fun setupParams(mirrorFlipped: Any?, leaveMode: Any?, flipDirection: Any?) =
            mapOf("mirror_flipped" to mirrorFlipped, "leave_mode" to leaveMode, "flip_direction" to flipDirection)
    }
}
