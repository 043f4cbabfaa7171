/*
 * Builds the floodlight schedule section. setFloodLightScheduleSwitch queues the switch task
 * followed by the schedule list task, and execute creates an untitled group, tags it for tracking
 * and appends both children in that order.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import com.a4x.tracker_core.TrackNode
import com.a4x.tracker_core.Tracker
import com.ai.addxsettings.utils.getItemGroupUI
import com.ai.settingcore.model.response.DeviceAttributesResponse

import java.util.LinkedHashSet

class FloodLightScheduleGroup :ActivityUiTask{
    private val mutableCommands: MutableSet<ActivityUiTask> = LinkedHashSet()
    override fun execute(activity: Activity) {
        // An empty queue leaves the section out entirely.
        if (mutableCommands.isEmpty()) {
            return
        }
        val groupUI = loadUI(activity, null)
        Tracker.setTrackNode(groupUI, TrackNode("spmC" to "floodlight_schedule"))
        for (command in mutableCommands) {
            groupUI.addView(command.loadUI(activity, groupUI))
        }
    }

    override fun loadUI(activity: Activity, superView: View?): ViewGroup {
        return getItemGroupUI(activity)
    }

    val commands: Set<ActivityUiTask> get() {
        return mutableCommands
    }

    fun setFloodLightScheduleSwitch(modifiable: DeviceAttributesResponse.Modifiable) {
        // The switch is queued first, so its view is added to the group before the list.
        mutableCommands.add(FloodLightScheduleSwitchCommand(modifiable))
        mutableCommands.add(FloodLightScheduleTimeCommand())
    }
}
