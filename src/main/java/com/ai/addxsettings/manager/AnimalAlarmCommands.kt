/*
 * Gathers the animal-alarm rows, a switch for the given attribute and a tip card, then on execute
 * builds a single item group and appends each row's view in insertion order; an empty set builds
 * nothing.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.ai.addxsettings.utils.getItemGroupUI
import com.ai.settingcore.model.response.DeviceAttributesResponse

class AnimalAlarmCommands : ActivityUiTask {
    val commands: MutableSet<ActivityUiTask> = LinkedHashSet()

    override fun execute(activity: Activity) {
        if (commands.isEmpty()) return
        val group = loadUI(activity, null)
        commands.forEach {
            group.addView(it.loadUI(activity, group))
        }
    }

    override fun loadUI(activity: Activity, parent: View?): ViewGroup {
        return activity.getItemGroupUI()
    }

    fun setAlarmSwitch(attrs: DeviceAttributesResponse.Modifiable) {
        // Switch row bound to the alarm attribute.
        commands.add(NuisanceAnimalAlarmSwitchCommand(attrs))
    }

    fun setAnimalTipCard() {
        commands.add(NuisanceAnimalTipCommand())
    }
}
