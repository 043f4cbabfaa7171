/*
 * Gathers the audio-section setting groups and runs them on one activity in the order they were
 * added. The set is never cleared, so calling execute again runs every group again, and a group
 * object already present is not added a second time.
 */
package com.ai.addxsettings.manager

import android.app.Activity

import java.util.LinkedHashSet

class AudioSettingCommands {
    private val commands: MutableSet<ActivityUiTask> = LinkedHashSet()
    fun execute(activity: Activity) {
        for (task in commands) {
            task.execute(activity)
        }
    }

    fun setAlarmVolumeCommands(info: AlarmVolumeGroup) {
        // 告警音量
        commands.add(info)
    }

    fun setReceiverCommands(info: AudioRecordingGroup) {
        commands.add(info)
    }

    fun setDeviceLanguageCommands(info: DeviceLanguageGroup) {
        // 设备语言
        commands.add(info)
    }

    fun setIntercomVolumeCommands(mIntercomVolumeCommands: IntercomSettingGroup) {
        // 音量
        commands.add(mIntercomVolumeCommands)
    }

    fun setVoiceInfoCommands(info: VoiceVolumeGroupCommand) {
        commands.add(info)
    }

}
