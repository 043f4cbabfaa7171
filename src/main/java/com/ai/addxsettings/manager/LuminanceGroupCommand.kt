/*
 * Collects child tasks and shows them inside one group view. setLuminanceCommand adds a
 * FloodlightBrightnessItem with the given min, max and value. execute returns at once when nothing
 * was added; otherwise it adds each child's loadUI view to a fresh group.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.ai.addxsettings.utils.getItemGroupUI

/**
 * 灯光亮度群组
 */
class LuminanceGroupCommand : ActivityUiTask {
    /**
     * mutableSetOf keeps insertion order, so children appear in the order they were added.
     */
    val commands = mutableSetOf<ActivityUiTask>()
    override fun execute(activity: Activity) {
        if (commands.isEmpty())
            return
        val container: ViewGroup = loadUI(activity, null)
        commands.forEach {
            val view = it.loadUI(activity, container)
            container.addView(view)
        }
    }

    override fun loadUI(activity: Activity, container: View?): ViewGroup {
        return activity.getItemGroupUI()
    }

    fun setLuminanceCommand(min: Int, max: Int, value: Int) {
        commands.add(FloodlightBrightnessItem(min, max, value))
    }
}
