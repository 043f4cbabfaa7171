package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.ai.addxsettings.utils.getItemGroupUI

/**
 * Groups the SIM information rows in one untitled container. setICCID and setIMEI register item
 * tasks, and execute builds the container and adds their views in registration order. It returns
 * early and builds nothing when no item is registered.
 */
class Sim4GInfoCommands : ActivityUiTask {
    val commands: MutableSet<ActivityUiTask> = LinkedHashSet()
    override fun execute(activity: Activity) {
        if (commands.isEmpty()) {
            return
        }
        val uiTask = loadUI(activity, null)
        commands.forEach {
            uiTask.addView(it.loadUI(activity,uiTask))
        }
    }
    override fun loadUI(activity: Activity, parent: View?): ViewGroup {
        return activity.getItemGroupUI()
    }

    fun setICCID() {
        // Each call adds a new IccidItem instance, so calling setICCID twice can register two
        // rows.
        commands.add(IccidItem())
    }

    fun setIMEI() {
        commands.add(ImeiItem())
    }
}
