/*
 * Wraps an optional switch row in a group container. setCallSwitch registers the row for a given
 * attribute; execute, if any row was registered, builds the container and appends each row's view
 * in registration order.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.ai.addxsettings.utils.getItemGroupUI
import com.ai.settingcore.model.response.DeviceAttributesResponse

class CallItemGroup : ActivityUiTask {

    private val _commands = LinkedHashSet<ActivityUiTask>()
    val commands: Set<ActivityUiTask> get() = _commands

    override fun execute(activity: Activity) {
        // Returning early here means no empty container is ever built.
        if (_commands.isEmpty()) {
            return
        }
        val itemGroup = loadUI(activity, null)
        for (command in _commands) {
            val item = command.loadUI(activity, itemGroup)
            itemGroup.addView(item)
        }
    }
    fun setCallSwitch(modifiable: DeviceAttributesResponse.Modifiable) {
        _commands.add(CallSwitchCommand(modifiable))
    }

    override fun loadUI(activity: Activity, view: View?): ViewGroup {
        return getItemGroupUI(activity)
    }
}
