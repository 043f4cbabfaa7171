package com.ai.addxsettings.ui

/** Stores the attributes read for the device information screen and refreshes its location row. */
typealias CameraToolbarHost = DeviceAttributesCallback2

/** Device state text, visible setting rows, unbinding and SD card playback of the settings screen. */
typealias DeviceSettingsUtils = BrokeVoiceListener
