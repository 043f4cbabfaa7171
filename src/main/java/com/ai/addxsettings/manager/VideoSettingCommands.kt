/*
 * Gathers the video-section setting groups and later runs them against one activity. Each setter
 * adds its group to an insertion-ordered set, so execute visits the groups in the order the
 * setters were called, and the same group object added twice is kept once.
 */
package com.ai.addxsettings.manager

import android.app.Activity

import java.util.LinkedHashSet

class VideoSettingCommands {
    private val commands: MutableSet<ActivityUiTask> = LinkedHashSet()
    /**
     * With no groups added this does nothing.
     */
    fun execute(activity: Activity) {
        for (task in commands) {
            task.execute(activity)
        }
    }

    fun setVideoWdrCommands(info: VideoWdrSettingGroup) {
        // 宽动态模式
        commands.add(info)
    }

    fun setNightVisionCommands(info: NightVisionGroup) {
        // 夜视模式
        commands.add(info)
    }

    fun setAntiFlickerCommands(info: FlickerGroup) {
        // 抗闪烁
        commands.add(info)
    }

    fun setRecordingCommands(info: VideoSettingsGroup) {
        // 录像
        commands.add(info)
    }

    fun setHoursChangeCommands(info: Hour12GroupCommand) {
        // 12/24小时制
        commands.add(info)
    }

    fun setAVLinkageCommands(info: SwitchEncodeGroup) {
        commands.add(info)
    }

    fun setWatermarkNavigateCommands(info: WatermarkGroupCommand) {
        // 摄像机水印
        commands.add(info)
    }
}
