/*
 * Gathers power source setting tasks and, on execute, builds a group view holding each task's row;
 * nothing is built when no task was added.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.ai.addxsettings.utils.getItemGroupUI
import com.ai.settingcore.model.response.DeviceAttributesResponse.Modifiable

class PowerSourceGroup : ActivityUiTask {

    /**
     * Iteration follows insertion order, so rows appear in the order setPowerSourceType was
     * called.
     */
    val commands: MutableSet<ActivityUiTask> = LinkedHashSet()

    override fun execute(activity: Activity) {
        if (commands.isEmpty()) return
        loadUI(activity, null).run {
            commands.forEach {
                this.addView(it.loadUI(activity, this))
            }
        }
    }

    fun setPowerSourceType(modifiable: Modifiable) {
        commands.add(PowerSourceCommand(modifiable))
    }

    override fun loadUI(activity: Activity, parent: View?): ViewGroup {
        return getItemGroupUI(activity)
    }
}
