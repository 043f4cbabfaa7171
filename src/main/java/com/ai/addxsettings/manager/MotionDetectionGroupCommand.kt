/*
 * Holds named child tasks in insertion order. If there are any, execute creates a new group view,
 * has each child build its row into it, tags the row with the child's name and appends it. getItem
 * returns the first child whose name matches, or null.
 */
package com.ai.addxsettings.manager

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.ai.addxsettings.utils.getItemGroupUI
import com.ai.settingcore.model.response.DeviceAttributesResponse

class MotionDetectionGroupCommand : ActivityUiTask {
    val commands = linkedSetOf<Pair<String, ActivityUiTask>>()
    var item: ViewGroup? = null

    override fun execute(activity: Activity) {
        if (commands.isEmpty()) {
            return
        }

        // Each call replaces item with a new group, so rows built by earlier calls are not reused.
        item = loadUI(activity, null)

        commands.forEach { entry ->
            val ui = entry.second.loadUI(activity, item)
            ui?.tag = entry.first
            item?.addView(ui)
        }
    }

    fun setMotionDetection(modifiable: DeviceAttributesResponse.Modifiable) {
        commands.add(Pair(modifiable.name, MotionDetectionSwitchItem(modifiable)))
    }

    fun getItem(name: String): ActivityUiTask? {
        commands.forEach { entry ->
            if (entry.first == name) {
                return entry.second
            }
        }
        return null
    }

    override fun loadUI(activity: Activity, parent: View?): ViewGroup =
        getItemGroupUI(activity)
}
