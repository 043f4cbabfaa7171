/*
 * Gathers the motion flood-light group and the flood-light schedule group in insertion order and
 * runs their execute against one activity; the same instance added twice runs once.
 */
package com.ai.addxsettings.manager

import android.app.Activity

class FloodLightCommands {
    private val commands: MutableSet<ActivityUiTask> = LinkedHashSet()

    fun setMotionFloodLightCommands(info: MotionCommandGroup) {
        commands.add(info)
    }
    fun setMFloodLightScheduleCommands(info: FloodLightScheduleGroup) {
        commands.add(info)
    }


    fun execute(activity: Activity) {
        commands.forEach {
            it.execute(activity)
        }
    }
}
