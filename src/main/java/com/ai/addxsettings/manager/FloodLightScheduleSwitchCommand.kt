/*
 * Shows a flood-light schedule on/off switch, seeded from the attribute's Boolean value. On each
 * execute it tags the switch with a track node that records the current state, posts a click
 * event, and then sends that state to the flood-light activity's device config view model.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import com.a4x.tracker_core.SpmEventType
import com.a4x.tracker_core.Tracker
import com.a4x.tracker_core.TrackNode
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.FloodLightSettingActivity
import com.ai.addxsettings.utils.getSwitchUI
import com.ai.settingcore.model.response.DeviceAttributesResponse

class FloodLightScheduleSwitchCommand(private val modifiable: DeviceAttributesResponse.Modifiable) : ActivityUiTask {
    var item: CommonSettingItemView? = null

    override fun execute(activity: Activity) {
        // Does nothing until loadUI has stored the switch. The value sent is whatever the switch
        // shows right now, not the attribute's original value.
        item?.let { toggle ->
            val state = toggle.isSwitchCheck
            this.item?.let {
                Tracker.setTrackNode(it, TrackNode(
                    "spmD" to "floodlight_schedule_toggle_switch",
                    "scheduleStatus" to if (state) "on" else "off"
                ))
                Tracker.postTrack(it, SpmEventType.CLK)
            }
            val settingActivity = (activity as FloodLightSettingActivity)
            val viewModel = settingActivity.deviceConfigViewModel
            viewModel.updateAttributes(modifiable.name,state)
        }

    }

    override fun loadUI(activity: Activity, v: View?): View? {
        val itemView = getSwitchUI(activity, v)
        itemView?.setContentText(activity.getString(R.string.floodlight_settings_schedule_toggle))
        // This unchecked cast throws if the attribute value is not a Boolean.
        itemView?.setSwitchCheck(modifiable.value as Boolean)
        itemView?.setOnCheckedChangeListener(CheckedChangeDispatcher(8, this, activity))
        this.item = itemView
        return itemView
    }

}
