package com.ai.addxsettings.ui.wireless_shutter

/** What one press of the wireless shutter remote does. */
enum class ShutterMode {
    /** Takes one picture. */
    SINGLE_SHOT,

    /** Takes pictures for the burst duration. */
    BURST_SHOT,
}
