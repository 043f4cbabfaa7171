/*
 * Shows the motion-triggered floodlight switch and pushes its state. loadUI sets the switch from
 * the attribute value, which must be a Boolean, wires a CheckedChangeDispatcher pointing back at
 * this handler, and stores the view in item. execute reads the switch, records a tracked click
 * marked on or off, then sends the Boolean to a FloodLightSettingActivity's view model.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import com.a4x.tracker_core.SpmEventType
import com.a4x.tracker_core.TrackNode
import com.a4x.tracker_core.Tracker
import com.ai.a4xstandarddesign.SettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.FloodLightSettingActivity
import com.ai.addxsettings.utils.getSwitchWithDesUI
import com.ai.settingcore.model.response.DeviceAttributesResponse.Modifiable

class MotionFloodLightSwitchCommand(private val modifiable: Modifiable) : ActivityUiTask {
    var item: SettingItemView? = null

    override fun execute(activity: Activity) {
        // If loadUI has not produced a view, item is null and neither the tracking nor the update
        // happens.
        item?.isSwitchCheck()?.let {
            item?.let { item ->
                Tracker.setTrackNode(item,
                    TrackNode("spmD" to "motion_triggered_floodlight_toggle_switch",
                        "pirFloodlightStatus" to if (it) "on" else "off"))
                Tracker.postTrack(item, SpmEventType.CLK)
            }

            (activity as FloodLightSettingActivity).deviceConfigViewModel.updateAttributes(modifiable.name, it)
        }
    }

    override fun loadUI(activity: Activity, parent: View?): View? {
        return activity.getSwitchWithDesUI(parent)?.apply {
            setContentText(activity.getString(R.string.floodlight_settings_motion_triggered_floodlight_toggle))
            setSubContentText(activity.getString(R.string.motion_triggered_floodlight_switch_description))
            setSwitchCheck(modifiable.value as Boolean)
            setOnCheckedChangeListener(CheckedChangeDispatcher(12, this@MotionFloodLightSwitchCommand, activity))
        }.also {
            this.item = it
        }
    }
}
