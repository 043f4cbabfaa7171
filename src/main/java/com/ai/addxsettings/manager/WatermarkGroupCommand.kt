/*
 * Collects watermark navigation commands, each built from a description string. If there are any,
 * execute builds an untitled group view and appends each command's row in insertion order, and an
 * empty set creates no view.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.ai.addxsettings.utils.getItemGroupUI

class WatermarkGroupCommand : ActivityUiTask {
    val commands = linkedSetOf<ActivityUiTask>()

    override fun execute(activity: Activity) {
        if (commands.isEmpty()) {
            return
        }

        val group = loadUI(activity, null)

        commands.forEach {
            group.addView(it.loadUI(activity, group))
        }
    }

    fun setWatermarkNavigate(desc: String) {
        commands.add(WatermarkNavigateCommand(desc))
    }

    override fun loadUI(activity: Activity, parent: View?): ViewGroup =
        getItemGroupUI(activity)
}
