package com.ai.addxsettings.manager

/*
 * The screens name some setting rows and groups by what they show; these are the classes that
 * build them.
 */

// Floodlight screen
typealias DeviceFloodLightCommand = FloodLightCommands
typealias MotionFloodLightCommands = MotionCommandGroup

// Motion detection screen
typealias MotionPreference = MotionPreferenceSection

// Voice, light and power screens
typealias IntercomVolumeCommand = VoiceVolumeSeekbarCommand
typealias DeviceLightCommand = IndicateLampCommands
typealias LampCommands = IndicatorLampGroup

// Shooting, watermark and info screens
typealias BatteryModelNumberItem = BatteryModelSetting
