/*
 * Collects child UI tasks and shows them under one item group. setAlarmDuration adds a task, and
 * execute then builds the group view and appends each child's view to it.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.ai.addxsettings.utils.getItemGroupUI
import com.ai.settingcore.model.response.DeviceAttributesResponse

class AnimalDurationCommands : ActivityUiTask {
    private val commandSet = mutableSetOf<ActivityUiTask>()

    val commands: Set<ActivityUiTask>
        get() = commandSet

    override fun execute(activity: Activity) {
        // With no tasks added, no group view is created at all.
        if (commandSet.isNotEmpty()) {
            val itemGroup = loadUI(activity, null)
            commandSet.forEach {
                // Each child gets the new group as its root view, and the view it returns is then
                // added to that group.
                val view = it.loadUI(activity, itemGroup)
                itemGroup.addView(view)
            }
        }

    }

    fun setAlarmDuration(modifiable: DeviceAttributesResponse.Modifiable) {
        commandSet.add(AlarmDurationTextCommand(modifiable))
    }

    override fun loadUI(activity: Activity, rootView: View?): ViewGroup {
        return getItemGroupUI(activity)
    }

}
