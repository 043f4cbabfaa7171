/*
 * Groups intercom setting rows under one container: setIntercomVolume queues a row task, and
 * execute builds the group and appends each queued task's view to it. With nothing queued, execute
 * returns before any group is built.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.ai.settingcore.model.response.DeviceAttributesResponse
import com.ai.addxsettings.utils.getItemGroupUI

class IntercomSettingGroup :ActivityUiTask {
    val commands = mutableSetOf<ActivityUiTask>()
    override fun execute(activity: Activity) {
        if (commands.isEmpty()) return
        val group = loadUI(activity,null)
        commands.forEach { command ->
            val item = command.loadUI(activity,group)
            group.addView(item)
        }
    }

    override fun loadUI(
        activity: Activity,
        parent: View?
    ): ViewGroup{
        // The parent argument is ignored; the group is built from the activity alone.
        return getItemGroupUI(activity)
    }


    fun setIntercomVolume(modifiable: DeviceAttributesResponse.Modifiable){
        commands.add(IntercomVolumeCommand(modifiable))
    }

}
