/*
 * Collects the device ring and device volume commands in the order their setters are called. On
 * execute it builds a group titled with the voice volume string and appends each command's row.
 * With no commands, execute returns before any view is created.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.ai.addxbase.GlobalSwap
import com.ai.addxsettings.R
import com.ai.addxsettings.utils.getItemGroupUI
import com.ai.settingcore.model.response.DeviceAttributesResponse

class VoiceVolumeGroupCommand : ActivityUiTask {
    val commands = linkedSetOf<ActivityUiTask>()

    override fun execute(activity: Activity) {
        if (commands.isEmpty()) {
            return
        }

        // The group is not stored, so each execute builds a new one.
        val group = loadUI(activity, null)

        commands.forEach {
            group.addView(it.loadUI(activity, group))
        }
    }

    fun setDeviceRing(modifiable: DeviceAttributesResponse.Modifiable) {
        commands.add(DeviceRingCommand(modifiable))
    }

    fun setDeviceVolumeCommand(modifiable: DeviceAttributesResponse.Modifiable) {
        commands.add(DeviceVolumeCommand(modifiable))
    }

    override fun loadUI(activity: Activity, parent: View?): ViewGroup =
        getItemGroupUI(
            activity,
            GlobalSwap.instance.string(R.string.device_settings_voice_volume, activity)
        )
}
