/*
 * Gathers the schedule time group and the luminance group in insertion order and runs each one's
 * execute against one activity, so the group added first builds its UI first.
 */
package com.ai.addxsettings.manager

import android.app.Activity

class FloodLightScheduleCommands {
    private val commands: MutableSet<ActivityUiTask> = LinkedHashSet()

    fun setFloodLightScheduleTimeCommands(info: FloodLightSettingGroup) {
        commands.add(info)
    }
    fun setFloodLightScheduleLuminanceCommands(info: LuminanceGroupCommand) {
        commands.add(info)
    }




    fun execute(activity: Activity) {
        commands.forEach {
            it.execute(activity)
        }
    }
}
