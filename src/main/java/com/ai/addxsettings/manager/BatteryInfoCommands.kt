/*
 * Collects battery serial, model and level rows and, on execute, builds one item group titled with
 * the battery subtitle string, adding each row's view in insertion order; an empty set builds
 * nothing.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.ai.addxbase.GlobalSwap
import com.ai.addxsettings.R
import com.ai.addxsettings.utils.getItemGroupUI

class BatteryInfoCommands : ActivityUiTask {
    val commands: MutableSet<ActivityUiTask> = LinkedHashSet()

    override fun execute(activity: Activity) {
        if (commands.isEmpty()) return
        val group = loadUI(activity, null)
        commands.forEach {
            group.addView(it.loadUI(activity, group))
        }
    }

    override fun loadUI(activity: Activity, parent: View?): ViewGroup {
        // anchorTitle is passed by name, leaving any other parameters of the helper at their
        // defaults.
        return activity.getItemGroupUI(
            anchorTitle = GlobalSwap.string(R.string.device_info_battery_subtitle, activity)
        )
    }

    fun setSerialNumber() {
        commands.add(BatterySnItem())
    }

    fun setModelNumber() {
        commands.add(BatteryModelNumberItem())
    }

    fun setBatteryLevel() {
        commands.add(BatteryLevelItem())
    }

}
