/*
 * Groups the HDR setting rows under one container: setVideoWdrSwitch queues an HdrSwitchItem, and
 * execute builds the group and appends each queued task's view to it, returning early when nothing
 * is queued.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.ai.addxbase.GlobalSwap
import com.ai.addxsettings.R
import com.ai.settingcore.model.response.DeviceAttributesResponse
import com.ai.addxsettings.utils.getItemGroupUI

class VideoWdrSettingGroup:ActivityUiTask {
    val commands = mutableSetOf<ActivityUiTask>()
    override fun execute(activity: Activity) {
        if (commands.isEmpty()) return
        val group = loadUI(activity,null)
        commands.forEach{ command ->
            val item =command.loadUI(activity,group)
            group.addView(item)
        }
    }

    override fun loadUI(
        activity: Activity,
        parent: View?
    ): ViewGroup {
        // The group is built with the HDR description text resolved through GlobalSwap; parent is
        // ignored.
        return getItemGroupUI(activity, GlobalSwap.resConfig(R.string.hdr_toggle_desc).config())
    }

    fun setVideoWdrSwitch(modifiable:DeviceAttributesResponse.Modifiable){
        commands.add(HdrSwitchItem(modifiable))
    }

}
