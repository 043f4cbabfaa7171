/*
 * Collects child tasks in a set. On execute it creates one group container and appends each
 * child's row to it, so children must be added through the two setters or getCommands before
 * execute runs.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import android.view.ViewGroup

class FloodLightSettingGroup: ActivityUiTask {
    private val commands = mutableSetOf<ActivityUiTask>()
    override fun execute(activity: Activity) {
        // When there are no children, no group view is created at all.
        if (commands.isEmpty()) return
        val viewGroup = loadUI(activity, null)
        // mutableSetOf keeps insertion order, so rows appear in the order they were added. Adding
        // the same instance twice has no effect.
        for (command in commands) {
            viewGroup.addView(command.loadUI(activity, viewGroup))
        }
    }

    fun getCommands(): MutableSet<ActivityUiTask> {
        return commands
    }

    fun setFloodLightStartTimeSetting(){
        commands.add(StartTimeSettingCommand())
    }
    fun setFloodLightEndTimeSetting(){
        commands.add(EndTimeSettingCommand())
    }
    override fun loadUI(activity: Activity, v: View?): ViewGroup {
        return com.ai.addxsettings.utils.getItemGroupUI(activity)
    }

}
