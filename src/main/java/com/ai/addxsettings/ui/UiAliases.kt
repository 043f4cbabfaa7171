package com.ai.addxsettings.ui

/** Device state text, visible setting rows, unbinding and SD card playback of the settings screen. */
typealias DeviceSettingsUtils = BrokeVoiceListener
