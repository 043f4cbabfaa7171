/*
 * Gathers the dormancy rows (sleep switch, dormancy time and timed auto-sleep switch) that its
 * setters pick. On execute it creates one group container and appends each row's view in the order
 * the setters were called, and an empty group builds nothing.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.ai.addxsettings.utils.getItemGroupUI
import com.ai.settingcore.model.response.DeviceAttributesResponse

class DormancySettingGroup : ActivityUiTask {

    private val commandSet = mutableSetOf<ActivityUiTask>()
    /**
     * Exposes the live set without letting callers add to it.
     */
    val commands: Set<ActivityUiTask>
        get() = commandSet

    override fun execute(activity: Activity) {
        if (commandSet.isEmpty()) return
        val viewGroup = loadUI(activity, null)
        commandSet.forEach { viewGroup.addView(it.loadUI(activity,viewGroup)) }
    }

    fun setDormancySwitch() {
        commandSet.add(SleepStateSwitchItem())
    }

    fun setDormancyTime() {
        commandSet.add(DormancyTimeItem())
    }

    fun setTimedDormancySwitch(modifiable: DeviceAttributesResponse.Modifiable) {
        commandSet.add(AutoSleepSwitchCommand(modifiable))
    }

    override fun loadUI(activity: Activity, convertView: View?): ViewGroup {
        return activity.getItemGroupUI()
    }
}
